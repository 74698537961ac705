package ui;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TrayItem;

/*
 * The tray icon and the monitoring of the folders
 */
public class iconTray {

	public static TrayItem InitIconTray(MainUI mainUI, Shell shell, UIGeneral UIGen) {
		throw new UnsupportedOperationException("not written yet");
	}

	// no tray icon, no tip
	public static void setTipText(String strText, boolean bBalloon) {
	}

	public static void StartMonitorFolders() {
		throw new UnsupportedOperationException("not written yet");
	}

	// nothing runs, nothing to stop
	public static void EndMonitorFolders() {
	}

	public static void exitIconTray(boolean bExit) {
		throw new UnsupportedOperationException("not written yet");
	}
}
