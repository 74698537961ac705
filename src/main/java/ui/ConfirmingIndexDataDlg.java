package ui;

import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.SWT;

/*
 * Asks whether to update the index before a search
 */
public class ConfirmingIndexDataDlg extends Dialog {

	public ConfirmingIndexDataDlg(Shell parent) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	// 1 search, 2 search and do not ask again, 3 update the index, else cancel
public int open(long lLastIndexTime) {
		throw new UnsupportedOperationException("not written yet");
	}
}
