package ui;

import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.SWT;

/*
 * Counts down to the shutdown of the computer
 */
public class TimerShutDownDlg extends Dialog {

	public TimerShutDownDlg(Shell parent) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	public void open() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean ReturnShutdown() {
		throw new UnsupportedOperationException("not written yet");
	}
}
