package ui;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/*
 * The preview pane: a browser with previous and next buttons
 */
public class MyBrowser extends Composite {
	private Browser browser;

	public MyBrowser(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		browser = new Browser(this, SWT.NONE);
	}

	public void setText(String strHtml) {
		browser.setText(strHtml);
	}

	public void setURL(String strUrl, String strFile) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setNotSupportText(String strText, String strFile) {
		throw new UnsupportedOperationException("not written yet");
	}

	private MainUI mainUI;

	public void CreateControl(MainUI mainUI) {
		this.mainUI = mainUI;
	}
}
