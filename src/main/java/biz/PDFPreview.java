package biz;

import java.io.File;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/*
 * Preview of a PDF file: a page a picture, rendered by PDFBox
 */
public class PDFPreview extends PagedPreview {

	protected String getPageHtml(String strFile, int iPage) throws Exception {
		try (PDDocument doc = Loader.loadPDF(new File(strFile))) {
			return ImageHtml(new PDFRenderer(doc).renderImageWithDPI(SetPage(doc.getNumberOfPages(), iPage), 96));
		}
	}
}
