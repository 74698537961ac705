package ui;

import Interface.Mytranslator;
import biz.DocPreview;
import biz.DocxPreview;
import biz.ExcelPreview;
import biz.FilterDlgData;
import biz.Notification;
import biz.OdtPreview;
import biz.PDFPreview;
import biz.PPTPreview;
import biz.PPTXPreview;
import biz.RecentList;
import biz.SearchBiz;
import biz.configclass;
import biz.searchFolder;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TrayItem;

/*
 * The main GUI class
 * This class implements the UI event interfaces
 */
public class MainUI implements InterfaceAsynSearchDisplayEvent,InterfaceTableEvent,InterfaceTextEvent,KeyBoardEventInter,ShakeMouseEventInter,InterfaceUI{
	
	private static SashForm mainSash; // the main sash form: search bar on top, contents below
	private static MyPageableTable myPageableTable; //	the table to display the file list
	private static MyText txthitDetails;	//The text widget on upper part
	private static SearchText txtSearchString;	//the searchtext widget for index and search
	private static CompositeSearchText compositeText; // composite include the TxtSearch(globalProgressBar)
	private static boolean AsynStop = true; // does user stop an asynchronous search?
	static boolean bSearchContents = true;	// true - Search Contents, false - Search files
	private static Label statusLabel; //display status messages on the bottom of the page
	private static Composite globalStatusComp; // composite include globalStatusLabel(both), progressbar
	private static Label globalStatusLabel; //display overlay status messages on the progressbar
	private static MyProgress globalProgressBar; //display overlay progress svg animation on the top of the progressbar
	private String sFilename;	//select the searched results file name
	private static String searchKey = "";	//the current searched key string
	public static Label btnSearch;	//the search button
	private static int nCount = 0;	//mouse counter in the search button
	private static Composite upperBtnComp;// Index button composite
	private static Composite rightPaneComp;//the right part of the main sash form
	private static Composite rightPaneStackComp;// all furncations buttons & filter .etc
	private static Composite leftPaneComp;//contains blank image & results table
	private static Composite leftrightComp;//the sashform for right & left part(left not enabled now)
	private static Composite mainComposite;//the content of main sash composite
	private static Composite bottomPaneComp;//the status bar composite
	private static SashForm sash;//the sash form dragged by user
	private static boolean bIsShowable = false;//is preview of current file window shown
	static Button ChkShowlineNo; // check box to show line numbers
	private static Shell shlmain;// The main window
	private static MainUI mainUI = null;// the instance of this class
	private static UIGeneral UIGen = null;// the beans to keep all contents of this program
	private static int searchOption;// the searchoption of this search,such as live index, only reindex stopped .etc
	private static IconShellAdapter iconshellAdapter = null;// the shell listener to handle iconify
	private static TrayItem trayItem = null; // The tray icons
	public static ServerSocket socket = null; // save the socket opened
	private static searchFolder _sf;// the folder bean that contains the path to search
	private static String strMenuSortbyTimeAscending = "SortbyTimeAscending";// sort by file time ascending
	private static String strMenuSortbyTimeDescending = "SortbyTimeDescending";// sort by file time descending
	private static String strMenuSortbyTypeAsc = "SortbyTypeAsc";// sort by file type ascending
	private static String strMenuSortbyTypeDesc = "SortbyTypeDesc";// sort by file type descending
	private static String strMenuSortbyFileDesc = "SortbyFileDesc";// sort by file name descending
	private static String strMenuSortbyFileAsc = "SortbyFileAsc";// sort by file name ascending
	/**
	 * @return the socket
	 */
	public ServerSocket getSocket() {
		return socket;
	}

	private static FilterDlgData filterDlgData = null;// file filter bean
	private static Menu popMnuOther;
	private static MenuItem mntmStatus;
	private static MenuItem mntIfilterStatus;
	private static MenuItem mntmOption;
	private static MenuItem mntmInternetOption;
	private static MenuItem mntmHelp;
	private static MenuItem mntmReIndex;
	private static MenuItem mntmStop;
	private static MenuItem mntRegisterorNot;
	private static MenuItem mntmExit;
	
