package ui;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.widgets.Shell;

/*
 * Hides the window to the tray
 */
public class IconShellAdapter extends ShellAdapter {

	public void init(Shell shell, MainUI mainUI) {
		throw new UnsupportedOperationException("not written yet");
	}
}
