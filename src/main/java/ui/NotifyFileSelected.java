package ui;

import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.SWT;

/*
 * A short note about a checked or unchecked file
 */
public class NotifyFileSelected extends Dialog {

	public NotifyFileSelected(Shell parent) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	public void open(String strMsg) {
		throw new UnsupportedOperationException("not written yet");
	}
}
