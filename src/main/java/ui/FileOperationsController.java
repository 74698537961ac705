/*
 * Copies, moves or deletes the files of the selected result rows on a background copyFilesThread,
 * through one shared controller. init must run before any button handler, since the handlers read
 * the shell, table and main window it stores. Each handler first collects the paths from column 0
 * of the selection. It then asks for a target folder or for a delete confirmation, and only after
 * that starts a new thread. A delete passes a null folder.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import Interface.Mytranslator;

/*
 * Copy, move and delete of the selected rows
 */
public class FileOperationsController {
	/**
	 * Created lazily inside the synchronized getInstance, so callers on different threads get the
	 * same object.
	 */
	private static FileOperationsController instance = null;

	public static synchronized FileOperationsController getInstance() {
		if (instance == null)
			instance = new FileOperationsController();
		return instance;
	}
	private Shell shell;
	private MyTable table;
	private MainUI mainUI;
	// the folder chosen last
	private String strLastFolder = null;

	public void init(Shell shell, MyTable table, MainUI mainUI) {
		this.shell = shell;
		this.table = table;
		this.mainUI = mainUI;
	}

	public void onClickCopyButton() {
		CopyOrMove(true);
	}

	public void onClickMoveButton() {
		CopyOrMove(false);
	}

	public void onClickDeleteButton() {
		String[] files = getSelectedFiles();
		if (files == null)
			return;
		MessageBox messageBox = new MessageBox(shell, SWT.ICON_QUESTION | SWT.YES | SWT.NO);
		messageBox.setText(Mytranslator.getInstance().getTranslate("Delete"));
		messageBox.setMessage(String.format(Mytranslator.getInstance().getTranslate("DeleteConfirm"), files.length));
		if (messageBox.open() == SWT.YES)
			StartThread(files, null, false);
	}

	private void CopyOrMove(boolean bCopy) {
		String[] files = getSelectedFiles();
		if (files == null)
			return;
		DirectoryDialog dlg = new DirectoryDialog(shell);
		dlg.setText(Mytranslator.getInstance().getTranslate(bCopy ? "Copyto" : "Moveto"));
		// it opens at the folder chosen last, else at the folder of the first file
		dlg.setFilterPath(strLastFolder != null ? strLastFolder : new java.io.File(files[0]).getParent());
		String strFolder = dlg.open();
		if (strFolder == null)
			return;
		// Only a confirmed choice is remembered, so a cancelled dialog does not change where the
		// next one opens.
		strLastFolder = strFolder;
		StartThread(files, strFolder, bCopy);
	}

	/**
	 * A delete reaches here with strFolder null and bCopy false; copy and move pass the chosen
	 * folder.
	 */
	private void StartThread(String[] files, String strFolder, boolean bCopy) {
		copyFilesThread thread = new copyFilesThread();
		thread.init(mainUI, files, strFolder, bCopy);
		thread.start();
	}

	// the paths of the selected rows, null with a message when none is selected
	private String[] getSelectedFiles() {
		TableItem[] items = table.getSelection();
		// A selection whose first row has empty text counts as no selection, so rows without a
		// path are never sent to the thread.
		if (items.length == 0 || items[0].getText().isEmpty()) {
			MessageBox messageBox = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
			messageBox.setText(Mytranslator.getInstance().getTranslate("ErrorInfo"));
			messageBox.setMessage(Mytranslator.getInstance().getTranslate("MustSelectFile"));
			messageBox.open();
			return null;
		}
		String[] files = new String[items.length];
		for (int i = 0; i < items.length; i++)
			files[i] = items[i].getText(0);
		return files;
	}
}
