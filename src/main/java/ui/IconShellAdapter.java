package ui;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.widgets.Shell;

/*
 * Hides the window to the tray when it is minimised or closed; the tray menu ends the program
 */
public class IconShellAdapter extends ShellAdapter {
	private Shell shell;

	public void init(Shell shell, MainUI mainUI) {
		this.shell = shell;
	}

	@Override
	public void shellIconified(ShellEvent e) {
		if (!shell.isDisposed())
			shell.setVisible(false);
	}

	@Override
	public void shellClosed(ShellEvent e) {
		if (shell.isDisposed())
			return;
		e.doit = false;
		shell.setVisible(false);
	}
}
