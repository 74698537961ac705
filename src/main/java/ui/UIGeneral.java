/*
 * Builds a status text from the config (index folder, progress, last index time) and from the
 * groups of the searchFolder, and shows it read-only in a dialog. The searchFolder must be set
 * through init or setsearchFolder before DisplayStatus.
 */
package ui;

import biz.configclass;
import biz.searchFolder;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/*
 * The status of the program: groups, index folder, progress, last index time
 */
public class UIGeneral {
	private searchFolder sf;

	public void init(searchFolder sf) {
		this.sf = sf;
	}

	public void setsearchFolder(searchFolder sf) {
		this.sf = sf;
	}

	// show the status in a dialog of its own
	public void DisplayStatus() {
		configclass conf = configclass.getInstance("config.xml");
		String strNewLine = System.getProperty("line.separator");
		// A value of -1 means no index time is recorded and is shown as the translated None text.
		long lLastIndex = conf.getNewestDataIndexFolderLong();
		String strStatus = UtilityClass.getTranslate("IconIndexFolder") + ": " + conf.getIndexDir() + strNewLine
				+ UtilityClass.getTranslate("StatusProgress") + ": " + conf.getProgress() + "%" + strNewLine
				+ UtilityClass.getTranslate("StatusLastIndex") + ": "
				+ (lLastIndex == -1 ? UtilityClass.getTranslate("None") : UtilityClass.getDatefromLong(lLastIndex)) + strNewLine
				+ UtilityClass.getTranslate("OptGroups") + ":" + strNewLine + sf.ToString(false);
		// Created on the display rather than under a shell, so it is a top-level window;
		// OpenAndWait still blocks the caller until it closes.
		Shell shell = new Shell(Display.getDefault(), SWT.DIALOG_TRIM | SWT.RESIZE);
		shell.setText(UtilityClass.getTranslate("TrayMenuStatus"));
		shell.setLayout(new GridLayout(1, false));
		Text txtStatus = new Text(shell, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.BORDER);
		txtStatus.setText(strStatus);
		GridData gd_txtStatus = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Fixes the width so the wrapped text gets a steady width, e.g. 400 becomes 600 pixels at
		// scale 1.5; pack sets the height.
		gd_txtStatus.widthHint = UtilityClass.scaleForDpi(400);
		txtStatus.setLayoutData(gd_txtStatus);
		UtilityClass.AddButton(shell, "OK", e -> shell.close()).setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		UtilityClass.OpenAndWait(shell);
	}
}
