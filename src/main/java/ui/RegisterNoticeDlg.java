package ui;

import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.SWT;

/*
 * The trial notice
 */
public class RegisterNoticeDlg extends Dialog {

	public RegisterNoticeDlg(Shell parent, long lDaysLeft) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	// true when the program may go on
public boolean open() {
		throw new UnsupportedOperationException("not written yet");
	}
}
