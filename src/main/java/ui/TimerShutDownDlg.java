package ui;

import Interface.Mytranslator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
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
		shell.setText(getTranslate("ShutdownTitle"));
		shell.setLayout(new GridLayout(1, false));
		final Label lblCount = new Label(shell, SWT.NONE);
		lblCount.setText(String.format(getTranslate("ShutdownCountDown"), iSecondsLeft));
		lblCount.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button btnCancel = new Button(shell, SWT.PUSH);
		btnCancel.setText(getTranslate("Cancel"));
		btnCancel.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		btnCancel.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				shell.close();
			}
		});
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
				lblCount.setText(String.format(getTranslate("ShutdownCountDown"), iSecondsLeft));
				display.timerExec(1000, this);
			}
		});
		// the main window may be hidden in the tray: center on the screen
		shell.pack();
		Point size = shell.getSize();
		Rectangle screen = display.getPrimaryMonitor().getBounds();
		shell.setLocation(screen.x + (screen.width - size.x) / 2, screen.y + (screen.height - size.y) / 2);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

	// true when the countdown ran out, false when it was cancelled
	public boolean ReturnShutdown() {
		return bShutdown;
	}

	private static String getTranslate(String strKey) {
		return Mytranslator.getInstance().getTranslate(strKey);
	}
}