	private static CLabel lblBuynow;
	private static CLabel ClblNotify;
	private static ToolBar BottomBar;// new Bottom Toolbar
	private static ToolBar FileActionBar;// new File action Toolbar
	
	
	private ArrayList<String> pathFilter  = new ArrayList<String>();
	PDFPreview pd = null;
	ExcelPreview ep = null;
	DocPreview wd = null;
	DocxPreview wdx = null;
	PPTPreview pt = null;
	PPTXPreview ptx = null;
	OdtPreview od = null;
	private static Label lblNewLabel;
	private static Label lblNewLabel_1;
	private static gif logo;//logo animation
	private static ToolItem itemClear;
	private static ToolItem itemFilter;	
	private static ToolItem separatorItem;
	private static ToolItem itemTimeDown;
	private static ToolItem itemTimeUp;
	private static ToolItem itemTypeSortAsc;
	private static ToolItem itemTypeSortDesc;
	private static ToolItem itemZ2A;
	private static ToolItem itemA2Z;
	private static ToolItem itemRecentFile;
	private static CCombo comboIndex;
	private static Spinner tableHeightSpin;
	private static ToolItem sep;
	private static ToolBar filterToolbar;
	
	private String m_queryRegString = "";
	private static ToolItem btnManualUpdateNow = null;
	private static ToolItem btnDelete;
	private static ToolItem btnOpen;
	private static ToolItem btnCopy;
	private static ToolItem btnMove;
	static Spinner spinnerFontsize;
	static CCombo cbmFontName;
	private String m_errFilename  = "";
	private static ToolItem btnFindNext;
	private static ToolItem btnFindPrev;
	private static ToolBar NextPrevBar;
	private static ShakeMouseDetector _ShakeMouseDetector;
	private static String message  = "";
	private static Notification news;
	static int WM_CLOSEEventTime = 0;
	private static ToolItem abstractViewItem;
	private static ToolItem PDFPreViewItem;
	private static ToolItem txtViewItem;
	private static ToolItem lineViewItem;
	private static Button RdoSeachFilename;
	private static Button RdoSearchContent;
	private static RecentList recentList = null;
	private static MyBrowser browser;
	private static StackLayout stackLayout;
	private static MySynonymLink lkSynonym;
	private static boolean bFirstSearchDone = false;
	/**
	 * These weights are restored when leaving the web view; {3, 1} gives the first pane three
	 * quarters of the space.
	 */
	private static int[] savedSashWeights = {3, 1}; // Default values: sash weights before switching to web view
	
	public static void SetsearchKey(String string) {
		searchKey = string;
	}
	public static void SearchTextChange(String strSearchText){
		if (!bSearchContents){
			SearchFileName(strSearchText);
		}
	}
	
	@Override
	public searchFolder getSearchFolder() {
		return _sf;
	}

	// Get the name of the operating system
	private static String getOSString(){
		String osName = System.getProperty("os.name");
		return osName;
	}

	//Pick the logo picture by index agent mode and color theme
	private static String getSearchleftPic(boolean bTouched){
		String strPic = "";	    
     	int iColorTheme= configclass.getInstance("config.xml").getColorTheme();
     	boolean isDarkMode = (iColorTheme== 1);

			// IndexAgent "0" and "1" pick the client and agent images. Any other value, including
			// empty, falls back to the desktop images.
			if("0".equals(configclass.getInstance("config.xml").getIndexAgent()))
				strPic = bTouched ? innergetTranslate("clientleftTouched"): innergetTranslate("clientleft");
			else if("1".equals(configclass.getInstance("config.xml").getIndexAgent()))
				strPic = bTouched ? innergetTranslate("agentleftTouched") :innergetTranslate("agentleft");
			else
				strPic = bTouched ? innergetTranslate("desktopleftTouched"):innergetTranslate("desktopleft");
		
			// In dark theme the image name gets a _dark suffix before its extension, e.g.
			// clientleft.png becomes clientleft_dark.png. Names ending in neither .png nor .gif
			// are kept unchanged.
			if (isDarkMode && strPic != null) {
				if (strPic.endsWith(".png")) {
					strPic = strPic.replace(".png", "_dark.png");
				} else if (strPic.endsWith(".gif")) {
					strPic = strPic.replace(".gif", "_dark.gif");
				}
			}
		
		return strPic;
	}

	@Override
	public InterfaceAsynSearchDisplayEvent getInterfaceAsynSearchDisplayEvent() {
		return mainUI;
	}

