package ui;

import org.eclipse.swt.widgets.Shell;

/*
 * Copy, move and delete of the selected rows
 */
public class FileOperationsController {
	private static FileOperationsController instance = null;

	public static synchronized FileOperationsController getInstance() {
		if (instance == null)
			instance = new FileOperationsController();
		return instance;
	}
	private Shell shell;
	private MyTable table;
	private MainUI mainUI;

	public void init(Shell shell, MyTable table, MainUI mainUI) {
		this.shell = shell;
		this.table = table;
		this.mainUI = mainUI;
	}

	public void onClickCopyButton() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onClickMoveButton() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void onClickDeleteButton() {
		throw new UnsupportedOperationException("not written yet");
	}
}
