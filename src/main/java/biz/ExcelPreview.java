/*
 * Shows one sheet of an xls or xlsx workbook on each preview page, as an HTML table under the
 * sheet's name. SetPage clamps the page asked for to the sheet count to choose the sheet, and
 * formula cells show their cached results.
 */
package biz;

import java.io.File;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/*
 * Preview of an xls or xlsx file: a sheet a page, as an HTML table
 */
public class ExcelPreview extends PagedPreview {

	protected String getPageHtml(String strFile, int iPage) throws Exception {
		try (Workbook book = WorkbookFactory.create(new File(strFile), null, true)) {
			Sheet sheet = book.getSheetAt(SetPage(book.getNumberOfSheets(), iPage));
			DataFormatter formatter = new DataFormatter();
			formatter.setUseCachedValuesForFormulaCells(true);
			StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>");
			sb.append(Escape(sheet.getSheetName())).append("</h3><table border=\"1\" style=\"border-collapse:collapse\">");
			for (Row row : sheet) {
				sb.append("<tr>");
				// getLastCellNum is one past the last cell, or -1 for a row without cells, which
				// then writes no cells; a missing cell in between is null, which DataFormatter
				// formats as "", so the columns stay aligned.
				for (int i = 0; i < row.getLastCellNum(); i++)
					sb.append("<td>").append(Escape(formatter.formatCellValue(row.getCell(i)))).append("</td>");
				sb.append("</tr>");
			}
			return sb.append("</table></body></html>").toString();
		}
	}
}