	//Initialize Display Mode
	/**
	 * get default screen's DPI, to detect HD or tablet
	 */
	public static void InitDisplayMode() {
		UtilityClass.initDpiScaling();
		String isTabletMode = configclass.getInstance("config.xml").getTabletVer();
		// Get the system's scaling factor
		float scale = UtilityClass.getScale();
		// Tablet mode is only switched on, and only when the scale is above 1 and no tablet
		// setting exists yet. An existing value, including "0", is never overwritten here.
		if(scale > 1f && isTabletMode.isEmpty()){
			configclass.getInstance("config.xml").setTabletVer(1);
			isTabletMode = "1";
		}
	}
	// the entry to start the application
	public static void main(String[] args) {
		// This check runs before any Display exists, so on a non-64-bit OS no window is ever
		// created.
		if (!UtilityClass.is64BitOS()) {
			System.out.println("not 64 bit");
			return;
		}
		
		//if "_UnRegister" start the application, means the user want to deregister this program in Windows
		if(args.length > 0){
			// The match is exact and case-sensitive. Certificate removal runs without creating any
			// UI.
			if ("_UnRegister".equals(args[0]))
			{
				ExportRemoveRegisterCert();
				return;
			}
		}	
		final Display display = new Display ();
		shlmain =  new Shell(display);
		// DPI scaling must be set up before scaleForDpi is used, or the 1066x764 base size would
		// not be scaled.
		UtilityClass.initDpiScaling();
		shlmain.setSize(UtilityClass.scaleForDpi(1066), UtilityClass.scaleForDpi(764));
		shlmain.setMaximized(true);
		shlmain.setLayout(new FillLayout());
		InitConfig();
		//define the socket for the main program
		try {
			if ("none".equals(configclass.getInstance("config.xml").getIndexDir())) {
				// first time run.
				int iFreePort = 4000;
				while(true){
					iFreePort ++;
					try {
						socket = new ServerSocket(iFreePort, 10,InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
						socket.close();
						socket = null;
						configclass.getInstance("config.xml").setPort(iFreePort);
						configclass.getInstance("config.xml").Save();
						break;
					} catch (IOException e1) {
						 UtilityClass.OutputLogFile("the port is used:" + iFreePort);
						 // The probe stops once a failing port is above 55000. In that case no
						 // port is saved, and the bind below uses whatever port config.xml already
						 // holds.
						 if (iFreePort > 55000)
							 break;
					}
				}
			}
			
			// This socket stays open for the life of the process and serves as the single-instance
			// lock. A second instance fails here with BindException and shows the Must1Instance
			// message.
			socket = new ServerSocket(configclass.getInstance("config.xml").getPort(), 10,InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
		}
		catch(BindException b)
		{
			// the port is taken: another instance is running
			UtilityClass.OutputLogFile(b.getMessage());
			MessageBox messageBox = new MessageBox(shlmain,SWT.ICON_INFORMATION| SWT.OK);
			messageBox.setText(innergetTranslate("Info"));
			messageBox.setMessage(innergetTranslate("Must1Instance"));
			messageBox.open();
			shlmain.dispose();
			display.dispose();
			return;
		} catch (Exception c) {
			UtilityClass.OutputLogFile(c.getMessage());
		}	
		//Show the register notice dialog
		if(!ShowRegisterNoticeDlg(display))
		{
			mainUI.exit ();
			display.dispose();
			return;
		}
		// Initailize the business objects
		InitBizObjects();
		// Initialize image resources
		ResourceManager.getInstance().initResources(Display.getDefault());
		// Load the logo images
		ResourceManager.getInstance().loadLogoImages(getSearchleftPic(false), getSearchleftPic(true));
		
		int iColorTheme= configclass.getInstance("config.xml").getColorTheme();
		ColorManager.setColorTheme(iColorTheme);
		// Initialize Display Mode, tablet or HD
		InitDisplayMode();
		
		String strIndexFolder = configclass.getInstance("config.xml").getIndexDir();
		// Both "none" and a blank path mean no index location is set. Cancelling the options
		// dialog ends the program.
		if( "none".equals(strIndexFolder) || strIndexFolder.trim().isEmpty()){
			if(!ShowOptionDlg(true)){
				mainUI.exit ();
				display.dispose();
				return;
			}
		}
		// Create all widgets
		CreateContents(display);	
		shlmain.open ();
		// Bounds are read after shlmain.open(), once layout has run. For example, barMargin 10,
		// text height 30 and a composite at y 5 give 45; with a client height of 700 the weights
		// become {45, 655}.
		int barHeight = UtilityClass.barMargin + txtSearchString.getBounds().height + compositeText.getBaseComposite().getLocation().y;
		int totalHeigh = mainSash.getClientArea().height;
		// The top pane only ever grows to fit the search bar. If the measured height is not larger
		// than UtilityClass.barHeight, the sash weights are left as they are.
		if (barHeight > UtilityClass.barHeight){
			UtilityClass.barHeight =  barHeight;
			mainSash.setWeights(new int[] {UtilityClass.barHeight, totalHeigh - UtilityClass.barHeight});
		}
		shlmain.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent arg0){
				if(UtilityClass.DebugMode){
					System.out.println("shlmain disposing");
				}
				SaveWindowsStatebeforeShellDispose();
			}
		});	
		UtilityClass.RefreshNotificationArea();
		Iconize();
		if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent())){
			// Folder monitoring starts only in tray mode and only after a finished index (progress
			// "100"). Otherwise the label just reports that monitoring is off.
			if (!statusLabel.isDisposed() && "1".equals(configclass.getInstance("config.xml").getIsTrayProgram()) 
					&& "100".equals(configclass.getInstance("config.xml").getProgress())){
				iconTray.StartMonitorFolders();
				statusLabel.setText(innergetTranslate("IconMsgEndMonitor"));
			}
			else
				statusLabel.setText(innergetTranslate("IconMsgEndUnMonitor"));
		}
		// shlmain is checked for null as well as disposal before each dispatch round.
		while(shlmain != null && !shlmain.isDisposed()) {
			if (!display.readAndDispatch ())
				display.sleep ();
		}
		mainUI.exit ();
		if(UtilityClass.DebugMode){
			System.out.println("before disposeResource");
		}
		// Dispose image resources before disposing the display
		ResourceManager.getInstance().disposeResources();
		display.dispose();
	}

	@Override
	public void NotifyIndexFolderChange(String oldFolder, String newFolder) {
		
		final String oldF = oldFolder;
		final String newF = newFolder;
		// Widgets may only be touched on the SWT UI thread, so the message box is posted there.
		// The folder names are copied into finals so the Runnable can capture them.
		Display.getDefault().asyncExec(new Runnable() {			
			
			@Override
			public void run() {
				MessageBox messageBox = new MessageBox(shlmain,SWT.ICON_INFORMATION| SWT.OK);
				messageBox.setText(innergetTranslate("Info"));
				String 	str = String.format(innergetTranslate("IndexFolderChanged"), oldF, newF) ;
				messageBox.setMessage(str);
				messageBox.open();
			}
		});		
		
	}	
	
	@Override
	public void NotifyDiskChange(String strFolder) {
		
		Display.getDefault().asyncExec(new Runnable() {			
			
			@Override
			public void run() {
				MessageBox messageBox = new MessageBox(shlmain,SWT.ICON_INFORMATION| SWT.OK);
				messageBox.setText(innergetTranslate("Info"));
				messageBox.setMessage(innergetTranslate("DiskChanged"));
				messageBox.open();
			}
		});		
	}
	
	@Override
	public void OnDeleteIndexFile(String filename, boolean stopSignal, int iTotal, int iCur) {
		final String _filename = filename;
		final boolean isStop = stopSignal;
		// The Runnable can run after the window is closed, so statusLabel is checked for disposal
		// before use. The tray tip is updated either way.
		Display.getDefault().asyncExec(new Runnable() {				
			@Override
			public void run() {
				if (isStop){
					if (!statusLabel.isDisposed())
						statusLabel.setText(innergetTranslate("WillPause"));
					iconTray.setTipText(innergetTranslate("WillPause"), false);
				}
				else{
					if (!statusLabel.isDisposed())
						statusLabel.setText(_filename + innergetTranslate("IndexDeleted"));
					iconTray.setTipText(innergetTranslate("IndexDeleted"), false);
				}
			}
		});	
	}
	/*
	 * Iconize the program. Run or exit the iconized program
	 */
	private static void Iconize() {
		boolean isTrayApp = "1".equals(configclass.getInstance("config.xml").getIsTrayProgram()); //is tray icon
		if (isTrayApp){
			// run in tray
			if (trayItem == null || trayItem.isDisposed()){
				trayItem = iconTray.InitIconTray(mainUI, shlmain, UIGen);
				if (trayItem != null){
					iconshellAdapter = new IconShellAdapter();
					iconshellAdapter.init(shlmain, mainUI);
					shlmain.addShellListener(iconshellAdapter);
					shlmain.setMinimized(true);
					shlmain.setVisible(false);
					// register key board hook
					UtilityClass.KeyboardHookInstall(mainUI);
					// The hotkey setting must be numeric; parseInt throws on any other text.
					UtilityClass.keyIndex = Integer.parseInt(configclass.getInstance("config.xml").getMainScreenHotkey());
					iconTray.setTipText(Mytranslator.getInstance().getTranslate("IconMsgWorkinInTray"),true);
					iconTray.setTipText(Mytranslator.getInstance().getTranslate("IconMsgWorkinInTray"),false);
					OnAddIconTray();
				}
			}
		}
		else{
			// Leaving tray mode removes the iconify listener so shell events no longer go to the
			// tray adapter.
			if (trayItem != null && !trayItem.isDisposed()){
				// stop monitoring
				iconTray.exitIconTray(false);
				shlmain.removeShellListener(iconshellAdapter);
				iconshellAdapter = null;
				trayItem = null;
				OnRemoveIcon();
			}					
			// resume the index work?
			if("100".equals(configclass.getInstance("config.xml").getProgress()) ||  configclass.getInstance("config.xml").getLastTimeReturnVal() == 0)
				return;
			String strSearchOption = configclass.getInstance("config.xml").getSearchOption();
			// The search option setting must be numeric; valueOf throws otherwise.
			int iSearch = Integer.valueOf(strSearchOption);
			// All three of these saved options resume the same way, by comparing snapshots in a
			// NonRealTimeIndexUpdateThread. Any other option resumes by folder.
			if (iSearch == UtilityClass.SearchOptionResumeIndexByCompareSnapshot 
					|| iSearch == UtilityClass.SearchOptionNonRealTimeIndexUpdate
					|| iSearch == UtilityClass.SearchOptionRealTimeIndexUpdate ){
				// resume compare index date folder
				searchOption = UtilityClass.SearchOptionResumeIndexByCompareSnapshot;
				if(UtilityClass.DebugMode){
					System.out.println("searchoption = " + searchOption);
				}
				NonRealTimeIndexUpdateThread updateThread = new NonRealTimeIndexUpdateThread();
				updateThread.init(mainUI,searchOption);
				updateThread.start();
			}
			else{	
				searchOption = UtilityClass.SearchOptionResumeIndexByFolder;
				if(UtilityClass.DebugMode){
					System.out.println("searchoption = " + searchOption);
				}
				StartIndexThread("dummy", searchOption,"filedate",false,filterDlgData,"","");
			}
		}
	}
	
	private static void OnRemoveIcon() {
	}
	
	private static void OnAddIconTray() {
		if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent())){
			// index immediately.
			mainUI.CreateIndexData(false, true);
		}
	}
	
	private static boolean ValidateIndexDataFolder(){
		
		String strFolder = configclass.getInstance("config.xml").getIndexDir();
		boolean bRet = true;
		// Return value 1 from isWritable is accepted as is. For 0 the index disk is checked as
		// well. Any other value shows the access-right message.
		int iRet = UtilityClass.isWritable(strFolder);
		if (iRet == 0 ){
			if(!SearchBiz.checkIndexDataHD()){
				bRet = false;
			}else
				bRet = true;
		}
		else
			if ( iRet != 1 ){
				// no access right to this folder
				MessageBox messageBox = new MessageBox(shlmain,SWT.ICON_INFORMATION| SWT.OK );
				messageBox.setText(innergetTranslate("Info"));
				messageBox.setMessage(innergetTranslate("NeedWriteAccessRight") +strFolder );
				messageBox.open();
				bRet = false;
			}

		// On failure the index folder is cleared and the options dialog reopened. The method still
		// returns false, whatever the user chose in the dialog.
		if (!bRet){
			configclass.getInstance("config.xml").setIndexDir("");
			ShowOptionDlg(false);
		}
		return bRet;
	}
	
	private static boolean ValidateSearchFolder(){		
		boolean bRet = true;
		String strErrorPath = "";
		int index = _sf.getCurrentIndex();
			String includePathString = _sf.getIncludeFolder(index);
			// Include folders are separated by semicolons. Every one must give isReadable == 1,
			// and all failing paths are listed together in one message.
			if(includePathString.contains(";"))
			{
				String[] strInclude = includePathString.split(";");
				for(String strPath : strInclude) 
					if (UtilityClass.isReadable(strPath) != 1) {
						// no read right to this folder			
						strErrorPath += System.getProperty("line.separator") +  strPath;
					}
			}
			else if(UtilityClass.isReadable(includePathString ) != 1){		
				// no read right to this folder
				strErrorPath += System.getProperty("line.separator") +  includePathString;
			}
		if (!strErrorPath.isEmpty()){
			bRet = false;
			MessageBox messageBox = new MessageBox(shlmain,SWT.ICON_INFORMATION| SWT.OK);
			messageBox.setText(innergetTranslate("Info"));
			messageBox.setMessage(innergetTranslate("NoFolder") + System.getProperty("line.separator") +  strErrorPath );
			messageBox.open();		
			ShowOptionDlg(false);
		}
		return bRet;
	}
	
	/**
	 * Start creating index
	 * 
	 * @param	bReindex: if set to true, re-create index on all entries, else 
	 * resume or update the index
	 * 
	 * @param withWarning if true then ask the user to confirm before indexing,
	 * if users choose "cancel", then the indexing work is skipped
	 * 
	 */
	@Override
	public void CreateIndexData(boolean bReindex, boolean withWarning) {
		// Progress "100" means indexing is complete. Only an explicit reindex goes past this point
		// then.
		if ("100".equals(configclass.getInstance("config.xml").getProgress()) && !bReindex){
			// already index. Do this when resume or no indexing before
			return;
		}
		boolean bContinue = true;
		if (!ValidateSearchFolder())
			return;
		
		if (!ValidateIndexDataFolder())
			return;
		
		try {
			// The working directory must be writable too. If its path cannot be resolved, the
			// exception is ignored and indexing goes ahead.
			String curPath = new File("." ).getCanonicalPath();
			if (UtilityClass.isWritable(curPath) != 1 ){
				// no access right to current folder
				MessageBox messageBox1 = new MessageBox(shlmain,SWT.ICON_INFORMATION| SWT.OK );
				messageBox1.setText(innergetTranslate("Info"));
				messageBox1.setMessage(innergetTranslate("NeedWriteAccessRight") + curPath );
				messageBox1.open();
				return;
			}
		} catch (Exception e1) {
		}
		// The user is asked to confirm only when warnings are requested, no stop file is pending
		// and the resident mode is not MANUAL.
		if(withWarning && configclass.getInstance("config.xml").getStopFile().isEmpty() && configclass.getInstance("config.xml").getResidentMode() != UtilityClass.TimeMode.MANUAL.ordinal()){
			MessageBox messageBox1 = new MessageBox(shlmain,SWT.ICON_INFORMATION| SWT.OK | SWT.CANCEL );
			messageBox1.setText(innergetTranslate("Info"));
			messageBox1.setMessage(innergetTranslate("ConfirmCreateIndexData") );
			if (SWT.CANCEL ==  messageBox1.open()){
				// user declined: mark the indexing as done
				configclass.getInstance("config.xml").setProgress("100");
				bContinue = false;
			}
		}
			
		if (bContinue){
			
			if (!"100".equals(configclass.getInstance("config.xml").getProgress()) || bReindex){
				// no indexing ahead. Do this when resume or no indexing before
				
				if(bReindex){
					searchOption = UtilityClass.SearchOptionAllReindex;
				}
				else{
					// A nonzero last return value means the previous run stopped part way, so
					// indexing resumes by folder. Zero means only updating.
					if(configclass.getInstance("config.xml").getLastTimeReturnVal() != 0)
						searchOption = UtilityClass.SearchOptionResumeIndexByFolder;
					else
						searchOption = UtilityClass.SearchOptionReUpdate;
				}
				// Folder monitoring is stopped and the current search reset before the index
				// thread starts.
				iconTray.EndMonitorFolders();
				ResetSearch();
				
				StartIndexThread("dummy", searchOption,"filedate",false,filterDlgData,"","");
			} else {
				mainUI.SetStopSignal(true);
			}
		}
	}

}
