package ui;

import biz.configclass;
import biz.searchFolder;
import java.io.File;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/*
 * The options of the program and the groups of folders to index; OK writes them into the settings
 */
public class MyOptionDlg extends Dialog {
	private searchFolder sf;
	private boolean bCanceled = true;
	private Shell shell;
	private Table tableGroups;

	public MyOptionDlg(Shell parent, searchFolder sf) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		this.sf = sf;
	}

	// bInit: the first start, when the index folder and a group are still to be chosen
	public void open(boolean bInit) {
		configclass conf = configclass.getInstance("config.xml");
		shell = new Shell(getParent(), getStyle());
		shell.setText(UtilityClass.getTranslate("othermenu_option"));
		shell.setLayout(new GridLayout(3, false));

		new Label(shell, SWT.NONE).setText(UtilityClass.getTranslate("IconIndexFolder"));
		Text txtIndexDir = new Text(shell, SWT.BORDER);
		txtIndexDir.setText("none".equals(conf.getIndexDir()) ? "" : conf.getIndexDir());
		txtIndexDir.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		AddBrowseButton(shell, txtIndexDir, false);

		// the groups: a check box enables a group
		Label lblGroups = new Label(shell, SWT.NONE);
		lblGroups.setText(UtilityClass.getTranslate("OptGroups"));
		lblGroups.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		tableGroups = new Table(shell, SWT.CHECK | SWT.FULL_SELECTION | SWT.BORDER | SWT.SINGLE);
		tableGroups.setHeaderVisible(true);
		GridData gd_tableGroups = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd_tableGroups.heightHint = UtilityClass.scaleForDpi(100);
		gd_tableGroups.widthHint = UtilityClass.scaleForDpi(480);
		tableGroups.setLayoutData(gd_tableGroups);
		for (String strKey : new String[] { "GroupName", "GroupInclude", "GroupExclude" })
			new TableColumn(tableGroups, SWT.NONE).setText(UtilityClass.getTranslate(strKey));
		tableGroups.addListener(SWT.Selection, e -> {
			if (e.detail == SWT.CHECK)
				sf.setEnable(tableGroups.indexOf((TableItem) e.item), ((TableItem) e.item).getChecked());
		});
		tableGroups.addListener(SWT.DefaultSelection, e -> OnEditGroup(tableGroups.getSelectionIndex()));
		Composite groupButtons = new Composite(shell, SWT.NONE);
		groupButtons.setLayout(new GridLayout(1, true));
		groupButtons.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		UtilityClass.AddButton(groupButtons, "Add", e -> OnEditGroup(-1)).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		UtilityClass.AddButton(groupButtons, "Edit", e -> OnEditGroup(tableGroups.getSelectionIndex())).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		UtilityClass.AddButton(groupButtons, "Remove", e -> {
			if (tableGroups.getSelectionIndex() >= 0) {
				sf.removeIndex(tableGroups.getSelectionIndex());
				FillGroupTable();
			}
		}).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		FillGroupTable();

		Text txtObjectFileExt = AddText("OptObjectFileExt", conf.getObjectFileExt());
		Text txtExcludedFileType = AddText("OptExcludedFileType", conf.getExcludedFileType());
		Combo cmbListOrder = AddCombo("OptListOrder", new String[] { "ListOrderNewest", "ListOrderOldest" }, Integer.parseInt(conf.getListOrder()));
		Spinner spinAbstractLines = AddSpinner("OptAbstractLines", 1, 20, conf.getAbstractDisplayLines());
		Combo cmbColorTheme = AddCombo("OptColorTheme", new String[] { "ThemeLight", "ThemeDark" }, conf.getColorTheme());
		// a chosen theme shows at once
		cmbColorTheme.addListener(SWT.Selection, e -> {
			ColorManager.setColorTheme(cmbColorTheme.getSelectionIndex());
			MainUI.setControlColor(shell, ColorManager.GettextColor(), ColorManager.GetbkColor());
		});
		Button chkFixedKeyword = AddCheck("OptFixedKeyword", "1".equals(conf.getIsFixedKeyword()));
		Button chkTrayProgram = AddCheck("OptionIsDynamicIndex", "1".equals(conf.getIsTrayProgram()));
		Combo cmbResidentMode = AddCombo("DynamicIndex", new String[] { "ModeRealTime", "ModeInterval", "ModeTime", "ModeManual", "ModeService" }, conf.getResidentMode());
		Spinner spinInterval = AddSpinner("OptInterval", 1, 24 * 60, (int) conf.getIndexCreateInterval());
		new Label(shell, SWT.NONE).setText(UtilityClass.getTranslate("OptScheduledTime"));
		DateTime timeScheduled = new DateTime(shell, SWT.TIME | SWT.SHORT);
		timeScheduled.setTime((int) conf.getScheduledTime() / 60, (int) conf.getScheduledTime() % 60, 0);
		timeScheduled.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		String[] hotkeys = new String[UtilityClass.keyArray.length];
		for (int i = 0; i < hotkeys.length; i++)
			hotkeys[i] = "Ctrl + " + UtilityClass.keyArray[i];
		Combo cmbHotkey = AddCombo("HotKey", hotkeys, Integer.parseInt(conf.getMainScreenHotkey()));
		Button chkHotkeyEnable = AddCheck("OptHotkeyEnable", conf.getKeyboardMonitorEnable() == 1);
		Button chkAutoShutdown = AddCheck("OptAutoShutdown", conf.getAutoShutdown());

		Composite buttonBar = new Composite(shell, SWT.NONE);
		buttonBar.setLayout(new GridLayout(2, true));
		buttonBar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 3, 1));
		UtilityClass.AddButton(buttonBar, "OK", e -> {
			String strIndexDir = txtIndexDir.getText().trim();
			if (strIndexDir.isEmpty() || "none".equals(strIndexDir)) {
				ShowMessage("NeedIndexDir");
				return;
			}
			if (sf.getIndexNumber() == 0) {
				ShowMessage("NeedGroup");
				return;
			}
			new File(strIndexDir).mkdirs();
			conf.setIndexDir(strIndexDir);
			conf.setObjectFileExt(txtObjectFileExt.getText().trim());
			conf.setExcludedFileType(txtExcludedFileType.getText().trim());
			conf.setListOrder(String.valueOf(cmbListOrder.getSelectionIndex()));
			conf.setAbstractDisplayLines(spinAbstractLines.getSelection());
			conf.setColorTheme(cmbColorTheme.getSelectionIndex());
			conf.setIsFixedKeyword(chkFixedKeyword.getSelection() ? "1" : "0");
			conf.setIsTrayProgram(chkTrayProgram.getSelection() ? "1" : "0");
			conf.setResidentMode(cmbResidentMode.getSelectionIndex());
			conf.setIndexCreateInterval(spinInterval.getSelection());
			conf.setScheduledTime(timeScheduled.getHours() * 60 + timeScheduled.getMinutes());
			conf.setMainScreenHotkey(String.valueOf(cmbHotkey.getSelectionIndex()));
			conf.setKeyboardMonitorEnable(chkHotkeyEnable.getSelection() ? 1 : 0);
			conf.setAutoShutdown(chkAutoShutdown.getSelection());
			conf.setSearchFolder(sf);
			UtilityClass.ListOrderIndex = cmbListOrder.getSelectionIndex();
			UtilityClass.keyIndex = cmbHotkey.getSelectionIndex();
			UtilityClass.keyboardMonitorEnable = conf.getKeyboardMonitorEnable();
			bCanceled = false;
			shell.close();
		});
		UtilityClass.AddButton(buttonBar, "Cancel", e -> shell.close());
		UtilityClass.OpenAndWait(shell);
		// a cancelled theme goes back
		ColorManager.setColorTheme(conf.getColorTheme());
	}

	public boolean isCanceled() {
		return bCanceled;
	}

	private void ShowMessage(String strKey) {
		MessageBox messageBox = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
		messageBox.setText(UtilityClass.getTranslate("Info"));
		messageBox.setMessage(UtilityClass.getTranslate(strKey));
		messageBox.open();
	}

	private void FillGroupTable() {
		tableGroups.removeAll();
		for (int i = 0; i < sf.getIndexNumber(); i++) {
			TableItem item = new TableItem(tableGroups, SWT.NONE);
			item.setText(new String[] { sf.getIndexName(i), sf.getIncludeFolder(i), sf.getExcludeFolder(i) });
			item.setChecked(sf.isEnable(i));
		}
		for (TableColumn column : tableGroups.getColumns())
			column.pack();
	}

	// add a group (iIndex -1) or edit the group iIndex in a dialog of its own
	private void OnEditGroup(int iIndex) {
		if (iIndex >= sf.getIndexNumber())
			return;
		Shell groupShell = new Shell(shell, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		groupShell.setText(UtilityClass.getTranslate("OptGroups"));
		groupShell.setLayout(new GridLayout(3, false));
		Text[] texts = new Text[3];
		String[] keys = { "GroupName", "GroupInclude", "GroupExclude" };
		for (int i = 0; i < 3; i++) {
			new Label(groupShell, SWT.NONE).setText(UtilityClass.getTranslate(keys[i]));
			texts[i] = new Text(groupShell, SWT.BORDER);
			GridData gd_text = new GridData(SWT.FILL, SWT.CENTER, true, false, i == 0 ? 2 : 1, 1);
			gd_text.widthHint = UtilityClass.scaleForDpi(360);
			texts[i].setLayoutData(gd_text);
			if (i > 0)
				AddBrowseButton(groupShell, texts[i], true);
		}
		if (iIndex >= 0) {
			texts[0].setText(sf.getIndexName(iIndex));
			texts[1].setText(sf.getIncludeFolder(iIndex));
			texts[2].setText(sf.getExcludeFolder(iIndex));
		}
		Composite buttonBar = new Composite(groupShell, SWT.NONE);
		buttonBar.setLayout(new GridLayout(2, true));
		buttonBar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 3, 1));
		UtilityClass.AddButton(buttonBar, "OK", e -> {
			String strName = texts[0].getText().trim();
			String strInclude = texts[1].getText().trim();
			if (strName.isEmpty() || strInclude.isEmpty())
				return;
			if (iIndex < 0) {
				sf.addIndex(strName, strInclude, texts[2].getText().trim(), true);
			} else {
				sf.setIndexName(iIndex, strName);
				sf.setIncludeFolder(iIndex, strInclude);
				sf.setExcludeFolder(iIndex, texts[2].getText().trim());
			}
			FillGroupTable();
			groupShell.close();
		});
		UtilityClass.AddButton(buttonBar, "Cancel", e -> groupShell.close());
		UtilityClass.OpenAndWait(groupShell);
	}

	// a button that chooses a folder for the text; bAppend adds it to the folders separated by ";"
	private void AddBrowseButton(Composite parent, Text text, boolean bAppend) {
		UtilityClass.AddButton(parent, "Browse", e -> {
			String strFolder = new DirectoryDialog(parent.getShell()).open();
			if (strFolder != null)
				text.setText(bAppend && !text.getText().trim().isEmpty() ? text.getText().trim() + ";" + strFolder : strFolder);
		});
	}

	private Text AddText(String strKey, String strValue) {
		new Label(shell, SWT.NONE).setText(UtilityClass.getTranslate(strKey));
		Text text = new Text(shell, SWT.BORDER);
		text.setText(strValue);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		return text;
	}

	// a read-only combo of the items, translated when they are keys
	private Combo AddCombo(String strKey, String[] items, int iSelect) {
		new Label(shell, SWT.NONE).setText(UtilityClass.getTranslate(strKey));
		Combo combo = new Combo(shell, SWT.READ_ONLY);
		for (String strItem : items)
			combo.add(UtilityClass.getTranslate(strItem));
		combo.select(iSelect);
		combo.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		return combo;
	}

	private Spinner AddSpinner(String strKey, int iMin, int iMax, int iValue) {
		new Label(shell, SWT.NONE).setText(UtilityClass.getTranslate(strKey));
		Spinner spinner = new Spinner(shell, SWT.BORDER);
		spinner.setValues(iValue, iMin, iMax, 0, 1, 10);
		spinner.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		return spinner;
	}

	private Button AddCheck(String strKey, boolean bSelect) {
		Button check = new Button(shell, SWT.CHECK);
		check.setText(UtilityClass.getTranslate(strKey));
		check.setSelection(bSelect);
		check.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));
		return check;
	}
}
