package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/*
 * Counts down to the shutdown of the computer; Cancel or closing the dialog stops it
 */
public class TimerShutDownDlg extends Dialog {
	private static final int SECONDS = 60;
	private int iSecondsLeft = SECONDS;
	private boolean bShutdown = false;

	public TimerShutDownDlg(Shell parent) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	public void open() {
		final Shell shell = new Shell(getParent(), getStyle() | SWT.ON_TOP);
		shell.setText(UtilityClass.getTranslate("ShutdownTitle"));
		shell.setLayout(new GridLayout(1, false));
		final Label lblCount = new Label(shell, SWT.NONE);
		lblCount.setText(String.format(UtilityClass.getTranslate("ShutdownCountDown"), iSecondsLeft));
		UtilityClass.AddButton(shell, "Cancel", e -> shell.close()).setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		final Display display = shell.getDisplay();
		display.timerExec(1000, new Runnable() {
			public void run() {
				if (shell.isDisposed())
					return;
				iSecondsLeft--;
				if (iSecondsLeft <= 0) {
					bShutdown = true;
					shell.close();
					return;
				}
				lblCount.setText(String.format(UtilityClass.getTranslate("ShutdownCountDown"), iSecondsLeft));
				display.timerExec(1000, this);
			}
		});
		// in the middle of the screen: the main window may be hidden in the tray
		UtilityClass.OpenAndWait(shell);
	}

	// true when the countdown ran out, false when it was cancelled
	public boolean ReturnShutdown() {
		return bShutdown;
	}
}
