package ui;

import Interface.Mytranslator;
import java.io.File;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/*
 * The preview pane: a browser, with previous and next buttons while a preview has pages
 */
public class MyBrowser extends Composite {
	private Browser browser;
	private MainUI mainUI;
	// the file previewed, "" for a page of the program
	private String strFile = "";
	private Composite pageBar;
	private Button btnPrevious;
	private Button btnNext;

	public MyBrowser(Composite parent, int style) {
		super(parent, style);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		browser = new Browser(this, SWT.NONE);
		browser.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}

	public void setText(String strHtml) {
		strFile = "";
		browser.setText(strHtml);
		UpdatePageBar();
	}

	// show a URL or a file (a path without a scheme); strFile is the file previewed
	public void setURL(String strUrl, String strFile) {
		this.strFile = strFile;
		browser.setUrl(strUrl.matches("[a-zA-Z]{2,}:.*") ? strUrl : new File(strUrl).getAbsoluteFile().toURI().toString());
		UpdatePageBar();
	}

	public void setNotSupportText(String strText, String strFile) {
		this.strFile = strFile;
		browser.setText("<html><head><meta charset=\"utf-8\"></head><body><p>" + strText + "</p><p>" + strFile + "</p></body></html>");
		UpdatePageBar();
	}

	// the previous and next buttons, which page the preview through the main window
	public void CreateControl(MainUI mainUI) {
		this.mainUI = mainUI;
		pageBar = new Composite(this, SWT.NONE);
		pageBar.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
		pageBar.setLayout(new RowLayout());
		btnPrevious = new Button(pageBar, SWT.PUSH);
		btnPrevious.setText(Mytranslator.getInstance().getTranslate("PreviousPage"));
		btnPrevious.addListener(SWT.Selection, e -> mainUI.BrowsePrevious(strFile));
		btnNext = new Button(pageBar, SWT.PUSH);
		btnNext.setText(Mytranslator.getInstance().getTranslate("NextPage"));
		btnNext.addListener(SWT.Selection, e -> mainUI.BrowseNext(strFile));
		UpdatePageBar();
	}

	// the buttons show while the preview has more than one page
	private void UpdatePageBar() {
		if (pageBar == null)
			return;
		btnPrevious.setEnabled(mainUI.hasPrevious(strFile));
		btnNext.setEnabled(mainUI.hasNext(strFile));
		boolean bPaged = btnPrevious.getEnabled() || btnNext.getEnabled();
		((GridData) pageBar.getLayoutData()).exclude = !bPaged;
		pageBar.setVisible(bPaged);
		layout();
	}
}
