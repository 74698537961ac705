package ui;

import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.SWT;
import biz.searchFolder;

/*
 * The options of the program
 */
public class MyOptionDlg extends Dialog {
	private searchFolder sf;

	public MyOptionDlg(Shell parent, searchFolder sf) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		this.sf = sf;
	}

	public void open(boolean bInit) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isCanceled() {
		throw new UnsupportedOperationException("not written yet");
	}
}
