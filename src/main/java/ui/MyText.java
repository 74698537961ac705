package ui;

import biz.TextScrollDataProvider;
import biz.searchFolder;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;

/*
 * The text pane: the file text with the words highlighted
 */
public class MyText extends StyledText {
	private InterfaceTextEvent textEvent;
	private TextScrollDataProvider provider;

	public MyText(Composite parent, int style, InterfaceTextEvent textEvent, TextScrollDataProvider provider) {
		super(parent, style);
		this.textEvent = textEvent;
		this.provider = provider;
	}

	public TextScrollDataProvider GetDataProvider() {
		return provider;
	}

	public void ShowFullText_thread(String fileId, String queryRegString, int iPage, searchFolder sf, String strKey, String fileTime, boolean bSearchContents) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void ShowSelectedTextRanges_thread(String fileId, String queryRegString, int iPage, searchFolder sf, String strKey, String fileTime, boolean bSearchContents) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void ShowMatchedLines_thread(String fileId, String queryRegString, searchFolder sf, String strKey, String fileTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setShowLineNo(boolean bShow) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setFont(String strFontName, int iSize) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getFontsize() {
		return getFont().getFontData()[0].getHeight();
	}

	public void findNext() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void findPrev() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void Clear() {
		setText("");
	}
}
