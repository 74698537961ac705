/*
 * Turns a whole doc file into one HTML page, using POI's Word-to-HTML converter to build a DOM and
 * a JAXP transformer to write it out as HTML. It reports a single page to PagedPreview, so any
 * page asked for, and every Next or Previous, gives the same page.
 */
package biz;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.converter.WordToHtmlConverter;

/*
 * Preview of a doc file: the whole document as one HTML page, made by POI
 */
public class DocPreview extends PagedPreview {

	protected String getPageHtml(String strFile, int iPage) throws Exception {
		// One page is set before the file is read, so hasNext and hasPrevious stay false even when
		// the conversion throws.
		SetPage(1, 0);
		try (InputStream in = new FileInputStream(strFile); HWPFDocument doc = new HWPFDocument(in)) {
			WordToHtmlConverter converter = new WordToHtmlConverter(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
			converter.processDocument(doc);
			StringWriter writer = new StringWriter();
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.METHOD, "html");
			transformer.transform(new DOMSource(converter.getDocument()), new StreamResult(writer));
			return writer.toString();
		}
	}
}
