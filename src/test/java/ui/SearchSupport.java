package ui;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/*
 * Files, searches and result rows for the tests of the index and the search
 */
public class SearchSupport {

	// a file with the text and the time
	public static File write(File folder, String strName, String strText, long lTime) throws Exception {
		File file = new File(folder, strName);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), strText.getBytes("UTF-8"));
		file.setLastModified(lTime);
		return file;
	}

	// a PDF with one page a text
	public static File writePdf(File file, String... pages) throws Exception {
		try (PDDocument doc = new PDDocument()) {
			for (String strPage : pages) {
				PDPage page = new PDPage();
				doc.addPage(page);
				try (PDPageContentStream stream = new PDPageContentStream(doc, page)) {
					stream.beginText();
					stream.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
					stream.newLineAtOffset(50, 700);
					stream.showText(strPage);
					stream.endText();
				}
			}
			doc.save(file);
		}
		return file;
	}

	// type the text into the search box
	public static void type(String strText) {
		AppHarness.sync(() -> ((Text) AppHarness.field("txtSearchString")).setText(strText));
	}

	// type the text and press Enter, without waiting for what it opens
	public static void search(String strText) {
		type(strText);
		AppHarness.notify(AppHarness.field("txtSearchString"), SWT.DefaultSelection);
	}

	// the file names of the rows in their order
	public static List<String> rows() {
		return AppHarness.call(() -> {
			List<String> names = new ArrayList<String>();
			for (TableItem item : ((MyPageableTable) AppHarness.field("myPageableTable")).getTable().getItems())
				names.add(new File(item.getText(0)).getName());
			return names;
		});
	}

	public static String status() {
		return AppHarness.call(() -> ((Label) AppHarness.field("statusLabel")).getText());
	}

	// wait until the rows are these names in this order
	public static void waitRows(String... names) {
		if (!AppHarness.waitFor(() -> rows().equals(Arrays.asList(names)), 20000))
			throw new AssertionError("rows " + rows() + ", not " + Arrays.asList(names) + "; status: " + status());
	}

	// wait until the thread of the index and the search has ended
	public static void waitThreadEnd() {
		AppHarness.waitFor(() -> {
			for (Thread thread : Thread.getAllStackTraces().keySet())
				if (UtilityClass._threadCreateIndexThreadOrSearch.equals(thread.getName()) || "NonRealTimeIndexUpdateThread".equals(thread.getName()))
					return false;
			return true;
		}, 30000);
	}
}
