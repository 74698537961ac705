package ui;

import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.SWT;

/*
 * The news dialog
 */
public class NotifyDialog extends Dialog {

	public NotifyDialog(Shell parent) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	public void setLogoFile(String strFile) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMessage(String strMsg) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void open() {
		throw new UnsupportedOperationException("not written yet");
	}
}
