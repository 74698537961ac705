package ui;

import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.SWT;
import biz.RecentFileData;
import biz.RecentList;

/*
 * The list of the files opened lately
 */
public class RecentFileListDlg extends Dialog {
	private RecentList recentList;

	public RecentFileListDlg(Shell parent, RecentList recentList) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		this.recentList = recentList;
	}

	// the chosen file, null when none
public RecentFileData open() {
		throw new UnsupportedOperationException("not written yet");
	}
}
