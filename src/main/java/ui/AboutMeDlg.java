package ui;

import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.SWT;

/*
 * About the program
 */
public class AboutMeDlg extends Dialog {

	public AboutMeDlg(Shell parent) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	public void open() {
		throw new UnsupportedOperationException("not written yet");
	}
}
