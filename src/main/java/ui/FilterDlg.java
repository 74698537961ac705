package ui;

import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.SWT;
import biz.FilterDlgData;

/*
 * The filter of the search results
 */
public class FilterDlg extends Dialog {
	private FilterDlgData filterDlgData;

	public FilterDlg(Shell parent, FilterDlgData filterDlgData) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		this.filterDlgData = filterDlgData;
	}

	// true on OK
public boolean open(String strInclude, String strExclude) {
		throw new UnsupportedOperationException("not written yet");
	}

	public FilterDlgData getDlgFilters() {
		throw new UnsupportedOperationException("not written yet");
	}
}
