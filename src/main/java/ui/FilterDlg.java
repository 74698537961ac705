/*
 * Shows a modal dialog that edits a filter on file types, a date range and folders. It starts from
 * the FilterDlgData passed in and writes the result into a separate FilterDlgData, which
 * getDlgFilters returns. Editing any field ticks that field's check box, so changing a value turns
 * that part of the filter on. OK normalises the types, turns the dates into an inclusive
 * millisecond range and joins the checked folders with ";". open returns true only after OK, and
 * the data passed in is only read.
 */
package ui;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.SWT;
import biz.FilterDlgData;

/*
 * The filter of the search results: file types, a time range of the file time, and folders
 */
public class FilterDlg extends Dialog {
	private FilterDlgData filterDlgData;
	/**
	 * Filled only by OK; after Cancel it keeps the defaults of a new FilterDlgData.
	 */
	private FilterDlgData dlgFilters = new FilterDlgData();
	private boolean bOK = false;

	public FilterDlg(Shell parent, FilterDlgData filterDlgData) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		this.filterDlgData = filterDlgData;
	}

	// strInclude and strExclude are the ";"-separated folders of the group; true on OK
	public boolean open(String strInclude, String strExclude) {
		final Shell shell = new Shell(getParent(), getStyle());
		shell.setText(UtilityClass.getTranslate("Filter"));
		shell.setLayout(new GridLayout(3, false));

		// file types
		final Button chkFileType = new Button(shell, SWT.CHECK);
		chkFileType.setText(UtilityClass.getTranslate("FilterFileType"));
		chkFileType.setSelection(filterDlgData.chkFileFilter);
		final Text txtTypes = new Text(shell, SWT.BORDER);
		txtTypes.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		txtTypes.setText(filterDlgData.strFileTypes);
		// Typing ticks the box, so a user who enters types does not also have to tick it.
		txtTypes.addListener(SWT.Modify, e -> chkFileType.setSelection(true));

		// time range, a month up to today when none is set
		final Button chkTime = new Button(shell, SWT.CHECK);
		chkTime.setText(UtilityClass.getTranslate("FilterTime"));
		chkTime.setSelection(filterDlgData.chkTimeFilter);
		final DateTime dateFrom = new DateTime(shell, SWT.DATE | SWT.DROP_DOWN | SWT.BORDER);
		final DateTime dateTo = new DateTime(shell, SWT.DATE | SWT.DROP_DOWN | SWT.BORDER);
		// The calendar starts at now. With a stored range it is moved to lTimeTo and then to
		// lTimeFrom; otherwise the end stays today and the start goes back one month from today.
		Calendar cal = Calendar.getInstance();
		if (filterDlgData.chkTimeFilter)
			cal.setTimeInMillis(filterDlgData.lTimeTo);
		dateTo.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		if (filterDlgData.chkTimeFilter)
			cal.setTimeInMillis(filterDlgData.lTimeFrom);
		else
			cal.add(Calendar.MONTH, -1);
		dateFrom.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		dateFrom.addListener(SWT.Selection, e -> chkTime.setSelection(true));
		dateTo.addListener(SWT.Selection, e -> chkTime.setSelection(true));

		// folders of the group and their sub folders
		final Button chkFolder = new Button(shell, SWT.CHECK);
		chkFolder.setText(UtilityClass.getTranslate("FilterFolder"));
		chkFolder.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		chkFolder.setSelection(filterDlgData.chkFolderFilter);
		final Table tblFolders = new Table(shell, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
		gd.heightHint = UtilityClass.scaleForDpi(150);
		gd.widthHint = UtilityClass.scaleForDpi(450);
		tblFolders.setLayoutData(gd);
		// Splitting an empty strFolders gives one empty string, which FolderChoices skips and
		// which matches no folder row.
		List<String> chosen = Arrays.asList(filterDlgData.strFolders.split(";"));
		for (String strFolder : FolderChoices(strInclude, strExclude, chosen)) {
			TableItem item = new TableItem(tblFolders, SWT.NONE);
			item.setText(strFolder);
			item.setChecked(chosen.contains(strFolder));
		}
		// Only a change of a row's check box, not a plain row selection, ticks the folder filter.
		tblFolders.addListener(SWT.Selection, e -> {
			if (e.detail == SWT.CHECK)
				chkFolder.setSelection(true);
		});

		// OK and Cancel
		new Label(shell, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		Composite compButtons = new Composite(shell, SWT.NONE);
		compButtons.setLayout(new RowLayout());
		Button btnOK = UtilityClass.AddButton(compButtons, "OK", e -> {
			dlgFilters.strFileTypes = NormalizeTypes(txtTypes.getText());
			// The type filter stays off when no type is left after normalising, even if its box is
			// ticked.
			dlgFilters.chkFileFilter = chkFileType.getSelection() && !dlgFilters.strFileTypes.isEmpty();
			Calendar from = Calendar.getInstance();
			// clear() drops the hours, minutes and milliseconds of now, so each date set below
			// starts at local midnight.
			from.clear();
			from.set(dateFrom.getYear(), dateFrom.getMonth(), dateFrom.getDay());
			Calendar to = Calendar.getInstance();
			to.clear();
			to.set(dateTo.getYear(), dateTo.getMonth(), dateTo.getDay());
			// One day is added here and 1 ms is taken off below, so the range ends at the last
			// millisecond before the next day's midnight and includes the whole end day.
			to.add(Calendar.DAY_OF_MONTH, 1);
			dlgFilters.chkTimeFilter = chkTime.getSelection();
			dlgFilters.lTimeFrom = from.getTimeInMillis();
			dlgFilters.lTimeTo = to.getTimeInMillis() - 1;
			String strFolders = "";
			for (TableItem item : tblFolders.getItems())
				if (item.getChecked())
					strFolders += (strFolders.isEmpty() ? "" : ";") + item.getText();
			dlgFilters.strFolders = strFolders;
			// As with types, an empty folder list leaves the folder filter off even if its box is
			// ticked.
			dlgFilters.chkFolderFilter = chkFolder.getSelection() && !strFolders.isEmpty();
			bOK = true;
			shell.close();
		});
		UtilityClass.AddButton(compButtons, "Cancel", e -> shell.close());
		shell.setDefaultButton(btnOK);

		UtilityClass.OpenAndWait(shell);
		return bOK;
	}

	public FilterDlgData getDlgFilters() {
		return dlgFilters;
	}

	// "*.PDF, .doc txt" gives "pdf;doc;txt"
	private static String NormalizeTypes(String strTypes) {
		String strRet = "";
		// Semicolons, commas and whitespace all split the text, and leading stars and dots are
		// stripped before lowercasing. A leading separator gives an empty first piece, which the
		// isEmpty test drops.
		for (String strType : strTypes.split("[;,\\s]+")) {
			strType = strType.replaceAll("^[*.]+", "").toLowerCase();
			if (!strType.isEmpty())
				strRet += (strRet.isEmpty() ? "" : ";") + strType;
		}
		return strRet;
	}

	// the include folders with their sub folders, none of the exclude folders, and the folders chosen before
	private static List<String> FolderChoices(String strInclude, String strExclude, List<String> chosen) {
		List<String> excludes = Arrays.asList(strExclude.split(";"));
		List<String> folders = new ArrayList<String>();
		for (String strFolder : strInclude.split(";")) {
			if (strFolder.isEmpty())
				continue;
			folders.add(strFolder);
			// listFiles returns null when the path is not a readable folder, so such an include
			// keeps its own row but adds no sub folders.
			File[] subs = new File(strFolder).listFiles(File::isDirectory);
			if (subs == null)
				continue;
			Arrays.sort(subs);
			// Only direct sub folders are listed, and an exclude removes a sub folder only when
			// its path equals an entry exactly.
			for (File sub : subs)
				if (!excludes.contains(sub.getPath()))
					folders.add(sub.getPath());
		}
		// Folders chosen before that are no longer offered are appended, so a saved choice still
		// shows and is still checked.
		for (String strFolder : chosen)
			if (!strFolder.isEmpty() && !folders.contains(strFolder))
				folders.add(strFolder);
		return folders;
	}

}
