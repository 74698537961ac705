package ui;

import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.SWT;

/*
 * A short note about a checked or unchecked file; it closes itself after a while
 */
public class NotifyFileSelected extends Dialog {
	// the note shown now: a new note replaces it
	private static Shell shellNote = null;
	private static final int iShowTime = 2500;

	public NotifyFileSelected(Shell parent) {
		super(parent, SWT.NO_TRIM | SWT.ON_TOP | SWT.TOOL);
	}

	public void open(String strMsg) {
		if (shellNote != null && !shellNote.isDisposed())
			shellNote.dispose();
		final Shell shell = new Shell(getParent(), getStyle());
		shellNote = shell;
		FillLayout layout = new FillLayout();
		layout.marginWidth = layout.marginHeight = UtilityClass.scaleForDpi(8);
		shell.setLayout(layout);
		Label lblMsg = new Label(shell, SWT.WRAP);
		lblMsg.setText(strMsg);
		Display display = shell.getDisplay();
		shell.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		lblMsg.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		lblMsg.setForeground(display.getSystemColor(SWT.COLOR_INFO_FOREGROUND));
		// at the bottom right of the main window
		int iWidth = Math.min(shell.computeSize(SWT.DEFAULT, SWT.DEFAULT).x, UtilityClass.scaleForDpi(400));
		// the text wraps at the width that the label gets inside the margins
		Point size = new Point(iWidth, lblMsg.computeSize(iWidth - 2 * layout.marginWidth, SWT.DEFAULT).y + 2 * layout.marginHeight);
		Rectangle rect = getParent().getBounds();
		shell.setBounds(rect.x + rect.width - size.x - 20, rect.y + rect.height - size.y - 40, size.x, size.y);
		shell.setVisible(true);
		display.timerExec(iShowTime, new Runnable() {
			public void run() {
				if (!shell.isDisposed())
					shell.dispose();
			}
		});
	}
}
