package ui;

import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.SWT;

/*
 * The proxy of the Internet connection
 */
public class ProxyDlg extends Dialog {

	public ProxyDlg(Shell parent) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	public void open() {
		throw new UnsupportedOperationException("not written yet");
	}
}
