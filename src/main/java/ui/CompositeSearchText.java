package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/*
 * The search box with its search label and file-filter label
 */
public class CompositeSearchText {
	private Composite baseComposite;
	private SearchText txtSearch;
	private Label lblSearch;
	private Label lblFileFilter;

	public CompositeSearchText(MainUI mainUI, Composite parent, GridData gridData, Display display) {
		baseComposite = new Composite(parent, SWT.NONE);
		baseComposite.setLayoutData(gridData);
		baseComposite.setLayout(new GridLayout(3, false));
		txtSearch = new SearchText(baseComposite, SWT.BORDER | SWT.SINGLE);
		txtSearch.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		lblSearch = new Label(baseComposite, SWT.NONE);
		lblFileFilter = new Label(baseComposite, SWT.NONE);
	}

	public SearchText GetTextControl() {
		return txtSearch;
	}

	public Label GetlblSearch() {
		return lblSearch;
	}

	public Label GetlblFileFilter() {
		return lblFileFilter;
	}

	public Composite getBaseComposite() {
		return baseComposite;
	}

	public void UpdateFileFitlerLabel(int iCount) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateThemeColors() {
		throw new UnsupportedOperationException("not written yet");
	}
}
