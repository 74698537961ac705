package ui;
import biz.FilterDlgData;
import biz.HardDiskMap;
import biz.RecentList;
import biz.configclass;
import biz.searchFolder;
import java.io.File;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

public class MainUI implements InterfaceAsynSearchDisplayEvent, InterfaceTableEvent, InterfaceTextEvent
		, KeyBoardEventInter, ShakeMouseEventInter, InterfaceUI {

	private static MyPageableTable myPageableTable;
	private static MyText txthitDetails;

	/** 検索文字列入力エディット */
	private static SearchText txtSearchString;
	private static boolean AsynStop = true;
	static boolean bSearchContents = true;

	/** 進捗Label。*/
	private static  Label statusLabel;

	private static String searchKey = "";
	public static Label btnSearch;
	

	private static Composite rightPaneComp;
	private static Composite leftrightComp;
	private static Composite mainComposite;

	static Button ChkShowlineNo;

	private static Shell shlmain;
	private static MainUI mainUI = null;
	private static UIGeneral UIGen;
	private static int searchOption;
	private static searchFolder _sf;
	private static FilterDlgData filterDlgData = null;
	private static gif logo;
	static Spinner spinnerFontsize;
	static CCombo cbmFontName;
	private static ShakeMouseDetector _ShakeMouseDetector;
	private static RecentList recentList = null;
	private static MyBrowser browser;
	private static MySynonymLink lkSynonym;



	public static void Search()
	{
		// Only null or empty text is rejected; whitespace-only text goes on.
		if(txtSearchString.getText()==null||txtSearchString.getText().isEmpty())
		{
			return;
		}

		myPageableTable.getTable().getInnerTable().onSearch(txtSearchString.getText());
		showSplitLayout();
		
		if (!ValidateSearchFolder()) {
		      return;
		}
		
		if (!ValidateIndexDataFolder()) {
			return;
		}

		if(indexDataExist()==false)
		{
			MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK | SWT.CANCEL);
			messageBox.setText(innergetTranslate("Info"));
			messageBox.setMessage(innergetTranslate("NoIndexData"));
			if(SWT.OK != messageBox.open()) {
				return;
			}
			// With no index data, OK builds the index for the current group and Cancel aborts the
			// search.
			searchOption =UtilityClass.SearchOptionIndexCurrentGroup;
		} else {
			searchOption = UtilityClass.SearchOptionOnlySearch;
		}


		// History and synonyms apply only to content searches.
		if(bSearchContents==true) {
			txtSearchString.AddHistoryWords(txtSearchString.getText().trim());

			System.out.println("search synonyms...");
			if ("1".equals(configclass.getInstance("config.xml").getSynonymOption())) {
				lkSynonym.DisplaySynonym(txtSearchString.getText());
			}
		}
		
		String str = UtilityClass.AdjustSearchString(txtSearchString.getText());
		// The history dropdown is suppressed so that replacing the text does not pop it up.
		txtSearchString.noShowHistoryList(true);
		txtSearchString.setText(str);
		txtSearchString.noShowHistoryList(false);

		SetSearchBtnText(false);

		// The key is built from the normalized text, so the text must be set first.
		searchKey = UtilityClass.getSearchKey(txtSearchString.getText(), bSearchContents);

		if(searchOption != 2)
		{
			if("1".equals(configclass.getInstance("config.xml").getIsTrayProgram())
					|| configclass.getInstance("config.xml").getNotBotherMe() == true) {
				searchOption = UtilityClass.SearchOptionOnlySearch;
			} else {
				//if the index function is a separate program, need to ask user if he wants to update the index
				// before he search
				if(!"0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
					ConfirmingIndexDataDlg dlg = new ConfirmingIndexDataDlg(shlmain);
					long lCreatedDate = configclass.getInstance("config.xml").getNewestDataIndexFolderLong();
					// 1 means search only. 2 means search only and stores NotBotherMe, so line 116
					// skips this dialog from then on. 3 updates the index in a thread and returns
					// without starting the search here. Anything else cancels and restores the
					// search button.
					final int msgRet = dlg.open(lCreatedDate);
					if (msgRet == 1) {
						searchOption = UtilityClass.SearchOptionOnlySearch;
					} else if (msgRet == 2) {
						searchOption = UtilityClass.SearchOptionOnlySearch;
						configclass.getInstance("config.xml").setNotBotherMe(true);
					}else if(msgRet == 3){
						searchOption = UtilityClass.SearchOptionNonRealTimeIndexUpdate;
						final NonRealTimeIndexUpdateThread updateThread = new NonRealTimeIndexUpdateThread();
						updateThread.init(mainUI, searchOption);
						updateThread.start();
						return;
					} else {
						mainUI.SetStopSignal(true);
						SetSearchBtnText(true);
						return;
					}
				} else {
					searchOption = UtilityClass.SearchOptionOnlySearch;
				}
			}
		}


		myPageableTable.getTable().removeAll();
		txthitDetails.Clear();

		ChkShowlineNo.setVisible(true);
		ChkShowlineNo.setEnabled(false);
		spinnerFontsize.setVisible(false);
		cbmFontName.setVisible(false);

		boolean bAsc = true;
		// A ListOrderIndex of 0 sorts by file date descending; any other value sorts ascending.
		if (UtilityClass.ListOrderIndex == 0) {
			bAsc = false;
		}

		// The filter data is created once and reused; only its path filter is refreshed for each
		// search.
		if (filterDlgData == null) {
			filterDlgData = new FilterDlgData();
			filterDlgData.init();
		}

		filterDlgData.setPathFilter(mainUI.pathFilter);
		StartIndexThread(searchKey, searchOption, "filedate", bAsc, filterDlgData,"","");
	}



	private static void InitBizObjects()
	{
		UtilityClass.keyboardMonitorEnable = configclass.getInstance("config.xml").getKeyboardMonitorEnable();
		// Integer.valueOf throws NumberFormatException if the stored list order is not numeric.
		UtilityClass.ListOrderIndex = Integer.valueOf(configclass.getInstance("config.xml").getListOrder());

		// In client mode (IndexAgent "0"), progress is forced to complete.
		if ("0".equals(configclass.getInstance("config.xml").getIndexAgent()) && !"100".equals(configclass.getInstance("config.xml").getProgress())){
			//Initially set to 100 (complete).
			configclass.getInstance("config.xml").setProgress("100");
		}

		_ShakeMouseDetector = new ShakeMouseDetector(Display.getDefault(), mainUI);

		recentList = new RecentList();
		recentList.ReadFromFile();
	}


	public static UIGeneral getUIGeneral()
	{
		return UIGen;
	}

	private static void InitLanguage()
	{
		// An index directory of "none" means no index yet, so the language is chosen here. The
		// mapping is Simplified Chinese 0, Japanese 1, English 2, Traditional Chinese 3. Anything
		// else falls back to 2.
		if("none".equals(configclass.getInstance("config.xml").getIndexDir()))
		{
			//no index directory yet: let the user pick the language.
			String strInitLang = configclass.getInstance("config.xml").getLang();
			LangSelectDlg langDlg = new LangSelectDlg(shlmain, strInitLang);
			String strLang = langDlg.open();
			if(strLang.equalsIgnoreCase("Japanese")) {
				configclass.getInstance("config.xml").setLang(1);
			} else if(strLang.equalsIgnoreCase("English")) {
				configclass.getInstance("config.xml").setLang(2);
			} else if(strLang.equalsIgnoreCase("Chinese Simplified")) {
				configclass.getInstance("config.xml").setLang(0);
			} else if(strLang.equalsIgnoreCase("Chinese Traditional")) {
				configclass.getInstance("config.xml").setLang(3);
			} else {
				configclass.getInstance("config.xml").setLang(2);
			}
		}
	}

	private static boolean ShowRegisterNoticeDlg(Display display)
	{
		// This is a temporary parent shell; it is closed on every return path.
		Shell parent= new Shell(display);

		// Both trial states show the same dialog. Any other state returns true without a dialog.
		UtilityClass.INIT_STATE state = mainUI.Licjudge();
		if(state == UtilityClass.INIT_STATE.TRIAL_PERIOD)
		{
			RegisterNoticeDlg dlg = new RegisterNoticeDlg(parent, configclass.getInstance("config.xml").dl4t());
			if(dlg.open() == false)
			{
				parent.close();
				return false;
			}
		}
		else if(state == UtilityClass.INIT_STATE.TRIAL_OVERDUE)
		{
			RegisterNoticeDlg dlg = new RegisterNoticeDlg(parent, configclass.getInstance("config.xml").dl4t());
			if(dlg.open() == false)
			{
				parent.close();
				return false;
			}
		}

		parent.close();

		return true;
	}

	/**
	 * An entry in optionDlgFS is marked changed (1) unless some entry in mainFS matches it on
	 * enabled, dirty, and case-insensitive name, include and exclude. Order does not matter, and
	 * entries only in mainFS mark nothing. If optionDlgFS is empty, nothing is set.
	 */
	private static void UpdateSearchFolder(searchFolder optionDlgFS, searchFolder mainFS)
	{
		//maintain the changed flag for each search folder.
		int iCnt = optionDlgFS.getIndexNumber();
		int iSFCnt = mainFS.getIndexNumber();

		for(int i=0; i<iCnt; i++)
		{
			String strIndex = optionDlgFS.getIndexName(i);
			String strInclude = optionDlgFS.getIncludeFolder(i);
			String strExclude = optionDlgFS.getExcludeFolder(i);

			optionDlgFS.setChanged(i, 1);
			for(int j=0; j<iSFCnt; j++)
			{
				String strMainSFIndex = mainFS.getIndexName(j);
				String strMainSFInclude = mainFS.getIncludeFolder(j);
				String strMainSFExclude =  mainFS.getExcludeFolder(j);

				if(optionDlgFS.isEnable(i) == mainFS.isEnable(j) && optionDlgFS.getDirty(i) == mainFS.getDirty(j)
						&& strIndex.equalsIgnoreCase(strMainSFIndex) && strInclude.equalsIgnoreCase(strMainSFInclude)
						&& strExclude.equalsIgnoreCase(strMainSFExclude)) {
					//not changed
					optionDlgFS.setChanged(i, 0);
					break;
				}
			}
		}
	}

	/**
	 *
	 * @param bInit: if it is true, be invoked during the first loading
	 * @return return true if close the dlg by clicking on OK
	 */
	private static boolean ShowOptionDlg(boolean bInit)
	{
		//remember the old info
		String oldindexDir = configclass.getInstance("config.xml").getIndexDir();
		String oldExcludeFile = configclass.getInstance("config.xml").getExcludedFileType();
		String oldisTrayProgram = configclass.getInstance("config.xml").getIsTrayProgram();
		String oldhotkey = configclass.getInstance("config.xml").getMainScreenHotkey();
		int oldhotkeyEnable = configclass.getInstance("config.xml").getKeyboardMonitorEnable();
		boolean oldAutoShutdown = configclass.getInstance("config.xml").getAutoShutdown();
		String oldSortOrder = configclass.getInstance("config.xml").getListOrder();
		String oldFileObjExt = configclass.getInstance("config.xml").getObjectFileExt();
		int oldLineCnt = configclass.getInstance("config.xml").getAbstractDisplayLines();
		int oldColorTheme = configclass.getInstance("config.xml").getColorTheme();
		String oldisFixedSearchKey = configclass.getInstance("config.xml").getIsFixedKeyword();
		long oldInterval = configclass.getInstance("config.xml").getIndexCreateInterval();
		long oldTime = configclass.getInstance("config.xml").getScheduledTime();
		int oldMode = configclass.getInstance("config.xml").getResidentMode();

		searchFolder sfOptionDlg = new searchFolder();
		configclass.getInstance("config.xml").getSearchFolder(sfOptionDlg);
		final MyOptionDlg optionDlg = new MyOptionDlg(shlmain, sfOptionDlg);
		optionDlg.open(bInit);

		// Cancel returns before anything is applied, including the shortcuts and the service.
		if(optionDlg.isCanceled() == true) {
			return false;
		}

		//reset Color theme
		setControlColor(shlmain, ColorManager.GettextColor(), ColorManager.GetbkColor());
		applyThemeBackgroundColors();
		// The search and homepage are refreshed only when reopening the dialog, not during first
		// loading.
		if (bInit == false) {
			Search();
			browser.setText(buildHomepageHtml());
		}
		setButtonIndexUpdateNowEnable();


		//update SF
		UpdateSearchFolder(sfOptionDlg, _sf);
		_sf = sfOptionDlg;
		UIGen.setsearchFolder(_sf);

		UtilityClass.OutputLogFile("sf info:");
		for(int i = 0; i< _sf.getIndexNumber(); i++) {
			UtilityClass.OutputLogFile("item(" + i + "):　" + _sf.getIndexName(i) + " dirty:" + _sf.getDirty(i) );
		}

		initIndexCombox();

		//repack the layout
		if (rightPaneComp != null) {
			rightPaneComp.pack();
		}

		if (leftrightComp != null) {
			leftrightComp.pack();
		}

		if (mainComposite != null) {
			mainComposite.pack();
		}

		Rectangle rectangle = shlmain.getBounds();
		// Changing the size makes the shell lay out again after the packs above. Each accepted
		// dialog leaves the window one pixel smaller in each direction.
		shlmain.setBounds(rectangle.x, rectangle.y, rectangle.width - 1, rectangle.height - 1);

		boolean bSearchFolder;
		// In client mode, folder edits never count as changes.
		if(!"0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
			bSearchFolder = _sf.isChanged();
		} else {
			bSearchFolder = false;
		}

			// A change to the index directory, the folders, the excluded types or the object
			// extensions invalidates the shown results. Progress is reset to 0, or to 100 in
			// client mode.
			if (oldindexDir.equalsIgnoreCase(configclass.getInstance("config.xml").getIndexDir()) == false
					|| bSearchFolder == true ||
					oldExcludeFile.equalsIgnoreCase(configclass.getInstance("config.xml").getExcludedFileType()) == false
					|| oldFileObjExt.equalsIgnoreCase(configclass.getInstance("config.xml").getObjectFileExt()) == false){

				//clear up the original data
				if(txtSearchString != null && !txtSearchString.isDisposed()) {
					txtSearchString.noShowHistoryList(true);
					txtSearchString.setText("");
					txtSearchString.noShowHistoryList(false);

					myPageableTable.getTable().removeAll();
					txthitDetails.Clear();
					statusLabel.setText("");
				}

				if(btnSearch != null && !btnSearch.isDisposed()) {
					btnSearch.setEnabled(false);
				}

				if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
					configclass.getInstance("config.xml").setProgress("0");
				} else {
					configclass.getInstance("config.xml").setProgress("100");
				}
				configclass.getInstance("config.xml").setLastTimeReturnVal(0);

				if(bInit == false){
					if(!"0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
						// When the file types are unchanged, a folder change warns and calls
						// CreateIndexData(false, false). A directory change asks first; Cancel
						// restores progress to 100. A type change always calls
						// CreateIndexData(true, false).
						if(oldExcludeFile.equalsIgnoreCase(configclass.getInstance("config.xml").getExcludedFileType()) == true
								&& oldFileObjExt.equalsIgnoreCase(configclass.getInstance("config.xml").getObjectFileExt()) == true
						){
							if(bSearchFolder == true){
								MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
								messageBox.setText(innergetTranslate("Info"));
								final String folder = _sf.ToString(true);
								final String str = String.format(innergetTranslate("CreateIndexDataOptionWarningFolder"), folder);
								messageBox.setMessage(str);
								messageBox.open();
								mainUI.CreateIndexData(false, false);
							} else if (oldindexDir.equalsIgnoreCase(configclass.getInstance("config.xml").getIndexDir()) == false) {
								MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK | SWT.CANCEL);
								messageBox.setText(innergetTranslate("Info"));
								messageBox.setMessage(innergetTranslate("CreateIndexDataOptionWarningIndexData"));
								if(SWT.OK ==  messageBox.open()) {
									mainUI.CreateIndexData(true, false);
								} else {
									configclass.getInstance("config.xml").setProgress("100");
								}

								// This runs whether the user chose OK or Cancel.
								HardDiskMap.saveIndexHDVolume();
							} else {
								MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
								messageBox.setText(innergetTranslate("Info"));
								messageBox.setMessage(innergetTranslate("CreateIndexDataOptionWarning"));
								messageBox.open();
								mainUI.CreateIndexData(false, false);
							}

						} else {
							MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
							messageBox.setText(innergetTranslate("Info"));
							messageBox.setMessage(innergetTranslate("CreateIndexDataOptionWarning"));
							messageBox.open();
							mainUI.CreateIndexData(true, false);
						}
					}
				}

			}


		// The config is written only when a tracked setting differs from the snapshot.
		if (!oldisTrayProgram.equals(configclass.getInstance("config.xml").getIsTrayProgram())
				|| oldindexDir.equalsIgnoreCase(configclass.getInstance("config.xml").getIndexDir()) == false
				|| bSearchFolder == true ||
				oldExcludeFile.equalsIgnoreCase(configclass.getInstance("config.xml").getExcludedFileType()) == false
				|| oldhotkey.equalsIgnoreCase(configclass.getInstance("config.xml").getMainScreenHotkey()) == false ||
				oldSortOrder.equals(configclass.getInstance("config.xml").getListOrder()) == false
				|| oldLineCnt != configclass.getInstance("config.xml").getAbstractDisplayLines()
				|| oldisFixedSearchKey.equalsIgnoreCase(configclass.getInstance("config.xml").getIsFixedKeyword()) == false
				|| oldInterval != configclass.getInstance("config.xml").getIndexCreateInterval()
				|| oldTime != configclass.getInstance("config.xml").getScheduledTime()
				|| oldMode != configclass.getInstance("config.xml").getResidentMode()
				|| oldhotkeyEnable != configclass.getInstance("config.xml").getKeyboardMonitorEnable()
				|| oldAutoShutdown != configclass.getInstance("config.xml").getAutoShutdown()
				|| oldColorTheme != configclass.getInstance("config.xml").getColorTheme()){
			//save the new config file
			configclass.getInstance("config.xml").Save();
		}

		//gen the shortcut
		final String SF_STARTUP = "Startup";
		String strStartupPath = UtilityClass.getUserStartupPath(SF_STARTUP);
		String strShortLinkWin8Path = UtilityClass.getWin8ShortcutPath();
		// Startup shortcuts follow the tray setting on every OK, being created or deleted. An
		// empty Win8 path skips that shortcut.
		if("1".equals(configclass.getInstance("config.xml").getIsTrayProgram())) {
			UtilityClass.createShortCut(strStartupPath, "search.ico");
			if (strShortLinkWin8Path.isEmpty() == false) {
				UtilityClass.createShortCut(strShortLinkWin8Path, "searchWin8.PNG");
			}

			if(UtilityClass.DebugMode)
			{
				System.out.println("tray program, create shortcut");
			}
		} else {
			UtilityClass.deleteFile(strStartupPath);
			if (strShortLinkWin8Path.isEmpty() == false) {
				UtilityClass.deleteFile(strShortLinkWin8Path);
			}
			if(UtilityClass.DebugMode)
			{
				System.out.println("not tray program, delete shortcut");
			}
		}

		//register the service every time.
		UtilityClass.windowsService();

		return true;
	}


	/**
	 * IndexAgent "0" selects the client image, "1" the agent image, and anything else the desktop
	 * image.
	 */
	private static String getGif() {
		int iColorTheme = configclass.getInstance("config.xml").getColorTheme();
		boolean isDarkMode = (iColorTheme == 1);
		
		String strGif;
		if ("0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
			//gif for client
			strGif = innergetTranslate("client");
		} else if("1".equals(configclass.getInstance("config.xml").getIndexAgent())) {
			//gif for Agent
			strGif = innergetTranslate("agent");
		} else {
			//gif for deskTop
			strGif = innergetTranslate("desktop");
		}
		
		// With color theme 1, "x.gif" becomes "x_dark.gif". replace changes every ".gif" in the
		// name, not only the ending.
		if (isDarkMode && strGif != null && strGif.endsWith(".gif")) {
			strGif = strGif.replace(".gif", "_dark.gif");
		}
		return strGif;
	}


	@Override
	public void SetStopSignal(boolean b) {
		try {
			AsynStop = b;
			// Element 0 of the stack trace is getStackTrace and element 1 is this method, so
			// element 2 is the caller; its name is only used in debug output.
			final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
			if(UtilityClass.DebugMode) {
				System.out.println("stop = " + b + ", methodName = " + methodName);
			}

			// A final copy is needed so the anonymous Runnable can capture the flag.
			final boolean isStop = b;

			// This may be called from a worker thread, so the logo is touched only through the
			// display's UI thread. The shell may be disposed by the time the runnable runs, so it
			// checks first.
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					if (shlmain == null || shlmain.isDisposed()) {
						return;
					}

					if(isStop)
					{
						//stop the thread
						logo.stopThread();
					}
					else
					{
						//start the thread
						String strGif = getGif();
						// The previous image is released before the new animation is loaded into
						// the same control.
						logo.ResourceRelease();
						logo.setGifImage(mainUI.getClass().getResourceAsStream(strGif));
					}
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			UtilityClass.OutputLogFile("SetStopSignal:" + e.getMessage());
		}
	}


	private static void migrateIndexData() {
		try {
			boolean migrated = configclass.getInstance("config.xml").convertOldSearchFolder(_sf, innergetTranslate("migratedIndex"));
			if(migrated) {
				// The config is saved before the move. If the move throws, the error is only
				// logged and the saved config stays.
				configclass.getInstance("config.xml").Save();

				//migrate directory
				final String strSrcPath = UtilityClass.getFullname(configclass.getInstance("config.xml").getIndexDir(), String.valueOf(configclass.getInstance("config.xml").getNewestDataIndexFolderLong()));
				final Date now = new Date();
				final long createTime = now.getTime();

				// Example: with index directory D and a current time of 1700 ms, the data moves to
				// D/1700/<migratedIndex>.
				String strDestPath = UtilityClass.getFullname(configclass.getInstance("config.xml").getIndexDir(), String.valueOf(createTime));
				strDestPath = UtilityClass.getFullname(strDestPath, innergetTranslate("migratedIndex"));

				FileUtils.moveDirectory(new File(strSrcPath), new File(strDestPath));
			}
		} catch (Exception e) {
			UtilityClass.OutputLogFile(" migrateIndexData: " + e.getMessage());
		}
	}

}
