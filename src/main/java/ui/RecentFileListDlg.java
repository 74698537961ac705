/*
 * Lists the recently opened files in a three-column table, one row per RecentFileData, and returns
 * the one the user picks. Each row carries its data object, so OK, Enter or a double click hands
 * back that object, while Cancel or the close box returns null. The chosen field carries the
 * result out of the event loop that OpenAndWait runs.
 */
package ui;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.SWT;
import biz.RecentFileData;
import biz.RecentList;

/*
 * The list of the files opened lately; a double click or OK chooses one
 */
public class RecentFileListDlg extends Dialog {
	private RecentList recentList;
	/**
	 * Set only by the OK handler and only when a row is selected; otherwise open returns null.
	 */
	private RecentFileData chosen = null;

	public RecentFileListDlg(Shell parent, RecentList recentList) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
		this.recentList = recentList;
	}

	// the chosen file, null when none
	public RecentFileData open() {
		final Shell shell = new Shell(getParent(), getStyle());
		shell.setText(UtilityClass.getTranslate("RecentFile"));
		shell.setLayout(new GridLayout(1, false));
		final Table table = new Table(shell, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Scaled for the screen, e.g. at 144 DPI the scale is 1.5 and 300 becomes 450 pixels.
		gd.heightHint = UtilityClass.scaleForDpi(300);
		table.setLayoutData(gd);
		table.setHeaderVisible(true);
		String[] columns = { "TableColumnName", "TableColumnFileInfo", "RecentSearchWords" };
		// Paired by index with the column keys; the loop runs over columns.length, so both arrays
		// must keep the same length.
		int[] widths = { 400, 140, 160 };
		for (int i = 0; i < columns.length; i++) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(UtilityClass.getTranslate(columns[i]));
			column.setWidth(UtilityClass.scaleForDpi(widths[i]));
		}
		for (RecentFileData data : recentList.getRecentFiles()) {
			TableItem item = new TableItem(table, SWT.NONE);
			String strDate = data.fileDate;
			try {
				// A date stored as milliseconds is shown formatted; any text that does not parse
				// is shown as stored.
				strDate = UtilityClass.getDatefromLong(Long.parseLong(data.fileDate));
			} catch (NumberFormatException e) {
				// shown as it is stored
			}
			item.setText(new String[] { data.filename, strDate, data.searchKey });
			// The OK handler reads this object back instead of rebuilding it from the row's text.
			item.setData(data);
		}
		// The first row is preselected so that OK or Enter returns a file without a click.
		if (table.getItemCount() > 0)
			table.select(0);

		Composite compButtons = new Composite(shell, SWT.NONE);
		compButtons.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		compButtons.setLayout(new RowLayout());
		Button btnOK = UtilityClass.AddButton(compButtons, "OK", e -> {
			if (table.getSelectionCount() > 0)
				chosen = (RecentFileData) table.getSelection()[0].getData();
			shell.close();
		});
		UtilityClass.AddButton(compButtons, "Cancel", e -> shell.close());
		// A double click or Enter on a row fires the OK button's listener, so both paths share one
		// way of choosing and closing.
		table.addListener(SWT.DefaultSelection, e -> btnOK.notifyListeners(SWT.Selection, null));
		// Enter elsewhere in the shell also presses OK.
		shell.setDefaultButton(btnOK);

		UtilityClass.OpenAndWait(shell);
		return chosen;
	}

}
