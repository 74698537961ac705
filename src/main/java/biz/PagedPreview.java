package biz;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.apache.commons.io.FileUtils;

/*
 * A preview of a file page by page: each page is written as an HTML page in the folder
 * "preview" of the working folder, and its URL is what the browser shows
 */
public abstract class PagedPreview {
	private static final File folder = new File("preview");
	private static int iFileNo = 0;
	protected int iPage = 0;
	protected int iPageCount = 1;

	// the HTML of page iPage of the file (from 0); it calls SetPage with the page count
	protected abstract String getPageHtml(String strFile, int iPage) throws Exception;

	// the first page of the file, as something the browser shows
	public String previewFile(String strFile) throws Exception {
		return previewFile(strFile, 0);
	}

	// page iPage of the file (from 0); the pages of an earlier preview are deleted
	public String previewFile(String strFile, int iPage) throws Exception {
		FileUtils.deleteQuietly(folder);
		return ShowPage(strFile, iPage);
	}

	public String Next(String strFile) throws Exception {
		return ShowPage(strFile, iPage + 1);
	}

	public String Previous(String strFile) throws Exception {
		return ShowPage(strFile, iPage - 1);
	}

	public boolean hasNext() {
		return iPage < iPageCount - 1;
	}

	public boolean hasPrevious() {
		return iPage > 0;
	}

	// keep the page count, and the page asked for within it
	protected int SetPage(int iPageCount, int iPage) {
		this.iPageCount = iPageCount;
		this.iPage = Math.max(0, Math.min(iPage, iPageCount - 1));
		return this.iPage;
	}

	private String ShowPage(String strFile, int iPage) throws Exception {
		folder.mkdirs();
		File page = new File(folder, (++iFileNo) + ".html");
		Files.writeString(page.toPath(), getPageHtml(strFile, iPage));
		return page.getAbsoluteFile().toURI().toString();
	}

	// an image written beside the pages, in a page as wide as the pane
	protected static String ImageHtml(BufferedImage image) throws Exception {
		File file = new File(folder, (++iFileNo) + ".png");
		ImageIO.write(image, "png", file);
		return "<html><body style=\"margin:0\"><img style=\"width:100%\" src=\"" + file.getName() + "\"></body></html>";
	}

	protected static String Escape(String str) {
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
