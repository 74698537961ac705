package ui;

import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.SWT;

/*
 * Registration of a licence
 */
public class LicDlg extends Dialog {

	public LicDlg(Shell parent) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	// true when the licence server accepts the licence
public boolean open() {
		throw new UnsupportedOperationException("not written yet");
	}
}
