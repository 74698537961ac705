/*
 * Builds and runs the main SWT window of a desktop file and content search tool, and receives the
 * callbacks that background index and search threads make into it. main checks for a 64-bit OS and
 * loads config.xml. It holds a loopback ServerSocket so that only one instance runs, shows the
 * licence notice and, on first run, the option dialog. It then builds every widget in
 * CreateContents and spins the SWT event loop. Most state is static and shared between the static
 * UI code and the singleton mainUI: the search mode flag, the search key, the chosen search
 * option, the filter bean, the search-folder bean and the AsynStop stop flag. Worker threads call
 * the interface methods, which post widget updates to the display thread with asyncExec or
 * syncExec.
 */
package ui;

import Interface.Mytranslator;
import biz.Certificate;
import biz.DocPreview;
import biz.DocxPreview;
import biz.ExcelPreview;
import biz.FilterDlgData;
import biz.HardDiskMap;
import biz.HttpServer;
import biz.Notification;
import biz.OdtPreview;
import biz.PDFPreview;
import biz.PPTPreview;
import biz.PPTXPreview;
import biz.RecentFileData;
import biz.RecentList;
import biz.SearchBiz;
import biz.TextScrollDataProvider;
import biz.UnhandledFileListWrapper;
import biz.configclass;
import biz.loggerWrapper;
import biz.searchFolder;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.apache.commons.io.FileUtils;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.nebula.widgets.pagination.PageableController;
import org.eclipse.nebula.widgets.pagination.collections.PageResult;
import org.eclipse.nebula.widgets.pagination.collections.PageResultLoaderList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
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

	/** 検索文字列入力エディット */
	private static SearchText txtSearchString;	//the searchtext widget for index and search
	private static CompositeSearchText compositeText; // composite include the TxtSearch(globalProgressBar)
	/**
	 * Shared stop flag. SetStopSignal and setStop write it, and stop() returns it to workers and
	 * menus. It starts as true, so nothing counts as running until SetStopSignal(false) is called
	 * before a thread starts.
	 */
	private static boolean AsynStop = true; // does user stop an asynchronous search?

	/**
	 * Read when each SearchThread is created and by most handlers to pick between content and
	 * file-name behaviour. The radio buttons, their labels and the recent-file dialog write it.
	 */
	static boolean bSearchContents = true;	// true - Search Contents, false - Search files

	/** 進捗Label。*/
	private static Label statusLabel; //display status messages on the bottom of the page
	private static Composite globalStatusComp; // composite include globalStatusLabel(both), progressbar
	private static Label globalStatusLabel; //display overlay status messages on the progressbar
	private static MyProgress globalProgressBar; //display overlay progress svg animation on the top of the progressbar
	private String sFilename;	//select the searched results file name
	/**
	 * Set by Search and openRecentFileDlg through UtilityClass.getSearchKey. SortMenu and
	 * RefreshSearchResult reuse it to rerun the last query, and the text views use it with its
	 * AND/OR words stripped.
	 */
	private static String searchKey = "";	//the current searched key string
	public static Label btnSearch;	//the search button
	/**
	 * Despite its comment, this holds the size of the last result list. _OnSearchFinished sets it
	 * and _onReset sets it to 0, and a value above 1 enables the sort toolbar.
	 */
	private static int nCount = 0;	//mouse counter in the search button
	private static Composite upperBtnComp;// Index button composite
	private static Composite rightPaneComp;//the right part of the main sash form
	private static Composite rightPaneStackComp;// all furncations buttons & filter .etc
	private static Composite leftPaneComp;//contains blank image & results table
	private static Composite leftrightComp;//the sashform for right & left part(left not enabled now)

	// this is the root composite
	private static Composite mainComposite;//the content of main sash composite
	private static Composite bottomPaneComp;//the status bar composite
	private static SashForm sash;//the sash form dragged by user
	/**
	 * Becomes true only at the end of CreateContents. DoubleClickCtrl does nothing until then, so
	 * a hotkey or mouse shake during start-up cannot show a half-built window.
	 */
	private static boolean bIsShowable = false;//is preview of current file window shown
	static Button ChkShowlineNo; // check box to show line numbers
	private static Shell shlmain;// The main window

	/**
	 * Singleton created in InitConfig. The static code reaches instance members through it, so
	 * InitConfig must run before any method that calls mainUI.
	 */
	private static MainUI mainUI = null;// the instance of this class
	private static UIGeneral UIGen = null;// the beans to keep all contents of this program
	/**
	 * Overwritten just before each StartIndexThread or NonRealTimeIndexUpdateThread start, so it
	 * only holds the option of the most recent run.
	 */
	private static int searchOption;// the searchoption of this search,such as live index, only reindex stopped .etc
	private static IconShellAdapter iconshellAdapter = null;// the shell listener to handle iconify
	private static TrayItem trayItem = null; // The tray icons
	public static ServerSocket socket = null; // save the socket opened
	private static searchFolder _sf;// the folder bean that contains the path to search

	//--
	// Menu ID and Event process
	private static String strMenuSortbyTimeAscending = "SortbyTimeAscending";// sort by file time ascending
	/**
	 * These six ids are only compared with one another. Toolbar items and popup entries pass them
	 * to SortMenu, which maps each to a sort field and direction, and SetSortMenuItemState uses
	 * them to check the matching toolbar button.
	 */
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

	/**
	 * Created lazily by Search, OnFilterSearch, FilterMenu and InitFilterDlgData. Start-up paths
	 * such as Iconize can still pass it to StartIndexThread while it is null.
	 */
	private static FilterDlgData filterDlgData = null;// file filter bean
	/**
	 * Rebuilt from scratch on every click of the options label, together with the menu items
	 * below.
	 */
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
	
	
	/**
	 * Paths checked in the result table. OnFilterSearch replaces the list, onTableItemChecked adds
	 * or removes entries, and it is copied into filterDlgData before each search.
	 */
	private ArrayList<String> pathFilter  = new ArrayList<String>();

	/**
	 * Most recent previewer for each file type. OnclickPDFPreview replaces the matching field when
	 * it opens a file of that type, so hasNext, hasPrevious and the Browse methods page through
	 * the last previewed document of that type.
	 */
	PDFPreview pd = null;
	ExcelPreview ep = null;
	DocPreview wd = null;
	DocxPreview wdx = null;
	PPTPreview pt = null;
	PPTXPreview ptx = null;
	OdtPreview od = null;
	private static Label lblSearchContent;
	private static Label lblSearchFilename;
	private static gif logo;//logo animation
	private static ToolItem itemClear;
	private static ToolItem itemFilter;	

	// used as filler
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
	
	/**
	 * Query string reported by the last finished search. It is handed to the text-view methods
	 * along with the file id.
	 */
	private String m_queryRegString = "";
	private static ToolItem btnManualUpdateNow = null;
	private static ToolItem btnDelete;
	private static ToolItem btnOpen;
	private static ToolItem btnCopy;
	private static ToolItem btnMove;
	static Spinner spinnerFontsize;
	static CCombo cbmFontName;
	/**
	 * File at which indexing stopped, as reported by NotifyStopAtFile. OnCreateDirIndexFinished
	 * saves it as the config StopFile and clears it after a run that was not cancelled.
	 */
	private String m_errFilename  = "";

	// Next/Prev navigation buttons
	private static ToolItem btnFindNext;
	private static ToolItem btnFindPrev;
	private static ToolBar NextPrevBar;
	private static ShakeMouseDetector _ShakeMouseDetector;
	/**
	 * News text that Notification.AnyNews returns in InitConfig. When it is empty the plain
	 * notification icons are used, and a click reads the notify file instead.
	 */
	private static String message  = "";
	private static Notification news;

	/**
	 * Time of the previous Close event. Two Close events fewer than 10 time units apart make the
	 * Close handler call exit.
	 */
	static int WM_CLOSEEventTime = 0;

	// Bottom bar buttons
	private static ToolItem abstractViewItem;
	private static ToolItem PDFPreViewItem;
	private static ToolItem txtViewItem;
	private static ToolItem lineViewItem;
	private static Button RdoSeachFilename;
	private static Button RdoSearchContent;

	// search history
	private static RecentList recentList = null;
	private static MyBrowser browser;
	private static StackLayout stackLayout;

	// Link that offers synonym expansion for the search text
	private static MySynonymLink lkSynonym;

	/**
	 * Set once by showSplitLayout on the first search. It decides whether the live sash weights or
	 * savedSashWeights are saved, and isHomepageView returns its negation.
	 */
	private static boolean bFirstSearchDone = false;

	/**
	 * Left and right weights for the result/detail split. They are kept here rather than applied
	 * at start-up; the default is 3:1.
	 */
	// temporarily saves the sash weights until the content display pane is shown
	// 默认比例(only initial)
	private static int[] savedSashWeights = {3, 1}; // Default values: sash weights before switching to web view
	
	/**
	 * Replaces the key that SortMenu and RefreshSearchResult reuse, without starting a search.
	 */
	public static void SetsearchKey(String string) {
		searchKey = string;
	}
	/**
	 * Starts a file-name search on each text change, but only in file-name mode. Content search
	 * waits for Search to run explicitly.
	 */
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
		// Reads the JVM os.name system property.
		String osName = System.getProperty("os.name");
		return osName;
	}

	//Pick the logo picture by index agent mode and color theme
	private static String getSearchleftPic(boolean bTouched){
		// Picks the logo picture through the translation table, by index agent mode ("0", "1" or
		// anything else) and hover state. In colour theme 1 it switches to the dark variant of the
		// file.
		String strPic = "";	    
     	int iColorTheme= configclass.getInstance("config.xml").getColorTheme();
     	boolean isDarkMode = (iColorTheme== 1);

			// The picture path is itself a translated value, so each language resource names its
			// own image.
			if("0".equals(configclass.getInstance("config.xml").getIndexAgent()))
				strPic = bTouched ? innergetTranslate("clientleftTouched"): innergetTranslate("clientleft");
			else if("1".equals(configclass.getInstance("config.xml").getIndexAgent()))
				strPic = bTouched ? innergetTranslate("agentleftTouched") :innergetTranslate("agentleft");
			else
				strPic = bTouched ? innergetTranslate("desktopleftTouched"):innergetTranslate("desktopleft");
		
			// The dark variant is named by inserting _dark before the extension, so "x.gif"
			// becomes "x_dark.gif". Other extensions are left unchanged.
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
		// Sets up DPI scaling. When the system scale is above 1 and no tablet flag has been stored
		// yet, it stores 1, so the flag is only written once.
		UtilityClass.initDpiScaling();
		String isTabletMode = configclass.getInstance("config.xml").getTabletVer();
		// Get the system's scaling factor
		float scale = UtilityClass.getScale();
		if(scale > 1f && isTabletMode.isEmpty()){
			configclass.getInstance("config.xml").setTabletVer(1);
			isTabletMode = "1";
		}
	}
	// the entry to start the application
	public static void main(String[] args) {
		// The program refuses to start on a non-64-bit OS and only prints a console line.
		if (!UtilityClass.is64BitOS()) {
			System.out.println("not 64 bit");
			return;
		}
		
		//if "_UnRegister" start the application, means the user want to deregister this program in Windows
		if(args.length > 0){
			// Started with the argument _UnRegister, it only removes the licence and returns,
			// before any Display is created.
			if ("_UnRegister".equals(args[0]))
			{
				ExportRemoveRegisterCert();
				return;
			}
		}	
		// The shell is sized from the DPI-scaled defaults and maximized here, and CreateContents
		// can later apply the saved size.
		final Display display = new Display ();
		shlmain =  new Shell(display);
		UtilityClass.initDpiScaling();
		shlmain.setSize(UtilityClass.scaleForDpi(1066), UtilityClass.scaleForDpi(764));
		shlmain.setMaximized(true);
		shlmain.setLayout(new FillLayout());
		// Must come before ShowRegisterNoticeDlg and the rest, because it creates mainUI, _sf and
		// UIGen and loads the language.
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
						 // A busy port is only logged. Past 55000 the loop gives up and leaves the
						 // stored port as it was.
						 UtilityClass.OutputLogFile("the port is used:" + iFreePort);
						 if (iFreePort > 55000)
							 break;
					}
				}
			}
			
			// Binds the saved port again and keeps it open. While this process lives, any other
			// instance hits BindException here.
			socket = new ServerSocket(configclass.getInstance("config.xml").getPort(), 10,InetAddress.getByAddress(new byte[]{127, 0, 0, 1}));
		}
		catch(BindException b)
		{
			// the port is taken: another instance is running
			UtilityClass.OutputLogFile(b.getMessage());
			// Another instance holds the port, so this one shows the single-instance notice and
			// tears down its shell and display.
			MessageBox messageBox = new MessageBox(shlmain,SWT.ICON_INFORMATION| SWT.OK);
			messageBox.setText(innergetTranslate("Info"));
			messageBox.setMessage(innergetTranslate("Must1Instance"));
			messageBox.open();
			shlmain.dispose();
			display.dispose();
			return;
		} catch (Exception c) {
			// Other failures are only logged. socket can then stay null and start-up goes on
			// without the guard.
			UtilityClass.OutputLogFile(c.getMessage());
		}	
		//Show the register notice dialog
		if(!ShowRegisterNoticeDlg(display))
		{
			// The user dismissed the licence notice, so the program shuts down before any widgets
			// are built.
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
		// The colour theme is applied before widgets are created, so ColorManager hands out theme
		// colours from the start.
		ColorManager.setColorTheme(iColorTheme);
		// Initialize Display Mode, tablet or HD
		InitDisplayMode();
		
		String strIndexFolder = configclass.getInstance("config.xml").getIndexDir();
		// With no usable index folder the option dialog opens in first-run mode, and cancelling it
		// ends the program.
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
		// Measured after open so that real bounds are available. Example: with a margin of 10, a
		// text height of 30 and a composite y of 8, barHeight becomes 48. If that exceeds the
		// stored bar height, the top pane gets 48 parts of the total height.
		int barHeight = UtilityClass.barMargin + txtSearchString.getBounds().height + compositeText.getBaseComposite().getLocation().y;
		int totalHeigh = mainSash.getClientArea().height;
		if (barHeight > UtilityClass.barHeight){
			UtilityClass.barHeight =  barHeight;
			mainSash.setWeights(new int[] {UtilityClass.barHeight, totalHeigh - UtilityClass.barHeight});
		}
		// State is saved when the shell is disposed, while the sash and shell still exist to be
		// read.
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
		// May hide the window into the tray, or resume unfinished indexing.
		Iconize();
		// Non-client modes show whether folder monitoring runs. Monitoring starts only when the
		// tray option is on and the index progress is "100".
		if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent())){
			if (!statusLabel.isDisposed() && "1".equals(configclass.getInstance("config.xml").getIsTrayProgram()) 
					&& "100".equals(configclass.getInstance("config.xml").getProgress())){
				iconTray.StartMonitorFolders();
				statusLabel.setText(innergetTranslate("IconMsgEndMonitor"));
			}
			else
				statusLabel.setText(innergetTranslate("IconMsgEndUnMonitor"));
		}
		// The loop ends when the shell is disposed or when exit sets shlmain to null.
		while(shlmain != null && !shlmain.isDisposed()) {
			if (!display.readAndDispatch ())
				display.sleep ();
		}
		// exit runs again after the loop ends. Its null checks make the second pass skip the shell
		// and socket it already released. Image resources must be disposed before the display.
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
		// In tray mode it creates the tray icon once, attaches the iconify listener, hides the
		// shell, installs the keyboard hook with the configured hotkey index and may start
		// indexing. Otherwise it removes any tray icon and resumes indexing that did not finish
		// last time.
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
					// The hotkey setting is parsed as an integer index, so a non-numeric value
					// throws here.
					UtilityClass.keyIndex = Integer.parseInt(configclass.getInstance("config.xml").getMainScreenHotkey());
					iconTray.setTipText(Mytranslator.getInstance().getTranslate("IconMsgWorkinInTray"),true);
					iconTray.setTipText(Mytranslator.getInstance().getTranslate("IconMsgWorkinInTray"),false);
					OnAddIconTray();
				}
			}
		}
		else{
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
			int iSearch = Integer.valueOf(strSearchOption);
			// Snapshot, non-real-time and real-time options resume through the snapshot-comparing
			// update thread. Any other stored option resumes by folder through a SearchThread.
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
				// "dummy" is a placeholder key for an index-only run with no search text.
				StartIndexThread("dummy", searchOption,"filedate",false,filterDlgData,"","");
			}
		}
	}
	
	private static void OnRemoveIcon() {
	}
	
	private static void OnAddIconTray() {
		// Outside client mode, adding the tray icon starts indexing at once, with the confirmation
		// dialog.
		if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent())){
			// index immediately.
			mainUI.CreateIndexData(false, true);
		}
	}
	
	/**
	 * Returns false and opens the option dialog after clearing IndexDir when the index folder
	 * fails its checks. The caller then abandons the current action even if the user fixes the
	 * setting in the dialog.
	 */
	private static boolean ValidateIndexDataFolder(){
		
		String strFolder = configclass.getInstance("config.xml").getIndexDir();
		boolean bRet = true;
		// isWritable returns a code: 0 leads to the index disk check, 1 is accepted as is, and any
		// other value is reported as missing write access.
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

		if (!bRet){
			configclass.getInstance("config.xml").setIndexDir("");
			ShowOptionDlg(false);
		}
		return bRet;
	}
	
	/**
	 * Checks only the current index's include folders. A value such as "C:\a;D:\b" is split on
	 * ';', and every path whose isReadable result is not 1 is listed on its own line in the
	 * message.
	 */
	private static boolean ValidateSearchFolder(){		
		boolean bRet = true;
		String strErrorPath = "";
		int index = _sf.getCurrentIndex();
			String includePathString = _sf.getIncludeFolder(index);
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
		// Any unreadable path makes it show one message and open the option dialog, and the caller
		// stops.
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
		// Without a reindex request, a finished index ("100") is left alone. This covers both the
		// resume case and the first-run case.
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
			// The working directory must be writable. A failure to resolve it is ignored and
			// indexing goes on.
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
		// The confirmation is shown only when asked for, when no stop file is recorded and when
		// the resident mode is not MANUAL.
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
					// A reindex rebuilds everything. Otherwise a non-zero last return value, such
					// as the 1 stored after a cancelled run, resumes by folder, and 0 does a plain
					// update.
					searchOption = UtilityClass.SearchOptionAllReindex;
				}
				else{
					if(configclass.getInstance("config.xml").getLastTimeReturnVal() != 0)
						searchOption = UtilityClass.SearchOptionResumeIndexByFolder;
					else
						searchOption = UtilityClass.SearchOptionReUpdate;
				}
				// Folder monitoring is ended and ResetSearch clears the filter and empties the
				// table before the index thread starts.
				iconTray.EndMonitorFolders();
				ResetSearch();
				
				StartIndexThread("dummy", searchOption,"filedate",false,filterDlgData,"","");
			} else {
				mainUI.SetStopSignal(true);
			}
		}
	}

	@Override
	public void OnCompleteHandleAllFiles(String strCmd, String destFolderName) {
		if (!strCmd.equals("deleteCmd")) {
			try { // open the destination folder in explorer
				Runtime.getRuntime().exec(new String[] { "explorer", destFolderName });
			} catch (Exception ee) {
				UtilityClass.OutputLogFile(ee.getMessage());
			}
		}
		if (!strCmd.equals("copyCmd")) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					// A throwaway shell parents the notice and is disposed once the box closes.
					Shell shell = new Shell(Display.getDefault());
					MessageBox messageBox = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
					messageBox.setMessage(innergetTranslate("UpdateIndexAndSearch"));
					messageBox.open();
					shell.dispose();
				}
			});

		}

		// The final status text depends on the command: copy gets the completed-and-refresh
		// wording, and the others get plain completed.
		final String _strCmd = strCmd;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (!statusLabel.isDisposed()) {
					if (!_strCmd.equals("copyCmd")) {
						statusLabel.setText(innergetTranslate("completed"));
					} else {
						statusLabel.setText(innergetTranslate("completedAndRefresh"));
					}

				}

			}
		});

	}

	@Override
	public void OnHandleFile(String strCmd, String filename) {
		final String _strCmd = strCmd;
		final String _filename = filename;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (!statusLabel.isDisposed()) {
					statusLabel.setText(
							_filename + innergetTranslate("colon") + innergetTranslate(_strCmd) + innergetTranslate("ing"));
				}
			}
		});
	}

	@Override
	public void OnBeginEstimate(boolean stopSignal) {
		final boolean isStop = stopSignal;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (isStop) {
					if (!statusLabel.isDisposed()) {
						statusLabel.setText(innergetTranslate("WillPause"));
					}
					iconTray.setTipText(innergetTranslate("WillPause"), false);
				} else {
					if (!statusLabel.isDisposed()) {
						statusLabel.setText(innergetTranslate("BeginCountingFile"));
					}
					iconTray.setTipText(innergetTranslate("BeginCountingFile"), false);
				}
			}
		});
	}

	@Override
	public void OnEndEstimate(boolean stopSignal) {
		final boolean isStop = stopSignal;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (isStop) {
					if (!statusLabel.isDisposed()) {
						statusLabel.setText(innergetTranslate("WillPause"));
					}
					iconTray.setTipText(innergetTranslate("WillPause"), false);
				} else {
					if (!statusLabel.isDisposed()) {
						statusLabel.setText(innergetTranslate("EndCountingFile"));
					}
					iconTray.setTipText(innergetTranslate("EndCountingFile"), false);
				}
			}
		});
	}

	/**
	 * Outside client mode, every enabled index's include folders must be directories. The first
	 * one that is not shows an error and aborts the start. The method then stops any running index
	 * thread, clears the stop flag and starts a SearchThread with the given key, option, sort,
	 * filter and highlight target.
	 */
	private static void StartIndexThread(String strSearchKey, int strOption, String sortField, boolean bAsc,
			FilterDlgData filterDlgData, String strFilename, String strFileTime) {
		if (!("0".equals(configclass.getInstance("config.xml").getIndexAgent()))) {
			String strMsg = "";
			// check search folder
			for (int i = 0; i < _sf.getIndexNumber(); i++) {
				if (_sf.isEnable(i)) {

					String str = _sf.getIncludeFolder(i);
					String[] dirIncludeIndex = str.split(";");
					for (int j = 0; j < dirIncludeIndex.length; j++) {
						File file = new File(dirIncludeIndex[j]);
						// Reset for each path, so only the first bad folder is reported.
						strMsg = "";
						if (!file.isDirectory()) {
							// the directory error
							strMsg = dirIncludeIndex[j] + "\r\n" + innergetTranslate("ErrInSearchFolder");
						}
						if (!(strMsg.isEmpty())) {
							strMsg = innergetTranslate("error") + "\r\n" + strMsg + "\r\n"
									+ innergetTranslate("UseOptionDlg");
							UtilityClass.ErrMsgFromShell(shlmain, strMsg);
							return;
						}
					}

				}
			}

		}

		// The previous thread is stopped and waited for first. SetStopSignal(false) has to come
		// after that wait, or the new thread would start with the stop flag still set.
		mainUI.StopOtherCreateIndexThread();
		// new index creating thread
		mainUI.SetStopSignal(false);
		SearchThread aThread = new SearchThread();
		// The thread gets the shared name, which is how StopOtherCreateIndexThread finds it later.
		aThread.init(mainUI, _sf, strSearchKey, strOption, bSearchContents,
				UtilityClass._threadCreateIndexThreadOrSearch, strFilename, strFileTime);
		aThread.SetSort(sortField, bAsc);
		aThread.SetFilter(filterDlgData);
		aThread.start();
	}

	// stop other index creating
	@Override
	public void StopOtherCreateIndexThread() {
		if (UtilityClass.DebugMode) {
			System.out.println("StopOtherCreateIndexThread");
		}
		mainUI.SetStopSignal(true);
		try { // wait for the previous index creating thread, if there is one
			int threadCnt = Thread.activeCount();
			Thread[] threadArray = new Thread[threadCnt];
			// activeCount is only an estimate, so the loop is bounded by the number of threads
			// enumerate actually filled in.
			threadCnt = Thread.enumerate(threadArray);
			for (int i = 0; i < threadCnt; i++) {
				if (UtilityClass._threadCreateIndexThreadOrSearch.equals(threadArray[i].getName())) {
					threadArray[i].join(UtilityClass.TIMEOUT_FORINDEXTHREAD);
					// It stops after the first match, so at most one thread is waited for.
					break;
				}
				if (UtilityClass._threadMonitorFileHandle.equals(threadArray[i].getName())) {
					threadArray[i].join(UtilityClass.TIMEOUT_FORINDEXTHREAD);
					break;
				}
			}
		} catch (Exception e) {
			UtilityClass.OutputLogFile("error in stop the previous index creating thread.");
		}
	} 

	/**
	 * Shows an information box with the extra style bits and returns the button the user pressed.
	 */
	private static int AlertMsg(String strAlert, int style) {
		MessageBox messageBox = new MessageBox(shlmain, style|SWT.ICON_INFORMATION);
		messageBox.setMessage(strAlert);
		return messageBox.open();
	}

	/**
	 * The manual-update button is enabled outside client mode when the program either is not a
	 * tray program or is one in MANUAL resident mode.
	 */
	private static void setButtonIndexUpdateNowEnable() {
		if (btnManualUpdateNow != null && !(btnManualUpdateNow.isDisposed())) {
			boolean bMode = false;
			if (!("0".equals(configclass.getInstance("config.xml").getIndexAgent()))
					&& (!("1".equals(configclass.getInstance("config.xml").getIsTrayProgram()))
							|| ("1".equals(configclass.getInstance("config.xml").getIsTrayProgram())
									&& (configclass.getInstance("config.xml")
											.getResidentMode() == UtilityClass.TimeMode.MANUAL.ordinal())))) {
				bMode = true;
			}
			btnManualUpdateNow.setEnabled(bMode);
		}
	}

	/**
	 * A non-positive x, or one at or beyond the screen width minus minValue, falls back to
	 * minValue. Example on a 1920-wide screen with 50: 1900 becomes 50, 0 becomes 50, and 300
	 * stays 300. The screen size comes from AWT.
	 */
	private static int ValiadateX(int value, int minValue) {
		int newX = (value > 0) ? value : minValue;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		newX = (newX >= (screenSize.width - minValue)) ? minValue : newX;
		return (newX);
	}

	/**
	 * Same rule against the screen height. Example on a 1080-high screen with 50: 1040 becomes 50.
	 */
	private static int ValiadateY(int value, int minValue) {
		int newY = (value > 0) ? value : minValue;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		newY = (newY >= (screenSize.height - minValue)) ? minValue : newY;
		return (newY);
	}
    
    private static void CreateContents(Display display) 
    {
    	// DisplaySize is "w:h" or "w:h:x:y", and the pattern allows negative coordinates.
    	// "1200:800:-10:40" gives x -10, which ValiadateX turns into 50. Any other format falls
    	// back to the scaled default size.
    	String strSize = configclass.getInstance("config.xml").getDisplaySize();
    	String[] size = strSize.split(":");
    	if (strSize.matches("\\d+:\\d+(:-?\\d+:-?\\d+)?"))
    	{
			int x = (size.length == 4) ? Integer.valueOf(size[2]) : 0;
			int y = (size.length == 4) ? Integer.valueOf(size[3]) : 0;
			int width = Integer.valueOf(size[0]);
			int height = Integer.valueOf(size[1]);
		
			x = ValiadateX(x, 50);
			y = ValiadateY(y, 50);
					
			if (size.length == 2)
			{
				shlmain.setSize(width, height);
			}
			else if (size.length == 4)
			{
				shlmain.setSize(width, height);
		    	shlmain.setBounds(x, y, width, height);				
			}
    	}
    	else
    	{
    		shlmain.setSize(UtilityClass.scaleForDpi(1066), UtilityClass.scaleForDpi(764));
    	}
    	
    	// The saved size and position are set first and the window is then maximized.
    	shlmain.setMaximized(true);
    	
    	String strTitle;

    	if ("1".equals(configclass.getInstance("config.xml").getIndexAgent()))
    	{
    		strTitle = innergetTranslate("Title") + innergetTranslate("Version")	+ innergetTranslate("TitleAgent");
    	}
    	else if ("0".equals(configclass.getInstance("config.xml").getIndexAgent()))
    	{
    		strTitle = innergetTranslate("Title") + innergetTranslate("Version")	+ innergetTranslate("TitleClient");
    	}
    	else
    	{
    		strTitle = innergetTranslate("Title") + innergetTranslate("Version");
    	}

    	// The title suffix depends on the licence state. An expired trial gets no suffix.
    	if (mainUI.Licjudge() == UtilityClass.INIT_STATE.TRIAL_PERIOD)
    		strTitle += " : " + innergetTranslate("Trying");
    	else if (mainUI.Licjudge() == UtilityClass.INIT_STATE.VALID_LICENSE)
    		strTitle += " : " + innergetTranslate("ValidLic");
    	
    	shlmain.setText(strTitle);
    	
    	// Two Close events fewer than 10 time units apart call exit. Outside tray mode, every
    	// Close also stops threads, removes the keyboard hook and closes the single-instance
    	// socket. The event is not vetoed here.
    	shlmain.addListener(SWT.Close, new Listener() {
			
			public void handleEvent(Event event)
			{
				// Example: a Close at time 5000 stores 5000, and a second one at 5004 gives a
				// difference of 4, so exit runs.
				if (event.time - WM_CLOSEEventTime < 10)
				{
					mainUI.exit();
				}
				
				WM_CLOSEEventTime = event.time;
				
				if (!"1".equals(configclass.getInstance("config.xml").getIsTrayProgram()))
				{
					mainUI.SetStopSignal(true);
					UtilityClass.KeyboardHookUnInstall();
					
					try 
					{
						if (socket != null)
						{
							socket.close();
							socket = null;
						}
					}
					catch(Exception e) 
					{
						UtilityClass.OutputLogFile("socket close error:" + e.getMessage());
					}
				}
			}
		});
    	
    	mainComposite = new Composite(shlmain, SWT.NONE);
    	mainComposite.setLayout(new FillLayout());
    	
		// The vertical sash has zero width, so the user cannot drag it. The top bar height is
		// fixed by the resize handlers instead.
		mainSash = new SashForm(mainComposite, SWT.VERTICAL);
		mainSash.setSashWidth(0);
		// The same handler is attached to mainSash, upperBtnComp, leftrightComp and
		// bottomPaneComp. Whichever of them resizes, the weights are set again to {barHeight,
		// rest}. Example: 700 px total with a bar height of 48 gives {48, 652}, so the top pane
		// stays 48 px high.
		mainSash.addControlListener(new ControlAdapter()
		{				
			public void controlResized(ControlEvent e)
			{
				int totalHeigh = mainSash.getClientArea().height;
				if (totalHeigh > UtilityClass.barHeight)
				{
					mainSash.setWeights(new int[] { UtilityClass.barHeight, totalHeigh - UtilityClass.barHeight });
				}
				
			}
		});
		
		upperBtnComp = new Composite(mainSash, SWT.NONE);
		upperBtnComp.addControlListener(new ControlAdapter()
		{				
			public void controlResized(ControlEvent e)
			{
				int totalHeigh = mainSash.getClientArea().height;
				if (totalHeigh > UtilityClass.barHeight)
				{
					mainSash.setWeights(new int[] { UtilityClass.barHeight, totalHeigh - UtilityClass.barHeight });
				}
				
			}
		});

		GridLayout layout0 = new GridLayout();
		layout0.marginWidth = 0;
		layout0.marginHeight = 0;
		layout0.horizontalSpacing = 0;
		// Fifteen columns. The logo, radios, labels, action bar, fillers, buy label, search box,
		// synonym link, notify label and options label are laid out across them, so adding or
		// removing a widget shifts the later ones.
		layout0.numColumns = 15;		
		upperBtnComp.setLayout(layout0);
		
		logo = new gif(upperBtnComp, SWT.NONE);
	    GridData gd_logo = new GridData(SWT.LEFT, SWT.CENTER, false, true, 1, 2);
	    gd_logo.widthHint = UtilityClass.scaleForDpi(92);
		logo.setLayoutData(gd_logo);
		logo.setToolTipText(innergetTranslate("MainHomePage"));

		// One hand cursor is shared by the logo and the notification label.
		final Cursor cursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);
		logo.addMouseListener(new MouseAdapter() 
		{

			public void mouseDown(MouseEvent e)
			{
				// Opens the translated home-page address with the system handler.
				Program.launch(innergetTranslate("MainHomePage"));
			}
			
		});
		
		logo.addMouseTrackListener(new MouseTrackAdapter() 
		{
			public void mouseEnter(MouseEvent e) 
			{
				logo.setCursor(cursor);
				// Show the highlighted logo while hovered
				Image touchedLogo = ResourceManager.getInstance().getLogoImageTouched();
				if (touchedLogo != null && !touchedLogo.isDisposed())
				{
					logo.setImage(touchedLogo);
				}
			}

			public void mouseExit(MouseEvent e) 
			{
				// Restore the normal logo
				Image normalLogo = ResourceManager.getInstance().getLogoImage();
				if (normalLogo != null && !normalLogo.isDisposed())
				{
					logo.setImage(normalLogo);
				}
			}
		});
		
		// Only set the logo when the image is usable
		Image logoImg = ResourceManager.getInstance().getLogoImage();
		if (logoImg != null && !logoImg.isDisposed())
		{
			logo.setImage(logoImg);
		}
		else
		{
			UtilityClass.OutputLogFile("MainUI: Logo image is null or disposed, cannot set logo");
		}
		
		RdoSearchContent = new Button(upperBtnComp, SWT.RADIO);
	    GridData gd_RdoSearchContent = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_RdoSearchContent.widthHint = UtilityClass.scaleForDpi(17);
		RdoSearchContent.setLayoutData(gd_RdoSearchContent);
		// the radio shows the search mode the window starts in
		RdoSearchContent.setSelection(bSearchContents);
		RdoSearchContent.addSelectionListener(new SelectionAdapter()  {
			
			// Both radio handlers read only the content radio. SWT keeps radios in the same parent
			// exclusive, so its state alone decides the mode.
			public void widgetSelected(SelectionEvent e) 
			{					
				if (RdoSearchContent.getSelection())
				{
					bSearchContents = true;
				}
				else
				{
					bSearchContents = false;
				}
				
				// SearchModeChange with true resets the filter and reruns Search in the new mode.
				SearchModeChange(bSearchContents, true);
			}
		});
		
		lblSearchContent = new Label(upperBtnComp, SWT.NONE);
	    GridData gd_lblSearchContent = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblSearchContent.widthHint = UtilityClass.scaleForDpi(120);
		lblSearchContent.setLayoutData(gd_lblSearchContent);
		lblSearchContent.setText(innergetTranslate("RdoSearchContent"));
		
		RdoSeachFilename = new Button(upperBtnComp, SWT.RADIO);
	    GridData gd_RdoSeachFilename = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_RdoSeachFilename.widthHint = UtilityClass.scaleForDpi(17);
		RdoSeachFilename.setLayoutData(gd_RdoSeachFilename);
		RdoSeachFilename.addSelectionListener(new SelectionAdapter()  {
			
			public void widgetSelected(SelectionEvent e) 
			{
				if (RdoSearchContent.getSelection())
				{
					bSearchContents = true;
				}
				else
				{
					bSearchContents = false;
				}
				
				SearchModeChange(bSearchContents, true);
			}
		});
		
		lblSearchFilename = new Label(upperBtnComp, SWT.NONE);
	    GridData gd_lblSearchFilename = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lblSearchFilename.widthHint = UtilityClass.scaleForDpi(140);
		lblSearchFilename.setLayoutData(gd_lblSearchFilename);
		lblSearchFilename.setText(innergetTranslate("RdoSearchFilename"));
		
		// The labels act as larger click targets for their radios and set both radios by hand.
		lblSearchContent.addMouseListener(new MouseAdapter()
		{			
			public void mouseDown(MouseEvent e)
			{
				RdoSearchContent.setSelection(true);
				RdoSeachFilename.setSelection(false);
				bSearchContents = true;
				
				SearchModeChange(bSearchContents, true);
			}
		});
		
		lblSearchFilename.addMouseListener(new MouseAdapter()
		{			
			public void mouseDown(MouseEvent e)
			{
				// Only clicks in the left part of the label, narrower than scaleForDpi(80), switch
				// to file-name mode.
				if (e.x < UtilityClass.scaleForDpi(80))
				{
					RdoSeachFilename.setSelection(true);
					RdoSearchContent.setSelection(false);
					bSearchContents = false;
					
					SearchModeChange(bSearchContents, true);
				}
			}
		});		

		// The action bar must exist before setButtonIndexUpdateNowEnable, which enables or
		// disables the manual-update button it creates.
		AddFileActionBar(upperBtnComp);
		setButtonIndexUpdateNowEnable();
		
		// Filler column that takes up the spare width of the top row
		final Label lbl = new Label(upperBtnComp, SWT.NONE);
		GridData gd_btnlbel = new GridData(SWT.LEFT, SWT.CENTER, true, true, 1, 1);
		gd_btnlbel.widthHint = UtilityClass.scaleForDpi(500);
		lbl.setLayoutData(gd_btnlbel);
		
		// 6 empty slots to enforce lblBuynow position
		new Label(upperBtnComp, SWT.NONE);
		new Label(upperBtnComp, SWT.NONE);
		new Label(upperBtnComp, SWT.NONE);
		new Label(upperBtnComp, SWT.NONE);
		new Label(upperBtnComp, SWT.NONE);
		new Label(upperBtnComp, SWT.NONE);
		
		lblBuynow = new CLabel(upperBtnComp,SWT.CENTER);
		final GridData linkGridData=new GridData(SWT.RIGHT, SWT.CENTER, false, false,2, 1);
		linkGridData.widthHint=UtilityClass.scaleForDpi(170);
		lblBuynow.setLayoutData(linkGridData);

		// Sets the unhovered look, which also sets the text, image and address for the current
		// licence state.
		SetlabelBuyNowAppear(false);
		
		lblBuynow.addMouseTrackListener(new MouseTrackAdapter()
		{
			public void mouseEnter(MouseEvent e)
			{
				SetlabelBuyNowAppear(true);
			}
			
			public void mouseExit(MouseEvent e)
			{
				SetlabelBuyNowAppear(false);
			}
		});
		
		lblBuynow.addMouseListener(new MouseAdapter() 
		{
			public void mouseDown(MouseEvent e)
			{
				// The tooltip holds the address chosen by SetlabelBuyNowAppear, and a click opens
				// it.
				String strToolTip = lblBuynow.getToolTipText();
				Program.launch(strToolTip);
			}
		 });
		
	    // The search box spans four columns. CompositeSearchText supplies both the text control
	    // and the label that serves as btnSearch.
	    GridData gd_txtSearchString = new GridData(SWT.LEFT, SWT.CENTER, false, false, 4, 1);
		gd_txtSearchString.widthHint = UtilityClass.scaleForDpi(400);
		compositeText = new CompositeSearchText(mainUI, upperBtnComp, gd_txtSearchString, display);
		txtSearchString = compositeText.GetTextControl();
		btnSearch = compositeText.GetlblSearch();
		// The file-filter label starts disabled.
		compositeText.GetlblFileFilter().setEnabled(false);

		txtSearchString.setMessage(innergetTranslate("TextInit"));
		txtSearchString.setToolTipText(innergetTranslate("TextInit"));
		txtSearchString.redraw();
		txtSearchString.setEditable(true);
		
		// === Select synonym expansion =======================================
		lkSynonym = new MySynonymLink(upperBtnComp, SWT.NONE, txtSearchString);
	    GridData gd_lkSynonym = new GridData(SWT.FILL, SWT.CENTER, true, false, 8, 1);
	    gd_lkSynonym.heightHint = UtilityClass.getFontHeight() * 2;
	    lkSynonym.setLayoutData(gd_lkSynonym);
		// ====================================================================
		
		ClblNotify=new CLabel(upperBtnComp,SWT.RIGHT);
		// When there was no news at start-up, the click reads the notify file as UTF-8 and shows
		// NoNews if it is empty. A read error is only printed, and the dialog still opens.
		// Afterwards the news is marked as read.
		ClblNotify.addMouseListener(new MouseAdapter()
		{
			public void mouseDown(MouseEvent e)
			{
				NotifyDialog notifyDlg = new NotifyDialog(shlmain);
				
				String strFile = getSearchleftPic(false);
				notifyDlg.setLogoFile(strFile);
				
				if (message.isEmpty())
				{
					try
					{
						String strFilename = configclass.getInstance("config.xml").getNotifyFile();
						File file = new File(strFilename);
						String strMsg = FileUtils.readFileToString(file, "UTF-8");
						if (strMsg.isEmpty())
						{
							strMsg = innergetTranslate("NoNews");
						}
						
						notifyDlg.setMessage(strMsg);

					}
					catch (Exception ee)
					{
						System.out.println("error in getting notification message");
					}					
				}
				else
				{
					notifyDlg.setMessage(message) ;
				}

				notifyDlg.open();	
				news.readcomplete();
			}
		});
		
		GridData gdnotifyGridData=new GridData(SWT.RIGHT, SWT.CENTER, true, true,1, 1);
		gdnotifyGridData.widthHint = UtilityClass.scaleForDpi(30);
		ClblNotify.setLayoutData(gdnotifyGridData);
	
		// The icon shows whether news arrived at start-up. The hover handlers swap in the B
		// variants of the same pair.
		if (message.isEmpty())
		{
			ClblNotify.setImage(ResourceManager.getInstance().getImgNotification1());
		}
		else
		{
			ClblNotify.setImage(ResourceManager.getInstance().getImgNotification2());
		}

		ClblNotify.setToolTipText(innergetTranslate("NotiFication"));
		ClblNotify.addMouseTrackListener(new MouseTrackAdapter() 
		{
			public void mouseEnter(MouseEvent e) 
			{
				ClblNotify.setCursor(cursor);
				if (message.isEmpty())
					ClblNotify.setImage(ResourceManager.getInstance().getImgNotification1B());
				else
					ClblNotify.setImage(ResourceManager.getInstance().getImgNotification2B());
				System.out.println("mouse enter lable notify");
			}

			public void mouseExit(MouseEvent e) 
			{	
				if (message.isEmpty())
					ClblNotify.setImage(ResourceManager.getInstance().getImgNotification1());
				else
					ClblNotify.setImage(ResourceManager.getInstance().getImgNotification2());
				
				System.out.println("mouse exit lable notify");
			}
		});
		
		CLabel lblOtherMenu = new CLabel(upperBtnComp, SWT.CENTER);
		lblOtherMenu.addMouseTrackListener(new MouseTrackAdapter() 
		{
			public void mouseEnter(MouseEvent e) 
			{
				lblOtherMenu.setBackground(ColorManager.GethighlightColor());				
			}

			public void mouseExit(MouseEvent e) 
			{
				lblOtherMenu.setBackground(ColorManager.GetbkColor());				
			}
		});
				
		lblOtherMenu.addMouseListener(new MouseAdapter()
		{			
			public void mouseDown(MouseEvent e)
			{				
				// Every click disposes the previous items and menu and builds new ones, so the
				// menu reflects the current licence state, agent mode and stop state.
				if (mntmStatus != null)
					mntmStatus.dispose();
				
				if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent()))
				{
					if (mntIfilterStatus != null)
						mntIfilterStatus.dispose();
				}
				
				if (mntmOption != null)
					mntmOption.dispose();
				
				if (mntmInternetOption != null)
					mntmInternetOption.dispose();
				
				if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent()))
				{
					if (mntmReIndex != null)
						mntmReIndex.dispose();
				}
				
				if (mntmHelp != null)
					mntmHelp.dispose();
				
				if (mntmExit != null)
					mntmExit.dispose();
				
				if (popMnuOther != null)
					popMnuOther.dispose();

				popMnuOther = new Menu(lblOtherMenu);
				lblOtherMenu.setMenu(popMnuOther);
				
				
				//create the option menu item
				mntmOption = new MenuItem(popMnuOther, SWT.NONE);
				mntmOption.setText(innergetTranslate("othermenu_option"));
				// When the dialog is confirmed, tray mode is reapplied through Iconize and the
				// monitoring status is refreshed. Cancel changes nothing.
				mntmOption.addSelectionListener(new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent e)
					{	
						if (!ShowOptionDlg(false))
							return;
						
						Iconize();
						
						if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent()))
						{				
							if ("1".equals(configclass.getInstance("config.xml").getIsTrayProgram()))
							{
								iconTray.StartMonitorFolders();
								
								statusLabel.setText(innergetTranslate("IconMsgEndMonitor"));
							}
							else
							{
								statusLabel.setText(innergetTranslate("IconMsgEndUnMonitor"));
							}
						}
					}
				});

				//create the Internet option menu item
				mntmInternetOption = new MenuItem(popMnuOther, SWT.NONE);
				mntmInternetOption.setText(innergetTranslate("menu_ProxyOption"));
				mntmInternetOption.addSelectionListener(new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent e)
					{
						ProxyDlg dlg = new ProxyDlg(shlmain);
						dlg.open();
					}
				});

				
				//create the status menu item
				mntmStatus = new MenuItem(popMnuOther, SWT.NONE);
				mntmStatus.setText(innergetTranslate("TrayMenuStatus"));
				mntmStatus.addSelectionListener(new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent e)
					{	
						UIGen.DisplayStatus();
					}
				});
				
				//create the IFilter status menu item
				if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent()))
				{
					mntIfilterStatus = new MenuItem(popMnuOther, SWT.NONE);
					mntIfilterStatus.setText(innergetTranslate("TrayMenuIFilterStatus"));
					mntIfilterStatus.addSelectionListener(new SelectionAdapter()
					{
						public void widgetSelected(SelectionEvent e)
						{	
							try
							{
								// The IFilter status tool is launched through "cmd /c start", and
								// failures are only logged.
								String strCmd = "cmd /c start " + UtilityClass._IFilterExe;
								Runtime.getRuntime().exec(strCmd);
							}
							catch(Exception ee)
							{
								UtilityClass.OutputLogFile(ee.getMessage());
							}
						}
					});
				}

				
				//create seperator
				new MenuItem(popMnuOther, SWT.SEPARATOR);

				
				//create the re-index menu item
				if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent()))
				{
					mntmReIndex = new MenuItem(popMnuOther, SWT.NONE);
					mntmReIndex.setText(innergetTranslate("TrayRecreateIndex"));
					mntmReIndex.addSelectionListener(new SelectionAdapter()
					{
						public void widgetSelected(SelectionEvent e)
						{	
							mainUI.CreateIndexData(true, true);
						}
					});
				}

				
				//create the stop menu item
				mntmStop = new MenuItem(popMnuOther, SWT.NONE);
				mntmStop.setText(innergetTranslate("TrayMenuStop"));
				mntmStop.addSelectionListener(new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent e)
					{	
						mainUI.SetStopSignal(true);						
					}
				});

				new MenuItem(popMnuOther, SWT.SEPARATOR);
				
				//create the validate menu item
				mntRegisterorNot = new MenuItem(popMnuOther, SWT.NONE);
				// Menu text depends on whether a valid license is registered
				String strRegisterorNot;
				// A valid licence offers deregistration; otherwise the item offers validation.
				if (mainUI.Licjudge() == UtilityClass.INIT_STATE.VALID_LICENSE)
					strRegisterorNot = "DeRegister";
				else
					strRegisterorNot = "Validate";

				mntRegisterorNot.setText(innergetTranslate(strRegisterorNot));
				mntRegisterorNot.addSelectionListener(new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent e)
					{	
						mainUI.RegisterOrNot();
					}
				});
				
				//create seperator
				new MenuItem(popMnuOther, SWT.SEPARATOR);
				
				//create the help menu item
				mntmHelp = new MenuItem(popMnuOther, SWT.NONE);
				mntmHelp.setText(innergetTranslate("othermenu_Help"));
				mntmHelp.addSelectionListener(new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent e)
					{	
						mainUI.AboutMe();
					}
				});
				
				//create seperator
				new MenuItem(popMnuOther, SWT.SEPARATOR);
								
				//create the Exit menu item
				mntmExit = new MenuItem(popMnuOther, SWT.NONE);
				mntmExit.setText(innergetTranslate("TrayMenuExit"));
				mntmExit.addSelectionListener(new SelectionAdapter()
				{
					public void widgetSelected(SelectionEvent e)
					{	
						mainUI.exit();
					}
				});
				
				// When idle, reindex is enabled and stop is disabled; while running, the reverse.
				// The reindex item exists only outside client mode, hence the guards.
				if (mainUI.stop())
				{
					if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent()))
					{
						mntmReIndex.setEnabled(true);
					}
					mntmStop.setEnabled(false);
				}
				else
				{
					if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent()))
					{
						mntmReIndex.setEnabled(false);
					}
					mntmStop.setEnabled(true);
				}
				
				// Opens the rebuilt menu right away.
				popMnuOther.setVisible(true);
			}
		});
		
		GridData gd_btnOption = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);	
		gd_btnOption.widthHint = UtilityClass.scaleForDpi(102);
		lblOtherMenu.setLayoutData(gd_btnOption);
		
		lblOtherMenu.setText(innergetTranslate("IndexSaveDir"));
		upperBtnComp.pack();
	
		
		leftrightComp = new Composite(mainSash, SWT.NONE);
		leftrightComp.addControlListener(new ControlAdapter()
		{				
			public void controlResized(ControlEvent e)
			{
				int totalHeigh = mainSash.getClientArea().height;
				if (totalHeigh > UtilityClass.barHeight)
				{
					mainSash.setWeights(new int[] { UtilityClass.barHeight, totalHeigh - UtilityClass.barHeight });
				}
			}
		});
		leftrightComp.setLayout(new FillLayout());
		
		// The left pane holds the toolbars and results and the right pane holds the detail view.
		// customizeSashAppearance styles the divider for the theme.
		sash = new SashForm(leftrightComp, SWT.HORIZONTAL);
		customizeSashAppearance(sash);
		leftPaneComp = new Composite(sash, SWT.NONE);

		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		// Three columns: sort toolbar, filter toolbar and row-height spinner. The table below
		// spans the row.
		layout.numColumns=3;
		layout.verticalSpacing = 0;
		leftPaneComp.setLayout(layout);
		
		AddSortToolbar(leftPaneComp);

		// A page size of 1 is only the constructor value. The page loader set in AsynPopulateTable
		// applies UtilityClass.PageSize to each page.
		int pageSize = 1;

		myPageableTable = new MyPageableTable(leftPaneComp, SWT.NONE, SWT.FULL_SELECTION | SWT.CHECK | SWT.RADIO | SWT.MULTI,pageSize);
		// Sets the table's locale to Japanese.
		myPageableTable.setLocale(Locale.JAPANESE);

		myPageableTable.Init();

		final GridData gd_table_1 = new GridData(SWT.FILL, SWT.FILL, true, true, 5, 1);
		gd_table_1.heightHint = UtilityClass.scaleForDpi(590);
		myPageableTable.setLayoutData(gd_table_1);
		// The copy, move and delete buttons act through this controller on the same table and
		// shell.
		FileOperationsController.getInstance().init(shlmain, myPageableTable.getTable(), mainUI);

		final TableViewer viewer = myPageableTable.getViewer();
		// The viewer takes plain lists. createColumns adds the path, description and time columns,
		// and the header starts hidden; a popup entry toggles it.
		viewer.setContentProvider(ArrayContentProvider.getInstance());		
		createColumns(viewer);
		myPageableTable.getTable().getInnerTable().setHeaderVisible(false);
		
		SelectionAdapter tableAdapter = new SelectionAdapter() 
		{
			// Column 0 holds the path and column 2 the time. In content mode the current view type
			// picks the handler: line view, full text, preview or, for anything else, the abstract
			// view. File-name mode always shows the full text. The selection count then goes to
			// the status label.
			public void widgetSelected(SelectionEvent e)
			{
				if (myPageableTable.getTable().getInnerTable().isDisposed())
					return;
				
				TableItem curTableItem[] = myPageableTable.getTable().getSelection();
				
				if ((curTableItem != null) && (curTableItem.length != 0))
				{
					if ((curTableItem[0] != null) && (!curTableItem[0].getText().isEmpty()))
					{
						if (bSearchContents)
						{
							UtilityClass.OutputLogFile("mouse selected");
							if (txthitDetails.GetDataProvider().getStatus() == UtilityClass.ViewType.LineView)
								mainUI.OnclickIcon(curTableItem[0].getText(0), curTableItem[0].getText(2));
							else if (txthitDetails.GetDataProvider().getStatus() == UtilityClass.ViewType.FullTextView)
								mainUI.OnclickFileText(curTableItem[0].getText(0), curTableItem[0].getText(2));
							else if (txthitDetails.GetDataProvider().getStatus() == UtilityClass.ViewType.PreviewView)
								mainUI.OnclickPDFPreview(curTableItem[0].getText(0));
							else
								mainUI.OnOpenAbstractText(curTableItem[0].getText(0), curTableItem[0].getText(2));							
						}
						else
							mainUI.OnclickFileText(curTableItem[0].getText(0), curTableItem[0].getText(2));
						
						int iItemCnt = myPageableTable.getTable().getSelection().length;
						if (!statusLabel.isDisposed())
							statusLabel.setText(String.valueOf(iItemCnt) + innergetTranslate("fileselected"));
					}
				}
			}
		};
		
		myPageableTable.getTable().getInnerTable().addSelectionListener(tableAdapter);
		
		// Registers this UI as the search logic's callback and as the table's listener for
		// check-box events.
		SearchBiz.setInterface(mainUI);

		myPageableTable.getTable().setInterface(mainUI);
				
		// Needs the inner table created above, since the popup menu is attached to it.
		mainUI.createPopupMenu();
		
		rightPaneComp = new Composite(sash, SWT.NONE);
		GridLayout layout1 = new GridLayout();
		layout1.marginHeight = 0;
		layout1.verticalSpacing = 0;
		// Five columns: line-number check box, font combo, size spinner and find bar on the first
		// row, with the stacked view spanning all five below.
		layout1.numColumns = 5;
		layout1.marginWidth = 0;
		rightPaneComp.setLayout(layout1);
		 
		ChkShowlineNo = new Button(rightPaneComp, SWT.CHECK);
		GridData gd_ChkShowlineNo = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_ChkShowlineNo.widthHint = UtilityClass.scaleForDpi(220);
		ChkShowlineNo.setLayoutData(gd_ChkShowlineNo);
		ChkShowlineNo.setText(innergetTranslate("ShowLineNo"));
		// Hidden and disabled until TextModeChange shows it for a text view.
		ChkShowlineNo.setEnabled(false);
		ChkShowlineNo.setVisible(false);
		ChkShowlineNo.addSelectionListener(new SelectionAdapter() 
		{
			public void widgetSelected(SelectionEvent e) 
			{
				// Warn instead of changing the view when no file is selected
				boolean bRet = false;
				// With nothing selected, the user is warned and the check box is flipped back, so
				// its state matches the view again.
				TableItem curTableItem[] = myPageableTable.getTable().getSelection();
				if (curTableItem == null)
					bRet = true;
				else if (curTableItem.length == 0)
					bRet = true;
				else if (curTableItem[0] == null)
					bRet = true;
				else if (curTableItem[0].getText().isEmpty())
					bRet = true;
				
				if (bRet)
				{
					MessageBox  messageBox  =  new  MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
					messageBox. setText (innergetTranslate("ErrorInfo") );
					messageBox.setMessage(innergetTranslate("MustSelectFile"));
					messageBox.open();
					
					// Undo the checkbox change
					ChkShowlineNo.setSelection(!ChkShowlineNo.getSelection());
					return;
				}
				
				try
				{
					// The view is re-rendered only when the selected row is the file being shown.
					// textView reruns OnclickFileText, which reads the new check-box state.
					if (curTableItem[0].getText().equals(txthitDetails.GetDataProvider().getFilename()))
					{
						textView();
					}
				}
				catch (Exception ee)
				{
					UtilityClass.OutputLogFile(ee.getMessage());
				}
			}
		});
		
		cbmFontName = new CCombo(rightPaneComp, SWT.FLAT);
		cbmFontName.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		
		// The font list comes from AWT's installed font families.
		GraphicsEnvironment e = GraphicsEnvironment.getLocalGraphicsEnvironment();
	    String[] fontFamilyNames = e.getAvailableFontFamilyNames();

		for (String strFontName : fontFamilyNames)
		{
			cbmFontName.add(strFontName);
		}

		
		cbmFontName.addSelectionListener(new SelectionAdapter()
		{			
			public void widgetSelected(SelectionEvent paramSelectionEvent)
			{
				// Changing either the font name or the size applies both values to the text view.
				txthitDetails.setFont(cbmFontName.getText(), spinnerFontsize.getSelection());
			}
		});
		
		cbmFontName.setVisible(false);
		
		spinnerFontsize = new Spinner(rightPaneComp, SWT.NONE);
		spinnerFontsize.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		
		// Font sizes are limited to 6 to 50.
		spinnerFontsize.setMaximum(50);
		spinnerFontsize.setMinimum(6);
		
		spinnerFontsize.setVisible(false);
		
		AddNextPrevBar(rightPaneComp);
		NextPrevBar.setVisible(false);
		
		// The browser and the text view share this area. stackLayout.topControl picks the one
		// shown, and bottomToolState switches it.
		rightPaneStackComp = new Composite(rightPaneComp, SWT.NONE);
		stackLayout = new StackLayout();
		rightPaneStackComp.setLayout(stackLayout);
		
		TextScrollDataProvider provider = new TextScrollDataProvider(mainUI);
		txthitDetails = new MyText(rightPaneStackComp, SWT.H_SCROLL | SWT.WRAP | SWT.MULTI, mainUI, provider);
		final GridData gd_text_2 = new GridData(SWT.FILL, SWT.FILL, true, true, 5, 1);
		gd_text_2.heightHint = UtilityClass.scaleForDpi(177);
		rightPaneStackComp.setLayoutData(gd_text_2);

		// The browser starts with the generated homepage, which shows the settings summary before
		// the first search.
		browser = new MyBrowser(rightPaneStackComp, 8);
		browser.setText(buildHomepageHtml());
		browser.CreateControl(mainUI);
		
		stackLayout.topControl = browser;
		
		txthitDetails.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				// The exact stateMask match means Ctrl+A selects all, but Ctrl+Shift+A does not.
				if (( e.stateMask == SWT.CONTROL  ) && (e.keyCode == 'a'))
					txthitDetails.selectAll();
			}
		});
		
		txthitDetails.addMouseListener(new MouseAdapter(){
			public void mouseDown(MouseEvent e) {
				// A right click on a PDF's text finds the line under the pointer and stores its
				// text as the widget's data. If the offset lookup throws, an empty string is
				// stored.
				if (e.button == 3)
				{
					if (txthitDetails.GetDataProvider().getFilename().toLowerCase().endsWith(".pdf"))
					{
						try
						{
							Point pt = new Point(e.x, e.y);
							int x = txthitDetails.getOffsetAtLocation(pt);
							int line = txthitDetails.getLineAtOffset(x);
							
							String str = txthitDetails.getLine(line);
							System.out.println(str);
							txthitDetails.setData(str);
						}
						catch (Exception ee)
						{
							System.out.println("not correct offset" + ee.getMessage());
							txthitDetails.setData("");
						}
					}
				}
			}
		});
		
		// An empty configured font name falls back to the text view's current font.
		String fontName = configclass.getInstance("config.xml").getFontName();
		if (fontName.equals(""))
		{
			FontData[] fd = txthitDetails.getFont().getFontData();
			fontName = fd[0].getName();
		}
		
		cbmFontName.setText(fontName);
		
		int iFontsize = txthitDetails.getFontsize();
		spinnerFontsize.setSelection(iFontsize);
		
		spinnerFontsize.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent arg0)
			{
				txthitDetails.setFont(cbmFontName.getText(), spinnerFontsize.getSelection());
			}
		});
		
		// The stored ratio is "left:right", and either part below 20 restores 3:1. Example:
		// "70:30" is kept and "90:10" becomes {3,1}. This value is held back and only applied by
		// showSplitLayout.
		String strWeigth = configclass.getInstance("config.xml").getWeight();		
		String[] strRatio = strWeigth.split(":");
		
		final int minSashWeight = 20;
		if ((strRatio != null) && (strRatio.length == 2))
		{
			int left = Integer.valueOf(strRatio[0]);
			int right = Integer.valueOf(strRatio[1]);				
		
			if ((left < minSashWeight) || (right < minSashWeight))
				savedSashWeights = new int[] { 3, 1 };
			else
				savedSashWeights = new int[] { left, right };
		}
		else
		{
			savedSashWeights = new int[] { 3, 1 };
		}
		// The results pane starts collapsed, so the homepage fills the width until the first
		// search.
		sash.setWeights(new int[] { 0, 1 });

		mainUI.createTextPopupMenu();
		
		bottomPaneComp = new Composite(rightPaneComp, SWT.NONE);
		bottomPaneComp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 5, 1));
		GridLayout bottomlayout = new GridLayout();
		// A top margin of -1 pulls the status row up by one pixel.
		bottomlayout.marginTop = -1;
		bottomlayout.verticalSpacing = 0;
		bottomlayout.marginWidth = 0;
		bottomlayout.marginHeight = 0;
		bottomlayout.numColumns = 4;
		bottomPaneComp.setLayout(bottomlayout);
		bottomPaneComp.addControlListener(new ControlAdapter()
		{				
			public void controlResized(ControlEvent e)
			{
				int totalHeigh = mainSash.getClientArea().height;
				if (totalHeigh > UtilityClass.barHeight)
				{
					mainSash.setWeights(new int[] { UtilityClass.barHeight, totalHeigh - UtilityClass.barHeight });
				}
			}
		});
		
		// The status label is the table's pagination label, so every status callback writes into
		// the pager area.
		statusLabel = myPageableTable.getPagenationLabel();
		
		// The progress bar and overlay label are used on the homepage. updateGlobalStatus feeds
		// them, and showSplitLayout hides them after the first search.
		globalStatusComp = new Composite(bottomPaneComp, SWT.NONE);
		GridData gd_globalStatus = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		globalStatusComp.setLayoutData(gd_globalStatus);
		GridLayout globalStatusLayout = new GridLayout(2, false);
		globalStatusLayout.marginWidth=0;
		globalStatusLayout.marginHeight=0;
		globalStatusComp.setLayout(globalStatusLayout);
		globalProgressBar = new MyProgress(globalStatusComp, SWT.SMOOTH);
		GridData gd_globalProgress = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_globalProgress.widthHint = UtilityClass.scaleForDpi(100);
		gd_globalProgress.heightHint = UtilityClass.scaleForDpi(12);
		globalProgressBar.setLayoutData(gd_globalProgress);
		globalProgressBar.setVisible(false);
		globalStatusLabel = new Label(globalStatusComp, SWT.SHADOW_IN);
		GridData gd_globalLabel = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_globalLabel.widthHint=UtilityClass.scaleForDpi(400);
		globalStatusLabel.setLayoutData(gd_globalLabel);
		
		// Set the globalStatusLabel background to system color for grey background
		globalStatusLabel.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		
		// Check config setting for colorTheme and set globalStatusLabel text color accordingly
		int globalLabelColorTheme = configclass.getInstance("config.xml").getColorTheme();
		// Theme 1 gives the overlay label light grey text on the system widget background.
		if (globalLabelColorTheme == 1)
		{
			// Theme 1: light grey text
			globalStatusLabel.setForeground(new Color(Display.getCurrent(), 207, 207, 207));
		}
		
		globalStatusComp.setVisible(true);
		
		AddBottomBar(bottomPaneComp);
		
		// From here on DoubleClickCtrl may show the window.
		bIsShowable = true;

		// The recursive colouring runs first and the theme backgrounds second, so the specific
		// table, text and sash colours override the generic ones.
		setControlColor(shlmain, ColorManager.GettextColor(), ColorManager.GetbkColor());
		applyThemeBackgroundColors();
	}
	private static void SetlabelBuyNowAppear(Boolean isFocus)
	{
		// Hover only changes the background and which image of the pair is used. The text and the
		// address in the tooltip come from the licence state.
		if (isFocus) lblBuynow.setBackground(ColorManager.GethighlightColor());
		else lblBuynow.setBackground(ColorManager.GetbkColor());
		if(mainUI.Licjudge()==UtilityClass.INIT_STATE.VALID_LICENSE)
		{
			lblBuynow.setText(innergetTranslate("RegisterHere"));
			if(isFocus)lblBuynow.setImage(ResourceManager.getInstance().getImgRegister());
			else lblBuynow.setImage(ResourceManager.getInstance().getImgRegisterFocus());
			lblBuynow.setToolTipText(innergetTranslate("RegisterURL"));
		}
		else
		{
			lblBuynow.setText(innergetTranslate("BuyHere"));
			if(isFocus)lblBuynow.setImage(ResourceManager.getInstance().getImgBuynow());
			else lblBuynow.setImage(ResourceManager.getInstance().getImgBuynowFocus());
			lblBuynow.setToolTipText(innergetTranslate("onlinebuy"));
		}
	}

	public void clearSearchResult()
	{
		// Clears the search box, table, text view and browser. OnFilterSearch with no files then
		// empties the path filter, and its Search returns at once because the text is empty.
		if(txtSearchString!=null&&!txtSearchString.isDisposed())
			txtSearchString.SetTextHidePulldow("");
		if(myPageableTable!=null&&!myPageableTable.isDisposed())
			myPageableTable.getTable().removeAll();
		if(txthitDetails!=null&&!txthitDetails.isDisposed())
		{
			txthitDetails.Clear();
		}
		if(browser!=null&&!browser.isDisposed())
		{
			browser.setText("");
		}
		String[] str=new String[0];
		OnFilterSearch(str);
	}

	public static void setControlColor(Control parent,Color textColor,Color bkColor) {
		// Colours a composite and then recurses into each child, so every control in the tree gets
		// the text and background colours.
		if (parent instanceof Composite) {
			Control[] ctrl = ((Composite) parent).getChildren();
			parent.setBackground(bkColor);
			parent.setForeground(textColor);
			for (Control aControl : ctrl)	{
				parent.setBackground(bkColor);
				parent.setForeground(textColor);
				setControlColor(aControl, textColor, bkColor);
			}
		} else {
			parent.setBackground(bkColor);
			parent.setForeground(textColor);
		}
	}

	private static void createColumns(TableViewer viewer) {
		// create tooltips on the table
		viewer.getTable().setToolTipText(""); //$NON-NLS-1$
		// Each label provider casts the row element to MySummaryData, so the viewer input must
		// hold only that type. The columns show fileID, description and time.
		TableViewerColumn col = createTableViewerColumn(viewer, innergetTranslate("TableColumnName"), 150);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				MySummaryData p = (MySummaryData) element;
				return p.fileID;
			}
		});

		col =  createTableViewerColumn(viewer, innergetTranslate("TableColumnDesc"), 150);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				MySummaryData p = (MySummaryData) element;
				return p.description;
			}
		});

		col =  createTableViewerColumn(viewer, innergetTranslate("TableColumnFileInfo"), 150);
		col.getColumn().setAlignment(SWT.RIGHT);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				MySummaryData p = (MySummaryData) element;
				return p.time;
			}
		});
	}

	private static TableViewerColumn createTableViewerColumn(TableViewer viewer,
															 String title, int bound) {
		TableViewerColumn viewerColumn = new TableViewerColumn(viewer, SWT.NONE);
		TableColumn column = viewerColumn.getColumn();
		column.setText(title);
		// Widths are DPI-scaled, and the columns can be resized and reordered.
		column.setWidth(UtilityClass.scaleForDpi(bound));
		column.setResizable(true);
		column.setMoveable(true);
		return viewerColumn;
	}

	/**
	 * Adds Next/Prev navigation bar to the given composite
	 */
	private static void AddNextPrevBar(Composite comp) {
		// Create navigation ToolBar with Next/Prev buttons
		NextPrevBar = new ToolBar(comp, SWT.FLAT | SWT.RIGHT);

		// Next button
		btnFindNext = new ToolItem(NextPrevBar, SWT.PUSH);
		btnFindNext.setImage(ResourceManager.getInstance().getImgFindNextKey());
		btnFindNext.setToolTipText(innergetTranslate("FindNext"));
		btnFindNext.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				txthitDetails.findNext();
			}
		});

		// Prev button
		btnFindPrev = new ToolItem(NextPrevBar, SWT.PUSH);
		btnFindPrev.setImage(ResourceManager.getInstance().getImgFindPrevKey());
		btnFindPrev.setToolTipText(innergetTranslate("FindPrev"));
		btnFindPrev.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				txthitDetails.findPrev();
			}
		});
	}

	/**
	 * Adds File Action Bar to the given composite
	 */
	private static void AddFileActionBar(Composite comp) {
		// Create file action ToolBar (Open, Copy, Move, Delete)
		FileActionBar = new ToolBar(comp, SWT.FLAT | SWT.RIGHT);
		// Open, copy, move and delete act on the current table selection, and the fifth button
		// runs a manual index update.
		FileActionBar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));

		// Open button
		btnOpen = new ToolItem(FileActionBar, SWT.PUSH);
		btnOpen.setText(innergetTranslate("OpenFile"));
		btnOpen.setImage(ResourceManager.getInstance().getImgFileOpen());
		btnOpen.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				OpenCurFile(false);
			}
		});

		// Copy button
		btnCopy = new ToolItem(FileActionBar, SWT.PUSH);
		btnCopy.setText(innergetTranslate("Copyto"));
		btnCopy.setImage(ResourceManager.getInstance().getImgFileCopy());
		btnCopy.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileOperationsController.getInstance().onClickCopyButton();
			}
		});

		// Move button
		btnMove = new ToolItem(FileActionBar, SWT.PUSH);
		btnMove.setText(innergetTranslate("Moveto"));
		btnMove.setImage(ResourceManager.getInstance().getImgFileMove());
		btnMove.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileOperationsController.getInstance().onClickMoveButton();
			}
		});

		// Delete button
		btnDelete = new ToolItem(FileActionBar, SWT.PUSH);
		btnDelete.setText(innergetTranslate("Delete"));
		btnDelete.setImage(ResourceManager.getInstance().getImgFileDelete());
		btnDelete.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileOperationsController.getInstance().onClickDeleteButton();
			}
		});
		//非実時時間更新の手動ボタンを追加する
		btnManualUpdateNow= new ToolItem(FileActionBar, SWT.PUSH);
		btnManualUpdateNow.setText(innergetTranslate("IndexManualButton"));
		btnManualUpdateNow.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// For a tray program in MANUAL mode, the button only sets UtilityClass._runSignal.
				// Otherwise it starts a non-real-time index update thread here.
				if(("1".equals(configclass.getInstance("config.xml").getIsTrayProgram()))
						&&(configclass.getInstance("config.xml").getResidentMode()==UtilityClass.TimeMode.MANUAL.ordinal()))
				{
					UtilityClass._runSignal=true;
				}
				else {
					NonRealTimeIndexUpdateThread updateThread = new NonRealTimeIndexUpdateThread();
					searchOption = UtilityClass.SearchOptionNonRealTimeIndexUpdate;
					updateThread.init(mainUI, searchOption);

					updateThread.start();
				}
			}
		});
	}

	/**
	 * Adds the Bottom Bar to the given composite.
	 * Bottom Bar contains the PDF preview, text view, abstract view and line view buttons.
	 */
	private static void AddBottomBar(Composite bottomPaneComp) {
		// Create the main bottom ToolBar with view buttons
		BottomBar = new ToolBar(bottomPaneComp, SWT.FLAT | SWT.RIGHT);
		// Item order matters: 0 preview, 1 text, 2 abstract, 3 line. bottomToolState and
		// TextModeChange address them by these indexes.
		BottomBar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1));

		// PDF Preview button
		PDFPreViewItem = new ToolItem(BottomBar, SWT.CHECK);
		PDFPreViewItem.setText(innergetTranslate("PDFPreview"));
		PDFPreViewItem.setToolTipText(innergetTranslate("PDFPreviewTooltip"));
		PDFPreViewItem.setImage(ResourceManager.getInstance().getImgPDFPreview());

		PDFPreViewItem.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				PDFView();
			}
		});

		// Text View button
		txtViewItem = new ToolItem(BottomBar, SWT.CHECK);
		txtViewItem.setText(innergetTranslate("TextView"));
		txtViewItem.setToolTipText(innergetTranslate("TextViewTooltip"));
		txtViewItem.setImage(ResourceManager.getInstance().getImgTextView());
		txtViewItem.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				textView();
			}
		});

		// Abstract view button
		abstractViewItem = new ToolItem(BottomBar, SWT.CHECK);
		abstractViewItem.setText(innergetTranslate("AbstractView"));
		abstractViewItem.setToolTipText(innergetTranslate("AbstractViewTooltip"));
		abstractViewItem.setImage(ResourceManager.getInstance().getImgAbstractView());
		abstractViewItem.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// The abstract and line views need a content search. In file-name mode the click
				// is undone by clearing the check.
				if(bSearchContents) abstractView();
					else abstractViewItem.setSelection(false);
			}
		});

		// Line view button
		lineViewItem = new ToolItem(BottomBar, SWT.CHECK);
		lineViewItem.setText(innergetTranslate("LineView"));
		lineViewItem.setToolTipText(innergetTranslate("LineViewTooltip"));
		lineViewItem.setImage(ResourceManager.getInstance().getImgLineView());
		lineViewItem.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				if(bSearchContents) lineView();
				else lineViewItem.setSelection(false);
			}
		});

		// A fixed 12 px spacer after the view bar.
		Label lbl = new Label(bottomPaneComp, SWT.NONE);
		GridData gd_lbl = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lbl.widthHint = UtilityClass.scaleForDpi(12);
		lbl.setLayoutData(gd_lbl);

		int iColorTheme = configclass.getInstance("config.xml").getColorTheme();
		if(iColorTheme==1)
		{
			BottomBar.setBackground(ColorManager.GetbkColor());
			BottomBar.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
		}
		//隱藏底部按鈕欄
		BottomBar.setVisible(false);

	}

	private static void initIndexCombox() {
		// Lists each enabled index as "name:folder info". cur counts only enabled entries.
		// Example: A enabled, B disabled, C enabled and current C gives the items A and C with cur
		// 1. If the current index is not among them, the first item is selected, and
		// OnCombIndexSelectChange then makes it current.
		if (comboIndex != null && !comboIndex.isDisposed()) {
			comboIndex.removeAll();
			String strCurIndex = _sf.getCurrentIndexName();
			int i=0,j=0,cur=0;
			for (i = 0; i < _sf.getIndexNumber(); i++) {
				if(_sf.isEnable(i))
				{
					String strIndex = _sf.getIndexName(i);
					String strFolderInfo =  _sf.getTooltipString(i, UtilityClass.MaxLenIndexFolder);
					comboIndex.add(strIndex + ":" + strFolderInfo);
					if (strCurIndex.equals(strIndex)) {
						cur = j;
						if(UtilityClass.DebugMode) System.out.println("sf.current = " + i);
					}
					j++;
				}
			}
			comboIndex.select(cur);
			OnCombIndexSelectChange();
			String tooltip = _sf.getTooltipString(_sf.getCurrentIndex());
			comboIndex.setToolTipText(tooltip);
			comboIndex.pack();
			// The combo is hosted inside the separator tool item, which has to be as wide as the
			// packed combo.
			sep.setWidth(comboIndex.getSize().x);
			sep.setControl(comboIndex);
		}
	}
	/**
	 * 设置控件的暗黑模式背景色
	 * @param control 目标控件（如Table、Text等）
	 * @param r 红色分量（0-255）
	 * @param g 绿色分量（0-255）
	 * @param b 蓝色分量（0-255）
	 */
	private static void setDarkModeBackground(Control control, int r, int g, int b) {
		// Acts only in theme 1. Each call allocates a new colour that is disposed along with the
		// control.
		int iColorTheme = configclass.getInstance("config.xml").getColorTheme();
		if (iColorTheme == 1) { // 暗黑模式
			// 1. 创建RGB颜色
			final Color bgColor = new Color(control.getDisplay(), r, g, b);

			// 2. 设置控件背景色
			control.setBackground(bgColor);

			// 3. 注册销毁监听器，当控件被 dispose 时释放颜色资源
			control.addDisposeListener(new DisposeListener() {
				@Override
				public void widgetDisposed(DisposeEvent e) {
					if (bgColor != null && !bgColor.isDisposed()) {
						bgColor.dispose(); // 释放颜色资源
					}
				}
			});
		}
	}
	/**
	 * The theme 0 counterpart. With any other theme value, neither helper changes the background.
	 */
	private static void setWhiteModeBackground(Control control, int r, int g, int b) {
		int iColorTheme = configclass.getInstance("config.xml").getColorTheme();
		if (iColorTheme == 0) { // 白天模式（非暗黑模式）
			// 创建RGB颜色
			final Color bgColor = new Color(control.getDisplay(), r, g, b);

			// 设置控件背景色
			control.setBackground(bgColor);

			// 注册销毁监听器，当控件被 dispose 时释放颜色资源
			control.addDisposeListener(new DisposeListener() {
				@Override
				public void widgetDisposed(DisposeEvent e) {
					if (bgColor != null && !bgColor.isDisposed()) {
						bgColor.dispose();
					}
				}
			});
		}
	}
	/**
	 * 隐藏表格的系统滚动条
	 * @param table 要隐藏滚动条的表格
	 */
	private static void hideTableScrollbars(Table table) {
		// Hides the table's visible scroll bars. A null or disposed table is ignored.
		if (table == null || table.isDisposed()) {
			return;
		}

		// 隐藏垂直滚动条（如果存在且可见）
		if (table.getVerticalBar() != null && table.getVerticalBar().getVisible()) {
			table.getVerticalBar().setVisible(false);
		}

		// 隐藏水平滚动条（如果存在且可见）
		if (table.getHorizontalBar() != null && table.getHorizontalBar().getVisible()) {
			table.getHorizontalBar().setVisible(false);
		}
	}

	/**
	 * 应用主题背景色设置
	 * 根据当前ColorTheme设置，为各个界面元素设置相应的背景色
	 */
	private static void applyThemeBackgroundColors() {
		// Each block has its own try, so a failure on one widget is logged and the rest are still
		// themed. The shell is laid out and redrawn at the end.
		int iColorTheme = configclass.getInstance("config.xml").getColorTheme();

		// 1. 文件列表（myPageableTable内部的inner Table）
		if (myPageableTable != null && !myPageableTable.isDisposed()) {
			try {
				Table innerTable = myPageableTable.getTable().getInnerTable();
				if (iColorTheme == 1) { // 暗黑模式
					// File list: RGB 20,20,20 in dark mode and 250,249,245 in light mode. The
					// header uses the ColorManager colours in both.
					setDarkModeBackground(innerTable, 20, 20, 20);
				} else { // 白天模式
					setWhiteModeBackground(innerTable, 250, 249, 245);
				}
				// 设置表头背景色和前景色
				innerTable.setHeaderBackground(ColorManager.GetbkColor());
				innerTable.setHeaderForeground(ColorManager.GettextColor());
				innerTable.redraw();
			} catch (Exception e) {
				UtilityClass.OutputLogFile("applyThemeBackgroundColors - file list error: " + e.getMessage());
			}
		}

		// 2. 文本预览（txthitDetails）
		if (txthitDetails != null && !txthitDetails.isDisposed()) {
			try {
				if (iColorTheme == 1) { // 暗黑模式
					setDarkModeBackground(txthitDetails, 30, 30, 30);
				} else { // 白天模式
					setWhiteModeBackground(txthitDetails, 250, 250, 250);
				}
				txthitDetails.redraw();
			} catch (Exception e) {
				UtilityClass.OutputLogFile("applyThemeBackgroundColors - text preview error: " + e.getMessage());
			}
		}

		// 3. 搜索框（compositeText区域）
		if (compositeText != null) {
			try {
				compositeText.updateThemeColors();
			} catch (Exception e) {
				UtilityClass.OutputLogFile("applyThemeBackgroundColors - search text error: " + e.getMessage());
			}
		}

		// 4. logo图标
		try {
			// 重新加载logo图标（根据新的主题颜色）
			ResourceManager.getInstance().loadLogoImages(getSearchleftPic(false), getSearchleftPic(true));
			// 更新logo控件的图标
			if (logo != null && !logo.isDisposed()) {
				Image logoImg = ResourceManager.getInstance().getLogoImage();
				if (logoImg != null && !logoImg.isDisposed()) {
					logo.setImage(logoImg);
				}
				logo.getParent().layout(true, true); // 强制重新布局
			}
		} catch (Exception e) {
			UtilityClass.OutputLogFile("applyThemeBackgroundColors - logo reload error: " + e.getMessage());
		}

		// 5. 隐藏文件列表（myPageableTable的inner Table）的滚动条
		if (myPageableTable != null && !myPageableTable.isDisposed()) {
			try {
				Table innerTable = myPageableTable.getTable().getInnerTable();
				hideTableScrollbars(innerTable);
			} catch (Exception e) {
				UtilityClass.OutputLogFile("applyThemeBackgroundColors - hide scrollbars error: " + e.getMessage());
			}
		}

		// 6. 分隔栏（Sash）外观设置
		if (sash != null && !sash.isDisposed()) {
			try {
				// Every call adds another resize listener and another colour.
				// customizeSashControls replaces and disposes the older colour stored on each
				// sash.
				customizeSashAppearance(sash);
			} catch (Exception e) {
				UtilityClass.OutputLogFile("applyThemeBackgroundColors - sash appearance error: " + e.getMessage());
			}
		}

		// 强制整个窗口重新布局和重绘，确保所有更改都生效
		if (shlmain != null && !shlmain.isDisposed()) {
			shlmain.layout(true, true);
			shlmain.redraw();
		}
	}
	/**
	 * 自定义Sash（分隔栏）的外观，设置分隔线颜色
	 *
	 * 在暗黑模式下：使用深灰色分隔线（与Table背景色一致）
	 * 在白天模式下：使用白色分隔线
	 *
	 * 在SashForm大小变化时重新应用颜色
	 *
	 * @param sashForm SashForm控件
	 */
	private static void customizeSashAppearance(final SashForm sashForm) {
		// Sets the divider width to 2. The dark theme uses RGB 20,20,20 lines and the others use
		// white. The resize listener reapplies the colour, the asynchronous run applies it once
		// the current event is done, and the dispose listener frees it.
		if (sashForm == null || sashForm.isDisposed()) {
			return;
		}

		int iColorTheme = configclass.getInstance("config.xml").getColorTheme();

		if (iColorTheme == 1) { // 暗黑模式
			sashForm.setSashWidth(2); // 设置分隔线宽度

			// 暗黑模式下使用深灰色分隔线
			final Color sashLineColor = new Color(sashForm.getDisplay(), 20, 20, 20);

			// 监听SashForm的大小变化，重新应用分隔线颜色
			sashForm.addControlListener(new ControlListener() {
				@Override
				public void controlMoved(ControlEvent e) {
				}

				@Override
				public void controlResized(ControlEvent e) {
					if (!sashForm.isDisposed()) {
						customizeSashControls(sashForm, sashLineColor);
					}
				}
			});

			// 异步设置一次颜色
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					if (!sashForm.isDisposed()) {
						customizeSashControls(sashForm, sashLineColor);
					}
				}
			});

			// 当控件被 dispose 时释放颜色资源
			sashForm.addDisposeListener(new DisposeListener() {
				@Override
				public void widgetDisposed(DisposeEvent e) {
					if (sashLineColor != null && !sashLineColor.isDisposed()) {
						sashLineColor.dispose(); // 释放颜色资源
					}

				}
			});
		} else { // 白天模式
			sashForm.setSashWidth(2); // 设置分隔线宽度

			// 白天模式下使用白色分隔线
			final Color sashLineColor = new Color(sashForm.getDisplay(), 255, 255, 255);

			// 监听SashForm的大小变化，重新应用分隔线颜色
			sashForm.addControlListener(new ControlListener() {
				@Override
				public void controlMoved(ControlEvent e) {
				}

				@Override
				public void controlResized(ControlEvent e) {
					if (!sashForm.isDisposed()) {
						customizeSashControls(sashForm, sashLineColor);
					}
				}
			});

			// 异步设置一次颜色
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					if (!sashForm.isDisposed()) {
						customizeSashControls(sashForm, sashLineColor);
					}
				}
			});

			// 当控件被 dispose 时释放颜色资源
			sashForm.addDisposeListener(new DisposeListener() {
				@Override
				public void widgetDisposed(DisposeEvent e) {
					if (sashLineColor != null && !sashLineColor.isDisposed()) {
						sashLineColor.dispose(); // 释放颜色资源
					}
				}
			});
		}
	}
	// changes the sash style: draws a vertical line in the middle of each sash of the SashForm
	private static void customizeSashControls(SashForm sashForm, Color sashLineColor) {
		
        // 参数验证
		if(sashForm==null||sashForm.isDisposed()) 
			return;		
        // A null or disposed colour ends the pass. This is how listeners from earlier calls, whose
        // colour a later call replaced and disposed, stop having any effect.
        if (sashLineColor == null || sashLineColor.isDisposed()) {
            return;
        }
        
        // 获取SashForm的所有子控件
        Control[] children = sashForm.getChildren();
        if (children == null) 
        	return;
        //====
        
        for (Control child : children) {
            if (child == null || child.isDisposed()) {
                continue;
            }
            
            // 检查是否为Sash类型
            String className = child.getClass().getName();
            // Only children whose runtime class is exactly the SWT Sash are styled. Subclasses do
            // not match the name comparison.
            if ("org.eclipse.swt.widgets.Sash".equals(className)) {
                // 检查是否已处理过
                Object data = child.getData("sashCustomized");
                
                // The first visit marks the sash and adds a paint listener. Later visits only swap
                // the stored colour and redraw, so paint listeners do not pile up.
                if (data == null) {
                    // 首次处理，标记为已处理并添加绘制监听器
                    child.setData("sashCustomized", "true");
                    child.setData("sashLineColor", sashLineColor);                 
                    // 添加PaintListener用于绘制中间线条
                    child.addPaintListener(new PaintListener() {
                        public void paintControl(PaintEvent e) {
                            // 检查SWT资源是否可用
                            if (child.isDisposed()) {
                                return;
                            }                           
                            // 获取线条颜色
                            Object colorData = child.getData("sashLineColor");
                            if (colorData instanceof Color) {
                                // The line is drawn 2 px wide down the middle. Example: a sash 4
                                // px wide and 500 px high gets a line from (2,0) to (2,500).
                                Color currentColor = (Color) colorData;
                                if (currentColor.isDisposed()) {
                                    return;
                                }
                                
                                // 获取控件边界
                                Rectangle bounds = child.getBounds();
                                
                                // 计算中间位置
                                int centerX = bounds.width / 2;
                               
                                // 设置线条颜色
                                e.gc.setForeground(currentColor);
                                
                                // 设置线条宽度
                                e.gc.setLineWidth(2);
                                
                                // 绘制中间垂直线条
                                e.gc.drawLine(centerX, 0, centerX, bounds.height);
                            }
                        }
                    });
                    
                } else {
                    // 已处理过，更新颜色数据
                    Object oldColorData = child.getData("sashLineColor");
                    
                    // 安全地处理旧颜色资源
                    if (oldColorData instanceof Color) {
                        Color oldColor = (Color) oldColorData;
                        // The old colour is disposed only when it is a different object, so a call
                        // with the same colour does not dispose the colour it is about to store.
                        if (!oldColor.isDisposed() && oldColor != sashLineColor) {
                            oldColor.dispose();
                        }
                    }
                    
                    // 设置新颜色
                    child.setData("sashLineColor", sashLineColor);
                    
                    // 触发重绘
                    child.redraw();
                }
            }
        }
    }
	
	/**
	 * Builds the left toolbar row. The sort toolbar holds history, name A-Z and Z-A, type
	 * ascending and descending, time up and down, and a filler. The filter toolbar holds filter,
	 * clear and the index combo inside a separator. A spinner for the row height follows.
	 */
	private static void AddSortToolbar(Composite leftPaneComp) {
		// *******************sort toolbar********************************
		ToolBar toolbarSort = new ToolBar(leftPaneComp, SWT.NONE);
		itemRecentFile = new ToolItem(toolbarSort, SWT.NONE);
		itemRecentFile.setImage(ResourceManager.getInstance().getImgTB_History());
		itemRecentFile.setToolTipText(innergetTranslate("RecentFile"));
		itemRecentFile.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event e) {
				mainUI.openRecentFileDlg();

			}
		});

		itemA2Z = new ToolItem(toolbarSort, SWT.CHECK);
		itemA2Z.setImage(ResourceManager.getInstance().getImgTB_A2Z());
		itemA2Z.setToolTipText(innergetTranslate("SortbyFileAsc"));
		itemA2Z.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {

				mainUI.SortMenu(strMenuSortbyFileAsc);
			}
		});
		itemZ2A = new ToolItem(toolbarSort, SWT.CHECK);
		itemZ2A.setImage(ResourceManager.getInstance().getImgTB_Z2A());
		itemZ2A.setToolTipText(innergetTranslate("SortbyFileDesc"));
		itemZ2A.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				mainUI.SortMenu(strMenuSortbyFileDesc);
			}
		});
		// new item for type a ,z
		itemTypeSortAsc = new ToolItem(toolbarSort, SWT.CHECK);
		itemTypeSortAsc.setImage(ResourceManager.getInstance().getImgTB_ABCSortAsc());
		itemTypeSortAsc.setToolTipText(innergetTranslate("SortbyTypeAsc"));
		itemTypeSortAsc.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {

				mainUI.SortMenu(strMenuSortbyTypeAsc);
			}
		});
		itemTypeSortDesc = new ToolItem(toolbarSort, SWT.CHECK);
		itemTypeSortDesc.setImage(ResourceManager.getInstance().getImgTB_ABCSortDesc());
		itemTypeSortDesc.setToolTipText(innergetTranslate("SortbyTypeDesc"));
		itemTypeSortDesc.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				mainUI.SortMenu(strMenuSortbyTypeDesc);
			}
		});

		itemTimeUp = new ToolItem(toolbarSort, SWT.CHECK);
		itemTimeUp.setImage(ResourceManager.getInstance().getImgTB_ClockWise());
		itemTimeUp.setToolTipText(innergetTranslate("SortbyTimeAscending"));
		itemTimeUp.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				mainUI.SortMenu(strMenuSortbyTimeAscending);
			}
		});
		itemTimeDown = new ToolItem(toolbarSort, SWT.CHECK);
		itemTimeDown.setImage(ResourceManager.getInstance().getImgTB_AntiClockWise());
		itemTimeDown.setToolTipText(innergetTranslate("SortbyTimeDescending"));
		itemTimeDown.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				mainUI.SortMenu(strMenuSortbyTimeDescending);
			}
		});

		// used as filler
		separatorItem = new ToolItem(toolbarSort, SWT.SEPARATOR | SWT.CENTER);
		separatorItem.setWidth(UtilityClass.scaleForDpi(4));
		// **********************Filter toolbar**********************
		filterToolbar = new ToolBar(leftPaneComp, SWT.NONE);

		itemFilter = new ToolItem(filterToolbar, SWT.CHECK);
		itemFilter.setImage(ResourceManager.getInstance().getImgTB_Filter());
		itemFilter.setToolTipText(innergetTranslate("Filter"));
		itemFilter.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				mainUI.FilterMenu();
			}
		});
		itemClear = new ToolItem(filterToolbar, SWT.NONE);
		itemClear.setImage(ResourceManager.getInstance().getImgTB_Rubber());
		itemClear.setToolTipText(innergetTranslate("Reset"));
		// Clear stays disabled until FilterMenu finds an active filter condition.
		itemClear.setEnabled(false);
		itemClear.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				mainUI.ClearFilter(true);// reset all filter condition
			}
		});

		sep = new ToolItem(filterToolbar, SWT.SEPARATOR);

		// choose one index to search
		comboIndex = new CCombo(filterToolbar, SWT.FLAT);
		// init the content the ComboBox
		initIndexCombox();

		// Picking another index only changes the current index. No search is started.
		comboIndex.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) { 
				OnCombIndexSelectChange();
			}
		});
		// special spinner for set tableHeight
		tableHeightSpin = new Spinner(leftPaneComp, SWT.NONE);
		// Row heights from 5 to 150 are applied at once to the inner table through the reflection
		// helper, and the value is kept in UtilityClass.tableHeight.
		tableHeightSpin.setMinimum(5);
		tableHeightSpin.setMaximum(150);
		tableHeightSpin.setSelection(UtilityClass.tableHeight);
		tableHeightSpin.setToolTipText(innergetTranslate("barHeightTip"));
		tableHeightSpin.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				if (UtilityClass.DebugMode)
					System.out.println("tableHeight = " + tableHeightSpin.getSelection());
				UtilityClass.tableHeight = tableHeightSpin.getSelection();
				if (null != myPageableTable) {
					Table myTable = myPageableTable.getTable().getInnerTable();
					ReflectTableSetRowHeight.setItemHeight(myTable, UtilityClass.tableHeight);
				}
			}
		});

		// the sort toolbar is disabled at first
		EnableSortToolbar(false);

	}

	private static void OnCombIndexSelectChange()
	{
		if(UtilityClass.DebugMode)
			System.out.println("combIndex.SelectionListening");
		String str = comboIndex.getText();
		String[] strArray = str.split(":");
		for (int i = 0; i < mainUI._sf.getIndexNumber(); i++) {
			if(strArray[0].equals(mainUI._sf.getIndexName(i)))
			{
				mainUI._sf.setCurrentIndex(i);
				break;
			}
		}
		String s=mainUI._sf.getTooltipString(mainUI._sf.getCurrentIndex());
		comboIndex.setToolTipText(s);
	}

	private static void SearchModeChange(boolean bContentSearch, boolean bSearch) {
		// File operations, find next/previous and the line and abstract views are enabled only in
		// content mode. ClearFilter then resets the filter, and a true bSearch also reruns Search.
		btnCopy.setEnabled(bContentSearch);
		btnMove.setEnabled(bContentSearch);
		btnDelete.setEnabled(bContentSearch);
		btnFindNext.setEnabled(bContentSearch);
		btnFindPrev.setEnabled(bContentSearch);
		// change the abstractViewItem or lineViewItem
		lineViewItem.setEnabled(bContentSearch);
		abstractViewItem.setEnabled(bContentSearch);
		mainUI.ClearFilter(bSearch);// whether reset search filter or not
	}

	/**
	 * Saves the sash ratio, window bounds and search folders to config.xml, then releases
	 * ColorManager's colours. Saving comes first so the config file is written before the colours
	 * go away.
	 */
	private static void SaveWindowsStatebeforeShellDispose() {
		if(shlmain==null||shlmain.isDisposed())
			return ;
		if(sash==null||sash.isDisposed())
			return ;
		if (UtilityClass.DebugMode)
			System.out.println("save ratio");
		// *************************saving the current sash ratio*************************************
		// 保存比例：首次搜索后使用SashForm的当前设置，否则使用保存的比例
		int[] weight = bFirstSearchDone ? sash.getWeights() : savedSashWeights;
		final String strWeight  = String.valueOf(weight[0]) + ":" + String.valueOf(weight[1]);
		configclass.getInstance("config.xml").setWeight(strWeight);

		// **************************saving the current dialog position and size*******************
		{
			// Written as "w:h:x:y", the format CreateContents reads back at start-up.
			Rectangle rect = shlmain.getBounds();		
			String strRect = String.valueOf(rect.width) +":" + String.valueOf(rect.height) +":" + String.valueOf(rect.x)
						+ ":" + String.valueOf(rect.y);
			configclass.getInstance("config.xml").setDisplaySize(strRect);
		}
		// *****************saving the current search folders
		configclass.getInstance("config.xml").setSearchFolder(mainUI._sf);
		// ****************** the last step is to write file
		configclass.getInstance("config.xml").Save();
		ColorManager.Dispose();
	}

	
	@Override
	public void exit() {
		if(_ShakeMouseDetector!=null)
			_ShakeMouseDetector.end();
		boolean isTrayApp = "1".equals(configclass.getInstance("config.xml").getIsTrayProgram());
		if (isTrayApp)
			iconTray.exitIconTray(true);
		else {
			mainUI.StopOtherCreateIndexThread();
			UtilityClass.KeyboardHookUnInstall();
			if (null != shlmain && !shlmain.isDisposed()) {
				
				shlmain.dispose();
				shlmain = null;
			}
			try {
				if (null != socket) {
					socket.close();
					socket = null;
				}
			} catch (Exception e) {
				UtilityClass.OutputLogFile("socket close error" + e.getMessage());
			}
		}
		if (recentList != null)
			recentList.WriteFile();
		if ("STARTED".equals(HttpServer.getHttpServerStatus()))
			HttpServer.HttpServerStop();
		mainUI.CloseLogFile();
	}

	/**
	 * Deletes hook.log from the working directory and drops the logger and unhandled-file
	 * singletons.
	 */
	@Override
	public void CloseLogFile  () {
		File file = new File("hook.log");
		if (file.exists())
			file.delete();
		loggerWrapper.DeleteInstance();
		UnhandledFileListWrapper.DeleteInstance();
	}

	

	
	private static boolean indexDataExist() {
		boolean bRet = true;
		long lCreatedDate = configclass.getInstance("config.xml").getNewestDataIndexFolderLong();

		// The newest index folder is named by a number; -1 means there is none. Example: index dir
		// D:\idx, number 123 and current index docs require D:\idx\123\docs and
		// D:\idx\123\docs\subIndex to exist as directories.
		if (-1 != lCreatedDate) {
			String fullPath = UtilityClass.getFullname(
					configclass.getInstance("config.xml").getIndexDir(), String.valueOf(lCreatedDate));
			fullPath = UtilityClass.getFullname(fullPath, mainUI._sf.getCurrentIndexName());
			String subStr = UtilityClass.getFullname(fullPath, "subIndex");
			File file = new File(fullPath);
			File subFile = new File(subStr);
			if (!file.exists() || !file.isDirectory() || !subFile.exists() || !subFile.isDirectory())
				bRet = false;
		} else
			bRet = false;
		return bRet;
	}

	@Override
	public void AboutMe() {
		AboutMeDlg aboutmeDlg = new AboutMeDlg(shlmain);
		aboutmeDlg.open();
	}

	
	
	/**
	 * With a valid licence it asks to remove it. A result of "1" or "0" counts as success: .cert
	 * is deleted, the stored licence becomes "none" and the title shows trial. "100" reports an
	 * offline error and anything else a general error. Without a licence the licence dialog opens.
	 * The buy label is refreshed in every case.
	 */
	@Override
	public void RegisterOrNot() {

		if (mainUI.Licjudge() == UtilityClass.INIT_STATE.VALID_LICENSE) {
			MessageBox messageBox = new MessageBox(shlmain, SWT.OK | SWT.CANCEL | SWT.ICON_INFORMATION);
			messageBox.setText(innergetTranslate("Info"));
			messageBox.setMessage(innergetTranslate("WantRemoveLic"));
			int e = messageBox.open();

			if (SWT.OK == e) {
				String strRet = Certificate.RemoveRegisterCert(configclass.getInstance("config.xml").getl());
				if ("1".equals(strRet) || "0".equals(strRet)) {
					MessageBox messageBox2 = new MessageBox(shlmain, SWT.OK | SWT.ICON_INFORMATION);
					messageBox2.setText(innergetTranslate("Info"));
					messageBox2.setMessage(innergetTranslate("RemovedLic"));
					messageBox2.open();
					File file = new File(".cert");
					if (file.isFile() && file.exists()) {
						file.delete();
					}
					configclass.getInstance("config.xml").setl("none");
					configclass.getInstance("config.xml").Save();

					SetMainWindowTitle(true);

				} else if ("100".equals(strRet)) {
					MessageBox messageBox2 = new MessageBox(shlmain, SWT.OK | SWT.ICON_INFORMATION);
					messageBox2.setText(innergetTranslate("Info"));
					messageBox2.setMessage(innergetTranslate("OfflineError"));
					messageBox2.open();
				} else {
					MessageBox messageBox2 = new MessageBox(shlmain, SWT.OK | SWT.ICON_INFORMATION);
					messageBox2.setText(innergetTranslate("Info"));
					messageBox2.setMessage(innergetTranslate("GeneralError"));
					messageBox2.open();
				}
			}
		} else {
			LicDlg licdlg = new LicDlg(shlmain);
			boolean bret = licdlg.open();
			if (bret) {
				// change title
				SetMainWindowTitle(false);
			}
		}
		SetlabelBuyNowAppear(false);

	}

	/**
	 * Builds the same title as CreateContents, but the caller picks the suffix. There is no
	 * expired-trial case here.
	 */
	private static void SetMainWindowTitle(boolean isTrialVer) {
		String strTitle;
		if ("1".equals(configclass.getInstance("config.xml").getIndexAgent()))
			strTitle = innergetTranslate("Title") + innergetTranslate("Version") + innergetTranslate("TitleAgent");
		else if ("0".equals(configclass.getInstance("config.xml").getIndexAgent()))
			strTitle = innergetTranslate("Title") + innergetTranslate("Version") + innergetTranslate("TitleClient");
		else
			strTitle = innergetTranslate("Title") + innergetTranslate("Version");
		if (isTrialVer)
			strTitle += " : " + innergetTranslate("Trying");
		else
			strTitle += " : " + innergetTranslate("ValidLic");
		shlmain.setText(strTitle);
	}

	public static void SearchFileName(String searchText) {
		// The key is lower-cased and the stop flag cleared before the widgets are reset.
		searchText = searchText.toLowerCase();
		if (UtilityClass.DebugMode)
			System.out.println("+++++++++++++++SearchFileName: searchText(" + searchText+ ")");
		mainUI.SetStopSignal(false);
		// Called on the search worker thread, the widget reset is posted to the display thread.
		// Called elsewhere, it runs directly.
		if (UtilityClass._threadCreateIndexThreadOrSearch.equals(Thread.currentThread().getName()))
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					showSplitLayout();
					SetSearchBtnText(false);
					myPageableTable.getTable().removeAll();
					txthitDetails.Clear();
					ChkShowlineNo.setVisible(true);
					ChkShowlineNo.setEnabled(false);
					spinnerFontsize.setVisible(false);
					cbmFontName.setVisible(false);
				}// end of run
			});// end asyncExec
		else {
			showSplitLayout();
			SetSearchBtnText(false);
			myPageableTable.getTable().removeAll();
			txthitDetails.Clear();
			ChkShowlineNo.setVisible(true);
			ChkShowlineNo.setEnabled(false);
			spinnerFontsize.setVisible(false);
			cbmFontName.setVisible(false);
		}

		// A list-order index of 0 means descending dates. searchKey itself is not changed by a
		// file-name search.
		boolean bAsc = true;
		if (UtilityClass.ListOrderIndex == 0)
			bAsc = false;
		searchOption = UtilityClass.SearchOptionOnlySearch;
		if (UtilityClass.DebugMode)
			System.out.println("search thread is starting...");
		StartIndexThread(searchText, searchOption, "filedate", bAsc, filterDlgData, "", "");
	}

	
	/**
	 * Runs only once. The first search applies the held-back sash ratio, hides the homepage status
	 * and shows the view bar. Later calls return at once, so the user's sash changes are kept.
	 */
	private static void showSplitLayout() {
	    // 如果已经执行过一次，直接返回，保持用户之前的设置
	    if (bFirstSearchDone || sash == null || sash.isDisposed() || 
	        leftrightComp == null || leftrightComp.isDisposed()) 
	        return;

	    // 重新布局mainComposite
	    if (mainComposite != null && !mainComposite.isDisposed()) 
	        mainComposite.layout(true, true);
	    
	    // 初始化左右分区容器
	    leftrightComp.layout(true, true);
	    
	    // 应用保存的比例
	    sash.setWeights(savedSashWeights);
	    sash.layout(true, true);
	    
	    // 恢复组件显示
	    if (leftPaneComp != null && !leftPaneComp.isDisposed()) leftPaneComp.layout(true, true);
	    setGlobalStatusVisible(false);
	    if (BottomBar!=null&&!BottomBar.isDisposed()) BottomBar.setVisible(true);
	    
	    // 标记都完成
	    bFirstSearchDone = true;
	}



	public static void Search()
	{
		// An empty search box does nothing.
		if(txtSearchString.getText()==null||txtSearchString.getText().isEmpty())
		{
			return;
		}

		// The table is told the new text and the split layout is shown before validation, so the
		// results pane opens even when a check below ends the search.
		myPageableTable.getTable().getInnerTable().onSearch(txtSearchString.getText());
		showSplitLayout();
		
		if (!ValidateSearchFolder()) {
		      return;
		}
		
		if (!ValidateIndexDataFolder()) {
			return;
		}

		// Without index data, the user may confirm an index run of the current group instead of a
		// plain search.
		if(indexDataExist()==false)
		{
			MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK | SWT.CANCEL);
			messageBox.setText(innergetTranslate("Info"));
			messageBox.setMessage(innergetTranslate("NoIndexData"));
			if(SWT.OK != messageBox.open()) {
				return;
			}
			searchOption =UtilityClass.SearchOptionIndexCurrentGroup;
		} else {
			searchOption = UtilityClass.SearchOptionOnlySearch;
		}


		// In content mode the raw text goes into the history, and synonyms are shown when the
		// option is "1".
		if(bSearchContents==true) {
			txtSearchString.AddHistoryWords(txtSearchString.getText().trim());

			System.out.println("search synonyms...");
			if ("1".equals(configclass.getInstance("config.xml").getSynonymOption())) {
				lkSynonym.DisplaySynonym(txtSearchString.getText());
			}
		}
		
		String str = UtilityClass.AdjustSearchString(txtSearchString.getText());
		// The normalised text is put back into the box with the history list switched off, and the
		// list is switched on again afterwards.
		txtSearchString.noShowHistoryList(true);
		txtSearchString.setText(str);
		txtSearchString.noShowHistoryList(false);

		SetSearchBtnText(false);

		searchKey = UtilityClass.getSearchKey(txtSearchString.getText(), bSearchContents);

		// When an index run was chosen above, the index-confirmation dialog is skipped. A tray
		// program, or a user who chose not to be asked, searches without the dialog.
		if(searchOption != UtilityClass.SearchOptionIndexCurrentGroup)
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
					// 1 means search only. 2 means search only and stores NotBotherMe, so the check
					// above skips this dialog from then on. 3 updates the index in a thread and returns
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


		// Old results and the text view are cleared, and the view controls return to their
		// pre-result state.
		myPageableTable.getTable().removeAll();
		txthitDetails.Clear();

		ChkShowlineNo.setVisible(true);
		ChkShowlineNo.setEnabled(false);
		spinnerFontsize.setVisible(false);
		cbmFontName.setVisible(false);

		boolean bAsc = true;
		if (UtilityClass.ListOrderIndex == 0) {
			bAsc = false;
		}

		// The filter bean is created on first use and gets the checked paths before the thread
		// starts.
		if (filterDlgData == null) {
			filterDlgData = new FilterDlgData();
			filterDlgData.init();
		}

		filterDlgData.setPathFilter(mainUI.pathFilter);
		StartIndexThread(searchKey, searchOption, "filedate", bAsc, filterDlgData,"","");
	}



	private static void InitBizObjects()
	{
		// Copies the keyboard-monitor flag and parses the list order from config, which must be
		// numeric.
		UtilityClass.keyboardMonitorEnable = configclass.getInstance("config.xml").getKeyboardMonitorEnable();
		UtilityClass.ListOrderIndex = Integer.valueOf(configclass.getInstance("config.xml").getListOrder());

		// In client mode the progress is forced to "100", so CreateIndexData's early return
		// applies there.
		if ("0".equals(configclass.getInstance("config.xml").getIndexAgent()) && !"100".equals(configclass.getInstance("config.xml").getProgress())){
			//Initially set to 100 (complete).
			configclass.getInstance("config.xml").setProgress("100");
		}

		// The shake detector also serves as the exit indicator that appExitIndicator reads.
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
		// Only on first run, marked by an index dir of "none". The choice is stored as a code:
		// Japanese 1, English 2, Chinese Simplified 0, Chinese Traditional 3, and English for
		// anything else.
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
		// A throwaway parent shell for the notice dialog, closed on every path.
		Shell parent= new Shell(display);

		UtilityClass.INIT_STATE state = mainUI.Licjudge();
		// A running trial and an expired trial both show the notice with the days value from dl4t.
		// Returning false from it ends start-up. A valid licence skips the dialog.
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

	private static void UpdateSearchFolder(searchFolder optionDlgFS, searchFolder mainFS)
	{
		//maintain the changed flag for each search folder.
		int iCnt = optionDlgFS.getIndexNumber();
		// Each dialog index starts marked changed (1) and is cleared to 0 when some current index
		// matches it on enabled state, dirty flag, and name, include and exclude compared
		// case-insensitively. Example: include "C:\Docs" against "c:\docs" counts as unchanged.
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
		// These settings are read before the dialog opens so that afterwards the code can tell
		// what changed and decide whether to reindex and whether to save.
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

		// The dialog edits a fresh copy of the search folders loaded from config, not _sf.
		searchFolder sfOptionDlg = new searchFolder();
		configclass.getInstance("config.xml").getSearchFolder(sfOptionDlg);
		final MyOptionDlg optionDlg = new MyOptionDlg(shlmain, sfOptionDlg);
		optionDlg.open(bInit);

		// Cancel returns false before anything is applied.
		if(optionDlg.isCanceled() == true) {
			return false;
		}

		//reset Color theme
		setControlColor(shlmain, ColorManager.GettextColor(), ColorManager.GetbkColor());
		// The theme is reapplied, and outside first-run mode the current text is searched again
		// and the homepage rebuilt.
		applyThemeBackgroundColors();
		if (bInit == false) {
			Search();
			browser.setText(buildHomepageHtml());
		}
		setButtonIndexUpdateNowEnable();


		//update SF
		UpdateSearchFolder(sfOptionDlg, _sf);
		// UpdateSearchFolder has to compare against the old _sf before this line replaces it with
		// the dialog's copy.
		_sf = sfOptionDlg;
		UIGen.setsearchFolder(_sf);

		UtilityClass.OutputLogFile("sf info:");
		for(int i = 0; i< _sf.getIndexNumber(); i++) {
			UtilityClass.OutputLogFile("item(" + i + "):　" + _sf.getIndexName(i) + " dirty:" + _sf.getDirty(i) );
		}

		// The index combo is rebuilt from the new folders.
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
		// Shrinking the shell by one pixel gives it a new size, so SWT sends a resize and the
		// layout runs again.
		shlmain.setBounds(rectangle.x, rectangle.y, rectangle.width - 1, rectangle.height - 1);

		boolean bSearchFolder;
		// Folder changes count only outside client mode.
		if(!"0".equals(configclass.getInstance("config.xml").getIndexAgent())) {
			bSearchFolder = _sf.isChanged();
		} else {
			bSearchFolder = false;
		}

			// A change of index dir, folders, excluded types or object extensions invalidates the
			// index. The search UI is cleared, and progress is reset: "0" outside client mode,
			// "100" in it.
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
						// If only the folders or the index dir changed, the index may be updated.
						// A change of excluded types or extensions forces a full reindex.
						if(oldExcludeFile.equalsIgnoreCase(configclass.getInstance("config.xml").getExcludedFileType()) == true
								&& oldFileObjExt.equalsIgnoreCase(configclass.getInstance("config.xml").getObjectFileExt()) == true
						){
							// Changed folders are announced and indexed incrementally.
							if(bSearchFolder == true){
								MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
								messageBox.setText(innergetTranslate("Info"));
								final String folder = _sf.ToString(true);
								final String str = String.format(innergetTranslate("CreateIndexDataOptionWarningFolder"), folder);
								messageBox.setMessage(str);
								messageBox.open();
								mainUI.CreateIndexData(false, false);
							} else if (oldindexDir.equalsIgnoreCase(configclass.getInstance("config.xml").getIndexDir()) == false) {
								// A new index dir asks first. OK rebuilds everything, Cancel marks
								// the index as done, and the disk volume is recorded either way.
								MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK | SWT.CANCEL);
								messageBox.setText(innergetTranslate("Info"));
								messageBox.setMessage(innergetTranslate("CreateIndexDataOptionWarningIndexData"));
								if(SWT.OK ==  messageBox.open()) {
									mainUI.CreateIndexData(true, false);
								} else {
									configclass.getInstance("config.xml").setProgress("100");
								}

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


		// config.xml is written only when one of the tracked settings differs from its value
		// before the dialog.
		if (!oldisTrayProgram.equals(configclass.getInstance("config.xml").getIsTrayProgram())
				|| oldindexDir.equalsIgnoreCase(configclass.getInstance("config.xml").getIndexDir()) == false
				|| bSearchFolder == true ||
				oldExcludeFile.equalsIgnoreCase(configclass.getInstance("config.xml").getExcludedFileType()) == false
				|| oldFileObjExt.equalsIgnoreCase(configclass.getInstance("config.xml").getObjectFileExt()) == false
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
		// A tray program gets start-up shortcuts, the second only when the extra shortcut path is
		// not empty. Otherwise those shortcut files are deleted.
		String strStartupPath = UtilityClass.getUserStartupPath(SF_STARTUP);
		String strShortLinkWin8Path = UtilityClass.getWin8ShortcutPath();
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

		// Confirming the dialog returns true even if nothing changed.
		return true;
	}


	private static String getGif() {
		// Picks the busy animation by agent mode through the translation table, and switches to
		// the _dark file in theme 1.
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
		
		if (isDarkMode && strGif != null && strGif.endsWith(".gif")) {
			strGif = strGif.replace(".gif", "_dark.gif");
		}
		return strGif;
	}


	@Override
	public void SetStopSignal(boolean b) {
		try {
			// The flag changes at once on the calling thread. Only the logo animation update is
			// posted to the display thread.
			AsynStop = b;
			// Stack entry 2 is the caller of this method, and its name is printed in debug mode.
			final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
			if(UtilityClass.DebugMode) {
				System.out.println("stop = " + b + ", methodName = " + methodName);
			}

			final boolean isStop = b;

			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					// The posted runnable can arrive after exit has disposed or nulled the shell.
					if (shlmain == null || shlmain.isDisposed()) {
						return;
					}

					// Stopping halts the logo animation. Starting frees the previous frames and
					// loads the mode's gif from the class path.
					if(isStop)
					{
						//stop the thread
						logo.stopThread();
					}
					else
					{
						//start the thread
						String strGif = getGif();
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
			// Migration runs only when the old-style folder setting was converted. The newest
			// index folder is then moved under a new folder named by the current time, into a
			// subfolder named by the translated migratedIndex key. Example: idx/100 becomes
			// idx/200/<migrated name>. Errors are only logged.
			boolean migrated = configclass.getInstance("config.xml").convertOldSearchFolder(_sf, innergetTranslate("migratedIndex"));
			if(migrated) {
				configclass.getInstance("config.xml").Save();

				//migrate directory
				final String strSrcPath = UtilityClass.getFullname(configclass.getInstance("config.xml").getIndexDir(), String.valueOf(configclass.getInstance("config.xml").getNewestDataIndexFolderLong()));
				final Date now = new Date();
				final long createTime = now.getTime();

				String strDestPath = UtilityClass.getFullname(configclass.getInstance("config.xml").getIndexDir(), String.valueOf(createTime));
				strDestPath = UtilityClass.getFullname(strDestPath, innergetTranslate("migratedIndex"));

				FileUtils.moveDirectory(new File(strSrcPath), new File(strDestPath));
				configclass.getInstance("config.xml").setNewestDataIndexFolderLong(createTime);
				configclass.getInstance("config.xml").Save();
			}
		} catch (Exception e) {
			UtilityClass.OutputLogFile(" migrateIndexData: " + e.getMessage());
		}
	}

	private static void InitConfig() {
		try {
			UtilityClass.verType = UtilityClass.verType_SearchPro;

			// A missing config.xml, or one shorter than 10 bytes, is replaced by config.xml.tmp
			// when that copy exists.
			File file = new File("config.xml");
			boolean configValid = true;
			if (!file.exists())
				configValid = false;
			else if (file.length() < 10)
				configValid = false;
			// restore a damaged or missing config from its temporary copy
			if (configValid == false) {
				File newFile = new File("config.xml.tmp");
				if (newFile.exists())
					FileUtils.copyFile(newFile, file);
			}
			// The singleton and the search folder must exist before the language, migration and
			// UIGeneral steps below use them.
			mainUI = new MainUI();
			_sf = new searchFolder();

			configclass.getInstance("config.xml");
			configclass.getInstance("config.xml")
					.getSearchFolder(_sf);

			InitLanguage();
			
			// Migrate index data when no index is configured yet
			if (_sf.getIndexNumber() == 0) {
				// Migration is tried only when no index is configured.
				migrateIndexData();
			}

			UIGen = new UIGeneral();
			UIGen.init(_sf);
			
			//计算TableHeight
			int itableHeight = configclass.getInstance("config.xml").getTableHeight();
			// A stored row height of 0 means "measure it", which CalculateTableHeight does with
			// the shell's font.
			if(itableHeight == 0){
				UtilityClass.tableHeight = CalculateTableHeight();		
			}else{
				UtilityClass.tableHeight = itableHeight;
			}
			
			//get debug mode,and print os info
			UtilityClass.DebugMode = configclass.getInstance(
					"config.xml").getDebugMode();
			// These settings are copied into UtilityClass once, here.
			UtilityClass.PageSize = configclass.getInstance("config.xml").getPageSize();
			UtilityClass.GoogleOnly = configclass.getInstance(
					"config.xml").getWebSearchOption().equals("1");
			// Logs OS details and initialises security, then the certificate support.
			UtilityClass.OutputLogFile(UtilityClass.getOSInfo());
			UtilityClass.initSecurity();

			Certificate.init(configclass.getInstance("config.xml").getVer());

			news = new Notification();
			// Checked once at start-up. The result decides the notification icon.
			message = news.AnyNews();
			HttpServer.setViewable(true);
			// The file-sharing HTTP server serves the public folder and is started here. The port
			// it reports is stored in config.
			HttpServer.HttpServerInit("public","/public",0);
			HttpServer.HttpServerStart();
			configclass.getInstance("config.xml").setHttpPort(HttpServer.getHttpServerPort());
		} catch (Exception e) { 
			e.printStackTrace();
			// Any start-up failure is reported in one message box, and start-up continues.
			UtilityClass.ErrMsgFromShell(shlmain, "Exception happened in reading the config.xml," + e.getLocalizedMessage());
		}
	}
	
	private static int CalculateTableHeight(){
		//计算字体高度
	    GC gc = new GC(shlmain);
	    // Measures "file" at the font height plus one and "des1", "des2" and "path" at the normal
	    // height, then adds 4. Example: 17+15+15+15+4 gives a row height of 66.
	    FontData [] fd = gc.getFont().getFontData ();
	    float oldFontHeight = fd[0].height;
	    fd[0].height +=1 ;
	    Font f = new Font (Display.getDefault(), fd);	    
	    gc.setFont (f);
	    Point p1 = gc.textExtent("file");
	    // Both temporary fonts and the GC are disposed before returning.
	    f.dispose();
	    fd[0].height =  oldFontHeight;
	    Font oldf = new Font (Display.getDefault(), fd);
	    gc.setFont(oldf);
	    Point p2 = gc.textExtent("des1");
	    Point p3 = gc.textExtent("des2");
	    Point p4 = gc.textExtent("path");
	    gc.dispose();
	    oldf.dispose();
	    return p1.y + p2.y + p3.y + p4.y + 4;
	}

	
	// ////////////////////////Licence////////////////////////////////////////////////////

	@Override
	public UtilityClass.INIT_STATE Licjudge() {
		// test 版本
		if (UtilityClass.bIsTestVer)
			return UtilityClass.INIT_STATE.TRIAL_PERIOD;

		// A test build always counts as trial. A non-empty licence that validates is
		// VALID_LICENSE. Otherwise a negative dl4t means TRIAL_OVERDUE, and 0 or more means
		// TRIAL_PERIOD; for example -1 is overdue and 0 is still trial.
		String strLic = configclass.getInstance("config.xml").getl();
		if (!strLic.isEmpty()) {
			if (checkCertificate(strLic)) {
				return UtilityClass.INIT_STATE.VALID_LICENSE;
			}
		}

		long overdays = configclass.getInstance("config.xml").dl4t();
		if (overdays < 0) {
			return UtilityClass.INIT_STATE.TRIAL_OVERDUE;
		} else {
			return UtilityClass.INIT_STATE.TRIAL_PERIOD;
		}
	}

	private static boolean checkCertificate(String strLic) {
		boolean bRet = false;
		try {
			// A validation exception counts as an invalid licence.
			bRet =  Certificate.ValidateCertificate(strLic);
		} catch (Exception e) {
			if(UtilityClass.DebugMode)
				System.out.println(e.getMessage());
		}
		return bRet;
	}


	public void OnOpenAbstractText(String fileId, String fileTime){
		try {
			UtilityClass.OutputLogFile("OnOpenAbstractText");
			// Only in content mode with a key. " AND" and " OR" are removed but quotes are kept,
			// so "\"a\" AND b OR c" becomes "\"a\" b c".
			if (bSearchContents == true && !searchKey.isEmpty()) {
				
				//here, we should convert the search key to non form,但不能把双引号也去掉
				String searchKey1 =searchKey.replace(" AND", "");
				String searchKey2 =searchKey1.replace(" OR", "");
				UtilityClass.OutputLogFile("ShowSelectedTextRanges_thread");
				txthitDetails.ShowSelectedTextRanges_thread(fileId, m_queryRegString, -1, _sf, searchKey2, fileTime, bSearchContents);
			}
		} catch (Exception e) {
			UtilityClass.OutputLogFile("OnOpenAbstractText:" + e.getMessage());

		}
	}
	
	// Browse Prev
	
	public boolean hasPrevious(String strfile){
		// Paging exists only for pdf, xls, xlsx, ppt and pptx, and only after that type has been
		// previewed. Any other case returns false.
		boolean bRet= false;
		String strExt = UtilityClass.getFileExtension(strfile);
		if (!strfile.isEmpty()) {
			if ("pdf".equalsIgnoreCase(strExt)) {
				if(pd != null){
					return pd.hasPrevious();
				}
			} else if ("xls".equalsIgnoreCase(strExt) || "xlsx".equalsIgnoreCase(strExt)) {
				if(ep != null){
					return ep.hasPrevious();
				}
			}else if("ppt".equalsIgnoreCase(strExt)){
				if(pt != null){
					return pt.hasPrevious();
				}
			}else if("pptx".equalsIgnoreCase(strExt)){
				if(ptx != null){
					return ptx.hasPrevious();
				}
			}
		}
		return bRet;
	}
	
	public boolean hasNext(String strfile){
		// Same dispatch as hasPrevious, asking for a following page.
		boolean bRet= false;
		String strExt = UtilityClass.getFileExtension(strfile);
		if (!strfile.isEmpty()) {
			if ("pdf".equalsIgnoreCase(strExt)) {
				if(pd != null){
					return pd.hasNext();
				}
			} else if ("xls".equalsIgnoreCase(strExt) || "xlsx".equalsIgnoreCase(strExt)) {
				if(ep != null){
					return ep.hasNext();
				}
			}else if("ppt".equalsIgnoreCase(strExt)){
				if(pt != null){
					return pt.hasNext();
				}
			}else if("pptx".equalsIgnoreCase(strExt)){
				if(ptx != null){
					return ptx.hasNext();
				}
			}
		}
		return bRet;
	}

	public void BrowsePrevious(String strfile){
		// Loads the previous page's HTML from the same previewer into the browser. Errors are
		// swallowed and the browser keeps its page.
		String strExt = UtilityClass.getFileExtension(strfile);
		String strHtml;
		try {
			if ("pdf".equalsIgnoreCase(strExt)) {
				if(pd != null){
					strHtml = pd.Previous(strfile);
					browser.setURL(strHtml, strfile);
				}
			} else if ("xls".equalsIgnoreCase(strExt) || "xlsx".equalsIgnoreCase(strExt)) {
				if(ep != null){
					strHtml = ep.Previous(strfile);
					browser.setURL(strHtml, strfile);
				}
			}else if("ppt".equalsIgnoreCase(strExt)){
				if(pt != null){
					strHtml = pt.Previous(strfile);
					browser.setURL(strHtml, strfile);
				}
			}else if("pptx".equalsIgnoreCase(strExt)){
				if(ptx != null){
					strHtml = ptx.Previous(strfile);
					browser.setURL(strHtml, strfile);
				}
			}
		} catch (Exception e1) {
		}
	}
	
	public void BrowseNext(String strfile){
		// Loads the next page the same way. Errors are swallowed.
		String strExt = UtilityClass.getFileExtension(strfile);
		String strHtml;
		try {
			if ("pdf".equalsIgnoreCase(strExt)) {
				if(pd != null){
					strHtml = pd.Next(strfile);
					browser.setURL(strHtml, strfile);
				}
			} else if ("xls".equalsIgnoreCase(strExt) || "xlsx".equalsIgnoreCase(strExt)) {
				if(ep != null){
					strHtml = ep.Next(strfile);
					browser.setURL(strHtml, strfile);
				}
			}else if("ppt".equalsIgnoreCase(strExt)){
				if(pt != null){
					strHtml = pt.Next(strfile);
					browser.setURL(strHtml, strfile);
				}
			}else if("pptx".equalsIgnoreCase(strExt)){
				if(ptx != null){
					strHtml = ptx.Next(strfile);
					browser.setURL(strHtml, strfile);
				}
			}
		} catch (Exception e1) {
		}
	}
	
	public void OnclickPDFPreview(String fileId) {
		UtilityClass.OutputLogFile("Show Preview -start");
		try {
			String strExt = UtilityClass.getFileExtension(fileId);
				// The text provider is switched to preview mode before the browser is loaded.
				txthitDetails.GetDataProvider().TextModeChanged(
						UtilityClass.ViewType.PreviewView);
				if ("pdf".equalsIgnoreCase(strExt)) {
					// A new previewer is created on each click and replaces the stored one, so
					// paging follows the file last previewed.
					pd = new PDFPreview();
					String html = pd.previewFile(fileId);
					browser.setURL(html, fileId);
				} else if ("xls".equalsIgnoreCase(strExt) || "xlsx".equalsIgnoreCase(strExt)) {
					ep = new ExcelPreview();
					String html = ep.previewFile(fileId);
					browser.setURL(html, fileId);
				}else if("doc".equalsIgnoreCase(strExt)){
					wd = new DocPreview();
					String html = wd.previewFile(fileId);
					browser.setURL(html, fileId);
				}else if("ppt".equalsIgnoreCase(strExt)){
					pt = new PPTPreview();
					String html = pt.previewFile(fileId);
					browser.setURL(html, fileId);
				}else if("pptx".equalsIgnoreCase(strExt)){
					ptx = new PPTXPreview();
					String html = ptx.previewFile(fileId);
					browser.setURL(html, fileId);
				}else if("txt".equalsIgnoreCase(strExt)){
					// txt, htm and html files are loaded into the browser by path.
					browser.setURL(fileId, fileId);
				}else if("htm".equalsIgnoreCase(strExt) || "html".equalsIgnoreCase(strExt)){
					browser.setURL(fileId, fileId);
				}else{
					// Any other extension, docx included, gets the not-supported text.
					browser.setNotSupportText(innergetTranslate("NotsupportedFormat"), fileId);
				}
		} catch (Exception e) {
				browser.setNotSupportText(innergetTranslate("ErrorInPreview"), fileId);
			UtilityClass.OutputLogFile("OnclickFileText:" + e.getMessage());
		}		
	}
	
	@Override
	public void OnclickFileText(String fileId, String fileTime) {
		UtilityClass.OutputLogFile("OnclickFileText-start");
		try {
			// In content mode the full text is shown with the AND/OR-stripped key, and the
			// line-number check box decides the numbering.
			if (bSearchContents == true && !searchKey.isEmpty()) {
				//here, we should convert the search key to non form,但不能把双引号也去掉
				String searchKey1 = searchKey.replace(" AND", "");				
				String searchKey2 = searchKey1.replace(" OR", "");
				txthitDetails.setShowLineNo(ChkShowlineNo.getSelection());
				UtilityClass.OutputLogFile("OnclickFileText-setShowLineNO");
				txthitDetails.ShowFullText_thread(fileId, m_queryRegString, -1,
						_sf, searchKey2, fileTime, bSearchContents);
			}
			// In file-name mode the full text is shown only when the description column is not
			// empty and the content index of the current index opens. It is shown with an empty
			// key.
			if (bSearchContents == false && FileCanbeTexted()) {// if not searching
																// contents and
																// the file can
																// be shown as
																// text, show
																// the full text
				SearchBiz searchBiz = new SearchBiz();
				boolean searchFullResults = searchBiz.initFileContentsSearch(0, _sf, _sf.getCurrentIndexName());
				if (searchFullResults) {
					txthitDetails.setShowLineNo(ChkShowlineNo.getSelection());
					txthitDetails.ShowFullText_thread(fileId, m_queryRegString,
							-1, _sf, "", fileTime, bSearchContents);
				}
			}
		} catch (Exception e) {
			UtilityClass.OutputLogFile("OnclickFileText:" + e.getMessage());

		}
	}

	@Override
	public void OnclickIcon(String filename, String fileTime) {
		try {
			// In content mode with a key, shows the lines of the file that match the stripped key.
			if (bSearchContents == true && !searchKey.isEmpty()) {				
				//here, we should convert the search key to non form,但不能把双引号也去掉
				String searchKey1 = searchKey.replace(" AND", "");				
				String searchKey2 = searchKey1.replace(" OR", "");
				txthitDetails.ShowMatchedLines_thread(filename, m_queryRegString,
						_sf, searchKey2, fileTime);
			}
		} catch (Exception e) {
			UtilityClass.OutputLogFile("OnclickIcon:" + e.getMessage());

		}

	}

	@Override
	public void OnFilterSearch(String[] files) {
		// A new list replaces the old one, so anything still holding the old list no longer sees
		// updates. The count label is refreshed and Search runs again with the filter.
		pathFilter = new ArrayList<String>();
		if (files.length > 0)
			Collections.addAll(pathFilter, files);

		compositeText.UpdateFileFitlerLabel(pathFilter.size());
		
		if(filterDlgData == null){
			filterDlgData = new FilterDlgData();
			filterDlgData.init();
		}			
		filterDlgData.setPathFilter(pathFilter);
		Search();
	}

	@Override
	public void OnBeforeCreateDirIndex(String strInclude, String strExclude,boolean stopSignal) {
		final String strDirTemp = strInclude;
		final boolean isStop = stopSignal;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				// A pause shows the pausing text and hides the homepage progress (-1). Otherwise
				// the folder is shown as being indexed with the progress at 0.
				if (isStop) {
					if (!statusLabel.isDisposed())
						statusLabel.setText(innergetTranslate("WillPause")
								+ strDirTemp);
					iconTray.setTipText(
							innergetTranslate("WillPause") + strDirTemp,false);
					updateGlobalStatus(
							innergetTranslate("WillPause") + strDirTemp, -1);
				} else {
					if (!statusLabel.isDisposed())
						statusLabel.setText(strDirTemp
								+ innergetTranslate("IndexCreating"));
					iconTray.setTipText(strDirTemp
							+ innergetTranslate("IndexCreating"),true);
					iconTray.setTipText(strDirTemp
							+ innergetTranslate("IndexCreating"),false);
					updateGlobalStatus(strDirTemp + innergetTranslate("IndexCreating"), 0);
				}
			}
		});

	}

	@Override
	public void OnBeforeSearchDirIndex(String strkey, boolean stopSignal) {
		final boolean isStop = stopSignal;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (isStop) {
					if (!statusLabel.isDisposed())
						statusLabel.setText(innergetTranslate("WillPause"));
					iconTray.setTipText(innergetTranslate("WillPause"),false);
				} else {
					// Unless stopping, the result progress bar switches to indeterminate while the
					// search runs.
					if (!myPageableTable.getProgressBar().isDisposed())
						myPageableTable.getResultComposite().overrideProgressBar(SWT.INDETERMINATE);
				}
			}
		});
	}

	@Override
	public void OnMouseShaked() {
		// A mouse shake only shows a tray program's window, and only while the window is hidden.
		if ("1".equals(configclass.getInstance(
				"config.xml").getIsTrayProgram())) {
			if (shlmain != null && !shlmain.isVisible())
				mainUI.DoubleClickCtrl();
		}
	}

	@Override
	public void OnPressCtrlA() {
		// Puts the current selection count into the status label.
		int iItemCnt = myPageableTable.getTable().getSelection().length;
		if (!statusLabel.isDisposed())
			statusLabel.setText(String.valueOf(iItemCnt)
					+ innergetTranslate("fileselected"));
	}

	private boolean isOpenandSearchState() {
		// True for a selected pdf, doc, docx, ppt, pptx, xls or xlsx file during a content search
		// whose key has no space and is not just "". Example: key report with a.pdf selected gives
		// true, and "two words" gives false.
		TableItem[] curTableItem = myPageableTable.getTable().getSelection();
		boolean bRet = true;

		if (curTableItem == null)
			bRet = false;
		else if (curTableItem.length == 0)
			bRet = false;
		else if (curTableItem[0] == null)
			bRet = false;
		else if (curTableItem[0].getText().isEmpty())
			bRet = false;

		if (bRet) {
			bRet = false;
			String filename = curTableItem[0].getText(0);
			if (bSearchContents == true && searchKey != null // if search for
																// content, and
																// is one key
																// word, not
																// quotes
					&& !searchKey.contains(" ") && !searchKey.equals("\"\"")) {
				String strKey = searchKey;
				if (strKey.startsWith("\"") && strKey.endsWith("\"")) {
					strKey = searchKey.substring(1, searchKey.length() - 1);
				}
				if (UtilityClass.isType(filename, "pdf")
						|| UtilityClass.isType(filename, "doc")
						|| UtilityClass.isType(filename, "docx")
						|| UtilityClass.isType(filename, "ppt")
						|| UtilityClass.isType(filename, "pptx")
						|| UtilityClass.isType(filename, "xls")
						|| UtilityClass.isType(filename, "xlsx"))
					bRet = true;
			}
		}
		return bRet;
	}

	@Override
	public void OnclickFileDetail(String filename, String filetime,
			boolean isSearch) {
		try {
				// The file is opened first. If that throws, the recent-list entry is skipped.
				UtilityClass.openFile(bSearchContents,searchKey,filename,isSearch);
			recentList.Add(filename, filetime, txtSearchString.getText(),
					_sf.getCurrentIndexName(), bSearchContents ? "1" : "0", true);// add to the recent list
		} catch (Exception e) {
			UtilityClass.OutputLogFile("OnclickFileDetail:" + e.getMessage());
		}
	}

	@Override
	public boolean OnFindLineData(MySummaryData data, boolean stopSignal) {
		final MySummaryData sSummaryData = data;

		// Blocks the worker until the pager label shows the found file. It returns true whatever
		// happens.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				Label st = myPageableTable.getPagenationLabel();
				if (st != null && !st.isDisposed())
					st.setText(innergetTranslate("found")
							+ sSummaryData.fileID);
			}
		});
		return true;
	}

	@Override
	public boolean stop() { 
		// The caller reads the shared flag without any locking.
		return AsynStop;
	}

	@Override
	public void setStop(boolean b) {
		AsynStop = b;
	}

	@Override
	public void UponThreadEnd() {
		// The worker's end stops the busy animation through the normal stop path.
		SetStopSignal(true);
	}

	private static void SetSearchBtnText(boolean stop) {
		// Only the tooltip changes, between Search and Pause. The label stays enabled in both
		// states.
		if (stop) {
			if (!btnSearch.isDisposed()) {
				btnSearch.setToolTipText(innergetTranslate("Search"));
				btnSearch.setEnabled(true);
			}
		} else {
			if (!btnSearch.isDisposed()) {
				btnSearch.setToolTipText(innergetTranslate("Pause"));
				btnSearch.setEnabled(true);
			}
		}
	}

	@Override
	public void OnBizInit(String strErr) {
		// The error text is a translation key. It goes to the status label and a message box after
		// the stop flag is set.
		final String strFolderErr = innergetTranslate(strErr);
		SetStopSignal(true);
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (!statusLabel.isDisposed())
					statusLabel.setText(strFolderErr);
				MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
				messageBox.setText(innergetTranslate("Info"));
				messageBox.setMessage(strFolderErr);
				messageBox.open();
			}
		});
	}

	@Override
	public void onCreateCurrentImage(String filename) {
		// Shows the file being processed in the status label.
		final String text = innergetTranslate("CreateCurrentImage") + filename;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (!statusLabel.isDisposed())
					statusLabel.setText(text);
			}
		});
	}

	@Override
	public void OnBeginNonRealItemIndexing() {
		final String text = innergetTranslate("BeginNonRealTimeIndexing");
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (!statusLabel.isDisposed())
					statusLabel.setText(text);
			}
		});
	}

	@Override
	public void OnCreateSnapshot(String filename) {
		// Shows the file being read in the status label.
		final String text = innergetTranslate("ReadingFile") + filename;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (!statusLabel.isDisposed())
					statusLabel.setText(text);
			}
		});
	}
		
	
	
	private void RefreshSearchResult(boolean bstop)
	{
	   Display.getDefault().syncExec(new Runnable() {
				public void run() {
					// The display thread clears the result widgets while the caller waits, but
					// only when a key exists.
					if(searchKey.isEmpty() == false) {
						myPageableTable.getTable().removeAll();
						txthitDetails.Clear();
						ChkShowlineNo.setVisible(true);
						ChkShowlineNo.setEnabled(false);
						spinnerFontsize.setVisible(false);
						cbmFontName.setVisible(false);
					}
				}
		});					

			// A search reruns unless the run was stopped or the key is blank or equals the
			// placeholder text; otherwise the stop flag is set.
			if(!bstop && !searchKey.trim().isEmpty() && !innergetTranslate("TextInit").equals(searchKey))
		    {
				searchOption = UtilityClass.SearchOptionOnlySearch;
				 boolean bAsc = true;
				 if(UtilityClass.ListOrderIndex == 0)
				 {
					 bAsc = false;
				 }
				 StartIndexThread(searchKey, searchOption,"filedate", bAsc, filterDlgData, "", "");
		    }	
			else
			{
				SetStopSignal(true);
			}
		
	}
	
	@Override
	public void OnCompleteNonRealTimeUpdateIndex(UtilityClass.TimeMode mode, boolean stopSignal) {
		Date now = new Date();
		long createTime = now.getTime();			
		// The update's time becomes the newest index folder value. It is only saved when config is
		// next saved.
		configclass.getInstance("config.xml").setNewestDataIndexFolderLong(createTime);
		
		RefreshSearchResult(stopSignal);
	}
	
	@Override
	public void OnCompleteUpdateIndex(final UtilityClass.TimeMode mode,
			boolean stopSignal, final boolean hasIndexTarget) {
		final boolean bstop = stopSignal;
		Display.getDefault().asyncExec(new Runnable() 
		{
			public void run() 
			{
				// Status updates only when there was something to index. Finishing the update
				// shows 100% on the homepage bar.
				if(hasIndexTarget)
				{
					if(bstop)
					{
						if(!statusLabel.isDisposed())
						{
						   statusLabel.setText(innergetTranslate("WillPause"));
						}
                      iconTray.setTipText(innergetTranslate("WillPause"), false);
					  updateGlobalStatus(innergetTranslate("WillPause"), -1);
					}
					else
					{
						if(!statusLabel.isDisposed())
						{
						  statusLabel.setText(innergetTranslate("UpdateComplete"));
						}
					  iconTray.setTipText(innergetTranslate("UpdateComplete"), false);
					  updateGlobalStatus(innergetTranslate("UpdateComplete"), 100);
					}
				}
				
				// After an update run at a scheduled time with auto shutdown on, config is saved
				// and a countdown dialog can shut the computer down.
				if(configclass.getInstance("config.xml").getAutoShutdown() && mode == UtilityClass.TimeMode.SPECIFIED_TIME)
				{
					if(UtilityClass.DebugMode)
						System.out.println("counting down to shutdown the computer................");
					configclass.getInstance("config.xml").Save();
					TimerShutDownDlg shutdownDlg = new TimerShutDownDlg(shlmain);
					shutdownDlg.open();
					if(shutdownDlg.ReturnShutdown())
					{
						 UtilityClass.shutdown();
						 if(UtilityClass.DebugMode)
						   System.out.println("counting down now................");
					}
				}
			}
		});
	}

	@Override
	public boolean OnSearchFinished(int distance, String queryRegString,
			List<MySummaryData> resultList, long time, boolean cancel, String strFilename, String strFileTime) 
	{
		
		// The progress bar is hidden whether or not the search was cancelled.
		Display.getDefault().asyncExec(new Runnable() 
		{
			public void run() 
			{
				if(!myPageableTable.getProgressBar().isDisposed())
			      myPageableTable.getProgressBar().setVisible(false);
			}
		});
		
		// A cancelled search leaves the table as it is and returns false.
		if(cancel)
		{
			if(UtilityClass.DebugMode)
			 System.out.println("OnSearchFinished: cancelled = true, key="+queryRegString);
			return false;
		}
		
		m_queryRegString = queryRegString;

		_OnSearchFinished(resultList, time, strFilename, strFileTime);
	
		if(UtilityClass.DebugMode)
		  System.out.println("m_queryRegString="+m_queryRegString+" searchKey="+searchKey);
		
		if(UtilityClass.DebugMode)
		  System.out.println("OnSearchFinished: cancelled = false, key="+queryRegString);
		
		// Returns false in file-name mode when the reported query differs from searchKey, and true
		// otherwise.
		if(bSearchContents==false && queryRegString.equals(searchKey) == false)
			return false;
		else
	        return true;
	}

	
	private static void EnableSortToolbar(boolean b)
	{	
		// Enables or disables the six sort buttons and the filler together.
		itemA2Z.setEnabled(b);
		itemZ2A.setEnabled(b);
		itemTimeDown.setEnabled(b);
		itemTimeUp.setEnabled(b);
		itemTypeSortAsc.setEnabled(b);
		itemTypeSortDesc.setEnabled(b);	
	    separatorItem.setEnabled(b);
	}
	private static void SelectSortToolbar(boolean b)
	{	
		// Checks or unchecks all sort buttons; SetSortMenuItemState then checks one.
		itemA2Z.setSelection(b);
		itemZ2A.setSelection(b);
		itemTimeDown.setSelection(b);
		itemTimeUp.setSelection(b);
		itemTypeSortAsc.setSelection(b);
		itemTypeSortDesc.setSelection(b);	
	    separatorItem.setSelection(b);
	}	
	private void AsynPopulateTable(final List<MySummaryData> result, String strFilename, String strFileTime)
	{
		// The loader slices the result list by UtilityClass.PageSize on each page load. Example:
		// page size 20 and page 2 give items 40 to 59, cut off at the list end.
		myPageableTable.setPageLoader(new PageResultLoaderList<MySummaryData>(result) {

			@Override
			public PageResult<MySummaryData> loadPage(PageableController pageable) {
				if(UtilityClass.DebugMode)
				  System.out.println("set pageloader...");
				
				int pageNo = pageable.getCurrentPage();

                                int pageSize = UtilityClass.PageSize;
                                   
                                pageable.setPageSize(pageSize);
				if(UtilityClass.DebugMode)
				  System.out.println("current page:"+pageNo);

				List<MySummaryData> list = new ArrayList<MySummaryData>();
				
				for (int i = pageNo * pageSize; i < Math.min(pageNo * pageSize + pageSize, result.size()); i++) 
				{
					list.add(result.get(i));
				}
				return new PageResult<MySummaryData>(list, result.size());
			}
		});
		
		boolean bfound = false;
		int pageNo = 0;
		int i=0;
		int irow = 0;
		// To highlight a file, its position gives page and row. Example: position 45 with page
		// size 20 gives page 2, row 5. Both name and time must match.
		if(!strFilename.isEmpty())
		{
			//to find the table row for the file to highlight it
			for( i=0;i<result.size();i++)
			{
			   MySummaryData data = result.get(i);				   
			   if(data.fileID.equals(strFilename) && data.time.equals(strFileTime))
			   {
			     bfound = true;
		         break;
			   }				   
			}
			if(bfound)
			{
				pageNo = i/UtilityClass.PageSize;
				irow = i%UtilityClass.PageSize;
			}
		}
		
		myPageableTable.setCurrentPage(pageNo);
		myPageableTable.refreshPage();
		if(bfound)
		{
			myPageableTable.getTable().getInnerTable().setSelection(irow);
		    System.out.println("highlight  found:"+irow);
		}
		else
		    System.out.println("highlight row : not found" + strFilename);
		
		// Ensure scrollbars are hidden after table update
		Display.getDefault().timerExec(100, new Runnable() {
			@Override
			public void run() {
				if (myPageableTable != null && !myPageableTable.isDisposed()) {
					try {
						Table innerTable = myPageableTable.getTable().getInnerTable();
						if (innerTable != null && !innerTable.isDisposed()) {
							hideTableScrollbars(innerTable);
							// Also hide scrollbars in MyTable if it's the inner table
							if (innerTable instanceof ui.MyTable) {
								if (innerTable.getVerticalBar() != null) {
									innerTable.getVerticalBar().setVisible(false);
								}
								if (innerTable.getHorizontalBar() != null) {
									innerTable.getHorizontalBar().setVisible(false);
								}
							}
						}
					} catch (Exception e) {
						UtilityClass.OutputLogFile("Hide scrollbars after search error: " + e.getMessage());
					}
				}
			}
		});
		
		if(!statusLabel.isDisposed())
		{
		   if(UtilityClass.DebugMode)
		     System.out.println("statusLabel.setData");
		   // Clears the stored search time shown with the results.
		   statusLabel.setData("time", "");
		}
	}
	
	private void _onReset()
	{
		// Resets the count, starts the busy animation, shows Pause, disables sorting and loads an
		// empty result.
		nCount = 0;
		this.SetStopSignal(false);
		this.SetSearchBtnText(false);
		EnableSortToolbar(false);
		List<MySummaryData> result = new ArrayList<MySummaryData>();
		AsynPopulateTable(result, "", "");
	}
	
	private void _OnSearchFinished(final List<MySummaryData> result, long millis, String strFile, String strFileTime) 
	{	
		// The result count decides whether sorting is enabled: more than one item enables it.
		nCount = result.size();
		final String strFilename = strFile;
		final String _strFileTime = strFileTime;

		// Milliseconds become seconds for the status text; for example 1530 ms becomes 1.53
		// formatted with StatusSec.
		double time = millis;
		time = time/1000;

		if(UtilityClass.DebugMode)
		  System.out.println("search takes " + time);
		
		final String strTime = String.format(innergetTranslate("StatusSec"), time);

		this.SetStopSignal(true);
		
		// The worker waits until the table is filled and the buttons updated.
		Display.getDefault().syncExec(new Runnable() 
		{
			 public void run() 
	         { 
				SetSearchBtnText(true);
			 	if(nCount > 1) {	
					EnableSortToolbar(true);
				} else {
					EnableSortToolbar(false);	
				}
							
				if(!statusLabel.isDisposed())
			    {
				  statusLabel.setData("time", strTime);
			    }
			   AsynPopulateTable(result, strFilename, _strFileTime);
		     }
		});

	}
	
	
	@Override
	public void OnBeginCreatedFileIndex(final String filename, final int iTotalFileNo, final int iCurrentNo, final boolean stopSignal) 
	{
		sFilename = filename;
		Display.getDefault().asyncExec(new Runnable() 
		{
			public void run() 
			{
				if(stopSignal)
				{
					if(!statusLabel.isDisposed())
					{
					  statusLabel.setText(innergetTranslate("WillPause"));
					}
					iconTray.setTipText(innergetTranslate("WillPause"), false);
				  mainUI.onCancelIndexing();
				  updateGlobalStatus(innergetTranslate("WillPause"), -1);
				}
				else
				{
					// The ratio is current over total, capped at 1, with a total of 0 treated as
					// done. Example: 50 of 200 shows "25%" and sets the bars to 25.
					double ratio = iTotalFileNo == 0 ? 1.0 : (double) iCurrentNo/iTotalFileNo;
					if (ratio > 1.0)
						ratio = 1.0;
					String actualResult = MessageFormat.format("{0,number,percent}", ratio);
					if(UtilityClass.DebugMode)
					{
						System.out.println("iCur=" + iCurrentNo + " iTotal=" + iTotalFileNo + "ratio=" + actualResult);
					}
					
					String strProgress = actualResult+innergetTranslate("IconProgress");
					
					if(!statusLabel.isDisposed())
					{
					  statusLabel.setText(strProgress +" "+ filename+innergetTranslate("IndexCreating"));
					}
					if(!myPageableTable.getProgressBar().isDisposed())
					  myPageableTable.getProgressBar().setSelection((int)(ratio*100));
					updateGlobalStatus(strProgress +" "+ filename+innergetTranslate("IndexCreating"), (int)(ratio*100));
				}
			}
		});
		
	}

	@Override
	public void OnSkipCreatingFileIndex(final String filename) 
	{
		sFilename = filename;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if(!statusLabel.isDisposed())
				{
				  statusLabel.setText(filename+innergetTranslate("IndexSkipped"));
				}
			}
		});
	}

	@Override
	public void OnEndCreatedFileIndex(final String filename,final int iTotalFileNo, final int iCurrentNo,final boolean stopSignal) 
	{
		sFilename = filename;
		// Same ratio as on begin, computed from doubles. It also updates the tray tip.
		final double iTotal = iTotalFileNo;
		final double iCur = iCurrentNo;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if(stopSignal)
				{
					if(!statusLabel.isDisposed())
					{
					   statusLabel.setText(innergetTranslate("WillPause"));
					}
                  iconTray.setTipText(innergetTranslate("WillPause"), false);
				  mainUI.onCancelIndexing();
				  updateGlobalStatus(innergetTranslate("WillPause"), -1);
				}
				else
				{		
					double ratio = iTotal == 0 ? 1.0 : iCur/iTotal;
					if (ratio > 1.0)
						ratio = 1.0;
					String actualResult = MessageFormat.format("{0,number,percent}", ratio);
					String strProgress = actualResult+innergetTranslate("IconProgress");
					iconTray.setTipText(strProgress, false);
					if(!statusLabel.isDisposed())
					{
	  				  statusLabel.setText(strProgress +" "+ filename+innergetTranslate("IndexCreated"));
					}
					if(!myPageableTable.getProgressBar().isDisposed())
					  myPageableTable.getProgressBar().setSelection((int)(ratio*100));
					updateGlobalStatus(strProgress +" "+ filename+innergetTranslate("IndexCreated"), (int)(ratio*100));
				}
			}
		});
	}

	
	private void onCancelIndexing()
	{
		// A cancelled run fills the progress bar.
		if(!myPageableTable.getProgressBar().isDisposed())
		   myPageableTable.getProgressBar().setSelection(100);
	}

	@Override
	public void OnCreateDirIndexFinished(int iRet, int searchOption) 
	{
    	if(UtilityClass.DebugMode)
    		System.out.println("OnCreateDirIndexFinished");
		final int iret = iRet;
		
		// Runs on the display thread while the worker waits. A result of 1 means cancelled and
		// stores progress "0". Any other value stores "100", clears the error file and, in service
		// resident mode, starts the service command.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				if(UtilityClass.DebugMode)
		    		System.out.println("OnCreateDirIndexFinished run syncExec");
				mainUI.SetStopSignal(true);
				SetSearchBtnText(true);
				int bSkip = 0;
				
				if(iret == 1)//cancelled
				{
					if(UtilityClass.DebugMode)
			    		System.out.println("OnCreateDirIndexFinished run syncExec progress 0");
					configclass.getInstance("config.xml").setProgress("0");
					if(shlmain != null && !shlmain.isDisposed())
					{
						MessageBox messageBox = new MessageBox(shlmain, SWT.OK | SWT.ICON_INFORMATION);
						messageBox.setText(innergetTranslate("Info"));
						messageBox.setMessage(innergetTranslate("MdmTool_FileCancelled"));
						messageBox.open();
					}
				}
				else
    	        {
					if(UtilityClass.DebugMode)
			    		System.out.println("OnCreateDirIndexFinished run syncExec progress 100");
					m_errFilename = "";
					configclass.getInstance("config.xml").setProgress("100");
					configclass.getInstance("config.xml").setErrFileIndex(0);
					
					if(!statusLabel.isDisposed())
					{
					  statusLabel.setText(innergetTranslate("DirIndexCreated"));
					}
					if(!myPageableTable.getProgressBar().isDisposed())
				    myPageableTable.getProgressBar().setSelection(100);
				    updateGlobalStatus(innergetTranslate("DirIndexCreated"), 100);
				    iconTray.setTipText(innergetTranslate("DirIndexCreated"), true);
				    iconTray.setTipText(innergetTranslate("DirIndexCreated"), false);
					if(configclass.getInstance("config.xml").getResidentMode() == UtilityClass.TimeMode.SERVICE.ordinal())
					{
						String strCmd = UtilityClass._runService;
						try
						{
							Runtime.getRuntime().exec("cmd /c start "+strCmd);
						} catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
    	        }
				
				// These values are written and saved after every run. The last return value
				// decides whether the next start resumes by folder.
				configclass.getInstance("config.xml").setSkipFlag(bSkip);
				configclass.getInstance("config.xml").setStopFile(m_errFilename);
				configclass.getInstance("config.xml").setLastTimeReturnVal(iret);
				configclass.getInstance("config.xml").Save();
				// Folder monitoring restarts only for a tray program that is not exiting.
				if(!appExitIndicator() && "1".equals(configclass.getInstance("config.xml").getIsTrayProgram()))
	      		   iconTray.StartMonitorFolders();
			}
		});
	}
	public static boolean appExitIndicator() 
	{
		boolean bRet = false;
		// Returns true, meaning exiting, when the shake detector is missing or has ended.
		if(_ShakeMouseDetector == null || _ShakeMouseDetector.getIsEnd())
		{
			bRet = false;
		}
		else
		{
			bRet = true;
		}
		
		return !bRet;
	}
	
	public void createTextPopupMenu() {
	}
	public static void MemErrOnCreateSingleFile(final String filename) {
		// Runs on the display thread. After the out-of-memory notice it starts a separate Java
		// process, using the found Java executable or javaw from the PATH, and then closes the
		// tray program.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				try
				{
					MessageBox messageBox = new MessageBox(shlmain, SWT.OK | SWT.ICON_INFORMATION);
					messageBox.setText(innergetTranslate("Info"));
					messageBox.setMessage(innergetTranslate("MdmTool_OutofMemorySingle")+filename);
					messageBox.open();
					
					String[] cmdline;
					String strJavaPath = UtilityClass.getJavaExePath();
					if(strJavaPath == null)
					{
					  cmdline = new String[] {"javaw","-jar","AdminMix.jar", "nopara"};
					}
					else
					{
						 cmdline = new String[] {strJavaPath,"-jar","AdminMix.jar", "nopara"};
					}

					Runtime.getRuntime().exec(cmdline);
					iconTray.exitIconTray(true);
				} catch (Exception e) {
					UtilityClass.OutputLogFile("MemErrOnCreateSingleFile:"+e.getMessage());
				}
			}
		});
	}

	public void createPopupMenu() {
		// Menu item indexes are fixed by creation order: 0 copy path, 1 open folder, 2 and 3 open,
		// 4 share, 5 lines, 6 text, 7 abstract, 9 to 14 sorting, 16 filter, 18 export, 19 select
		// all, 20 header. Separators sit at 8, 15 and 17. The show handler refers to these
		// numbers, so inserting an item shifts them.
		final Menu menu = new Menu(myPageableTable.getTable().getInnerTable());
		menu.addListener(SWT.Show, new Listener() {
			public void handleEvent(Event event) {
				// With no rows every item is disabled. Otherwise all are enabled and then narrowed
				// by mode, row count and selection.
				if (myPageableTable.getTable().getItems().length == 0) {

					for (int i = 0; i < menu.getItemCount(); i++) {

						menu.getItem(i).setEnabled(false);
					}

				} else {
					for (int i = 0; i < menu.getItemCount(); i++) {

						menu.getItem(i).setEnabled(true);
					}
					// File-name mode disables the lines and abstract items. Text opens only when
					// the row has a description.
					if (bSearchContents == false) {
						menu.getItem(5).setEnabled(false);
						menu.getItem(7).setEnabled(false);
						if (FileCanbeTexted()) menu.getItem(6).setEnabled(true);
						else menu.getItem(6).setEnabled(false);
					}
					// With a single row, the sort items 9 to 12 and 14 are disabled; time
					// ascending at 13 stays enabled.
					if (myPageableTable.getTable().getItems().length == 1) {
						menu.getItem(9).setEnabled(false);
						menu.getItem(10).setEnabled(false);
						menu.getItem(11).setEnabled(false);
						menu.getItem(12).setEnabled(false);
						menu.getItem(14).setEnabled(false);
					}
					// The second open item, which opens the file with search, is enabled only in
					// isOpenandSearchState.
					if (isOpenandSearchState()) {
						menu.getItem(3).setEnabled(true);
					} else {
						menu.getItem(3).setEnabled(false);
					}
				}

			}

		});

		MenuItem MnuItemCopyPath = new MenuItem(menu, SWT.PUSH);
		MnuItemCopyPath.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				// avoid Exception
				TableItem[] curTableItem = myPageableTable.getTable().getSelection();
				boolean bRet = false;
				if (curTableItem == null)
					bRet = true;
				else if (curTableItem.length == 0)
					bRet = true;
				else if (curTableItem[0] == null)
					bRet = true;
				else if (curTableItem[0].getText().isEmpty())
					bRet = true;

				if (bRet == true) {
					MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
					messageBox.setText(innergetTranslate("ErrorInfo"));
					messageBox.setMessage(innergetTranslate("MustSelectFile"));
					messageBox.open();
				} else {

					// Copies the text of the row's first column, the path.
					Object[] objectArr = { curTableItem[0].getText() };
					UtilityClass.copyPathtoClipboard(objectArr);
				}
			}
		});
		MnuItemCopyPath.setText(innergetTranslate("FilenameCopy"));

		// The menu is attached to the inner table, so a right click on rows opens it.
		myPageableTable.getTable().getInnerTable().setMenu(menu);

		MenuItem MnuItemOpenFolder = new MenuItem(menu, SWT.NONE);
		MnuItemOpenFolder.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				// avoid Exception
				TableItem[] curTableItem = myPageableTable.getTable().getSelection();
				boolean bRet = false;
				if (curTableItem == null)
					bRet = true;
				else if (curTableItem.length == 0)
					bRet = true;
				else if (curTableItem[0] == null)
					bRet = true;
				else if (curTableItem[0].getText().isEmpty())
					bRet = true;

				if (bRet == true) {
					MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
					messageBox.setText(innergetTranslate("ErrorInfo"));
					messageBox.setMessage(innergetTranslate("MustSelectFile"));
					messageBox.open();
				} else {
					try {
						// Opens the folder of the selected path. Failures are only logged.
						File file = new File(curTableItem[0].getText());
						UtilityClass.openFolder(file);
					} catch (Exception ee) {
						UtilityClass.OutputLogFile("createPopupMenu:" + ee.getMessage());
					}

				}

			}
		});
		MnuItemOpenFolder.setText(innergetTranslate("OpenFolder"));

		MenuItem MnuItemOpenFile = new MenuItem(menu, SWT.NONE);
		MnuItemOpenFile.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				OpenCurFile(false);

			}
		});
		MnuItemOpenFile.setText(innergetTranslate("FileOpenExternal"));

		MenuItem MnuItemOpenFile2 = new MenuItem(menu, SWT.NONE);
		MnuItemOpenFile2.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				OpenCurFile(true);

			}
		});
		MnuItemOpenFile2.setText(innergetTranslate("FileOpenExternal2"));

		MenuItem MnuItemShareFile = new MenuItem(menu, SWT.NONE);
		MnuItemShareFile.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				ShareCurFile();

			}
		});
		MnuItemShareFile.setText(innergetTranslate("ShareFile"));

		MenuItem MnuItemSearchLines = new MenuItem(menu, SWT.NONE);
		MnuItemSearchLines.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				lineView();

			}
		});
		MnuItemSearchLines.setText(innergetTranslate("SearchLine"));

		MenuItem MnuItemOpenText = new MenuItem(menu, SWT.NONE);
		MnuItemOpenText.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				textView();

			}
		});
		MnuItemOpenText.setText(innergetTranslate("Opentext"));

		MenuItem MnuItemOpenAbstractText = new MenuItem(menu, SWT.NONE);
		MnuItemOpenAbstractText.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				abstractView();

			}
		});
		MnuItemOpenAbstractText.setText(innergetTranslate("DisplayHighlighKey"));

		new MenuItem(menu, SWT.SEPARATOR);
		MenuItem MnuItemSortbyFilenameAsc = new MenuItem(menu, SWT.NONE);
		MnuItemSortbyFilenameAsc.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				SortMenu(strMenuSortbyFileAsc);

			}
		});
		MnuItemSortbyFilenameAsc.setText(innergetTranslate("SortbyFileAsc"));

		MenuItem MnuItemSortbyFilenameDesc = new MenuItem(menu, SWT.NONE);
		MnuItemSortbyFilenameDesc.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				SortMenu(strMenuSortbyFileDesc);

			}
		});
		MnuItemSortbyFilenameDesc.setText(innergetTranslate("SortbyFileDesc"));

		MenuItem MnuItemSortbyTypeAsc = new MenuItem(menu, SWT.NONE);
		MnuItemSortbyTypeAsc.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				SortMenu(strMenuSortbyTypeAsc);

			}
		});
		MnuItemSortbyTypeAsc.setText(innergetTranslate("SortbyTypeAsc"));

		MenuItem MnuItemSortbyTypeDesc = new MenuItem(menu, SWT.NONE);
		MnuItemSortbyTypeDesc.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				SortMenu(strMenuSortbyTypeDesc);

			}
		});
		MnuItemSortbyTypeDesc.setText(innergetTranslate("SortbyTypeDesc"));

		MenuItem MnuItemSortbyTimeAscending = new MenuItem(menu, SWT.NONE);
		MnuItemSortbyTimeAscending.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				SortMenu(strMenuSortbyTimeAscending);

			}
		});
		MnuItemSortbyTimeAscending.setText(innergetTranslate("SortbyTimeAscending"));

		MenuItem MnuItemSortbyTimeDescending = new MenuItem(menu, SWT.NONE);
		MnuItemSortbyTimeDescending.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				SortMenu(strMenuSortbyTimeDescending);

			}
		});
		MnuItemSortbyTimeDescending.setText(innergetTranslate("SortbyTimeDescending"));

		new MenuItem(menu, SWT.SEPARATOR);
		MenuItem MnuItemFilter = new MenuItem(menu, SWT.NONE);
		MnuItemFilter.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				FilterMenu();

			}
		});
		MnuItemFilter.setText(innergetTranslate("Filter"));

		new MenuItem(menu, SWT.SEPARATOR);
		MenuItem menuExport2Txt = new MenuItem(menu, SWT.NONE);
		menuExport2Txt.setText(innergetTranslate("Export2Txt"));
		menuExport2Txt.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {

					String strLine = "";

					// Exports only the rows of the current page, one per line: date, a DIR mark,
					// size, path, and for .pst files the description. Column 2 must parse as a
					// long; otherwise the export fails and is only logged.
					for (int i = 0; i < myPageableTable.getTable().getInnerTable().getItemCount(); i++) {
						String filename = myPageableTable.getTable().getInnerTable().getItem(i).getText(0);
						File file = new File(filename);
						String fileDesc = "";
						if (filename.toLowerCase().endsWith(".pst")) {
							fileDesc = " - " + myPageableTable.getTable().getInnerTable().getItem(i).getText(1);
						}

						long ltime = Long.valueOf(myPageableTable.getTable().getInnerTable().getItem(i).getText(2));
						String strDate = UtilityClass.getDatefromLong(ltime);
						String strDirorNot = file.isDirectory() ? "<DIR>" : " ";
						String strSize = "";
						if (file.isDirectory())
							strSize = " ";
						else
							strSize = UtilityClass.getFilesize(file);
						strLine += strDate + "\t" + strDirorNot + "\t" + strSize + "\t" + filename + fileDesc + System.getProperty("line.separator");
					}
					// The text goes into a temporary .txt file that opens with the system handler
					// and is deleted when the JVM exits.
					File ofile = File.createTempFile("temp", ".txt");

					FileUtils.writeStringToFile(ofile, strLine);

					String tempfilename = ofile.getCanonicalPath();
					Program.launch(tempfilename);
					ofile.deleteOnExit();

				} catch (Exception ve) {
					UtilityClass.OutputLogFile("ExporttoText:" + ve.getMessage());

				}

			}
		});

		MenuItem menuSelectAll = new MenuItem(menu, SWT.NONE);
		menuSelectAll.setText(innergetTranslate("SelectAll"));
		menuSelectAll.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {

					// Selects all rows and reports the count in the status label.
					myPageableTable.getTable().selectAll();
					int iItemCnt = myPageableTable.getTable().getSelection().length;
					if (statusLabel.isDisposed() == false) {
						statusLabel.setText(String.valueOf(iItemCnt) + innergetTranslate("fileselected"));
					}

				} catch (Exception ve) {
					UtilityClass.OutputLogFile("SelectAll button:" + ve.getMessage());

				}

			}
		});

		MenuItem menuShowHideTableHeader = new MenuItem(menu, SWT.NONE);
		menuShowHideTableHeader.setText(innergetTranslate("ShowTableHeader"));
		menuShowHideTableHeader.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {

					if (myPageableTable.getTable().isDisposed() == false) {
						// Toggles the header; the table starts with it hidden.
						boolean bVisible = myPageableTable.getTable().getInnerTable().getHeaderVisible();
						myPageableTable.getTable().getInnerTable().setHeaderVisible(!bVisible);
						myPageableTable.getTable().getInnerTable().redraw();
					}
				} catch (Exception ve) {
					UtilityClass.OutputLogFile("ShowTableHeader button:" + ve.getMessage());

				}

			}
		});

	}

	private static void bottomToolState(int iCmd) {
		// Unchecks every view item and checks the one given. Index 0 shows the browser and any
		// other shows the text view.
		ResetButtonBtnState();
		BottomBar.getItem(iCmd).setSelection(true);

		if (stackLayout != null) {
			if (iCmd == 0)
				stackLayout.topControl = browser;
			else
				stackLayout.topControl = txthitDetails;
		}
		rightPaneStackComp.layout();
	}

	private static void ResetButtonBtnState() {
		for (ToolItem item : BottomBar.getItems()) {
			item.setSelection(false);
		}

	}

	private static void abstractView() {
		// avoid Exception
		TableItem[] curTableItem = myPageableTable.getTable().getSelection();
		boolean bRet = false;
		if (curTableItem == null)
			bRet = true;
		else if (curTableItem.length == 0)
			bRet = true;
		else if (curTableItem[0] == null)
			bRet = true;
		else if (curTableItem[0].getText().isEmpty())
			bRet = true;

		if (bRet == true) {
			MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
			messageBox.setText(innergetTranslate("ErrorInfo"));
			messageBox.setMessage(innergetTranslate("MustSelectFile"));
			messageBox.open();
			ResetButtonBtnState();
		} else {

			UtilityClass.OutputLogFile("abstractView");

			mainUI.OnOpenAbstractText(curTableItem[0].getText(0), curTableItem[0].getText(2));

		}

	}

	private static void PDFView() {
		TableItem[] curTableItem = myPageableTable.getTable().getSelection();
		boolean bRet = false;
		if (curTableItem == null)
			bRet = true;
		else if (curTableItem.length == 0)
			bRet = true;
		else if (curTableItem[0] == null)
			bRet = true;
		else if (curTableItem[0].getText().isEmpty())
			bRet = true;

		if (bRet == true) {
			MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
			messageBox.setText(innergetTranslate("ErrorInfo"));
			messageBox.setMessage(innergetTranslate("MustSelectFile"));
			messageBox.open();
			ResetButtonBtnState();
		}

		else {

			// Previews the selected file and adds it, with the current search text and index, to
			// the recent list.
			mainUI.OnclickPDFPreview(curTableItem[0].getText(0));

			recentList.Add(curTableItem[0].getText(0), curTableItem[0].getText(2), txtSearchString.getText(), _sf.getCurrentIndexName(), bSearchContents ? "1" : "0", true);

		}

	}

	private static void textView() {
		TableItem[] curTableItem = myPageableTable.getTable().getSelection();
		boolean bRet = false;
		if (curTableItem == null)
			bRet = true;
		else if (curTableItem.length == 0)
			bRet = true;
		else if (curTableItem[0] == null)
			bRet = true;
		else if (curTableItem[0].getText().isEmpty())
			bRet = true;

		if (bRet == true) {
			MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
			messageBox.setText(innergetTranslate("ErrorInfo"));
			messageBox.setMessage(innergetTranslate("MustSelectFile"));
			messageBox.open();
			ResetButtonBtnState();
		}

		else {

			// Shows the full text and records the file in the recent list.
			mainUI.OnclickFileText(curTableItem[0].getText(0), curTableItem[0].getText(2));

			recentList.Add(curTableItem[0].getText(0), curTableItem[0].getText(2), txtSearchString.getText(), _sf.getCurrentIndexName(), bSearchContents ? "1" : "0", true);

		}

	}

	private static void lineView() {
		// Works only in content mode. Otherwise the call does nothing.
		if (bSearchContents) {
			// avoid Exception
			TableItem[] curTableItem = myPageableTable.getTable().getSelection();
			boolean bRet = false;
			if (curTableItem == null)
				bRet = true;
			else if (curTableItem.length == 0)
				bRet = true;
			else if (curTableItem[0] == null)
				bRet = true;
			else if (curTableItem[0].getText().isEmpty())
				bRet = true;

			if (bRet == true) {
				MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
				messageBox.setText(innergetTranslate("ErrorInfo"));
				messageBox.setMessage(innergetTranslate("MustSelectFile"));
				messageBox.open();
				ResetButtonBtnState();
			}

			else {

				mainUI.OnclickIcon(curTableItem[0].getText(0), curTableItem[0].getText(2));

				recentList.Add(curTableItem[0].getText(0), curTableItem[0].getText(2), txtSearchString.getText(), _sf.getCurrentIndexName(), bSearchContents ? "1" : "0", true);

			}

		}// end bSearchContents

	}

	private static void ShareCurFile() {
		// avoid Exception
		TableItem[] curTableItem = myPageableTable.getTable().getSelection();
		boolean bRet = false;
		if (curTableItem == null)
			bRet = true;
		else if (curTableItem.length == 0)
			bRet = true;
		else if (curTableItem[0] == null)
			bRet = true;
		else if (curTableItem[0].getText().isEmpty())
			bRet = true;

		if (bRet == true) {
			MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
			messageBox.setText(innergetTranslate("ErrorInfo"));
			messageBox.setMessage(innergetTranslate("MustSelectFile"));
			messageBox.open();

		} else {
			// A worker thread copies the file into the HTTP server's public folder while the link
			// message is built. The server is started if its status is not "STARTED".
			copyFilesThread copyThread = new copyFilesThread();
			String[] strlist = { curTableItem[0].getText(0) };
			copyThread.init(mainUI, strlist, HttpServer.getPublicFolder(), true);

			copyThread.start();

			if (HttpServer.getHttpServerStatus() != "STARTED")
				HttpServer.HttpServerStart();

			// The message holds the file path and a link made from the server link and the file
			// name. It goes to the clipboard before the box opens.
			String strMsg = String.format(innergetTranslate("FileSharedMsg"), curTableItem[0].getText(0), HttpServer.getHttpServerlink() + "/" + UtilityClass.getFilename(curTableItem[0].getText(0)));

			MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
			messageBox.setText(innergetTranslate("Info"));
			messageBox.setMessage(strMsg);

			UtilityClass.Copy2ClipBoard(strMsg);
			messageBox.open();

		}

	}

	private static void OpenCurFile(boolean bSearch) {
		// avoid Exception
		TableItem[] curTableItem = myPageableTable.getTable().getSelection();
		boolean bRet = false;
		if (curTableItem == null)
			bRet = true;
		else if (curTableItem.length == 0)
			bRet = true;
		else if (curTableItem[0] == null)
			bRet = true;
		else if (curTableItem[0].getText().isEmpty())
			bRet = true;

		if (bRet == true) {
			MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
			messageBox.setText(innergetTranslate("ErrorInfo"));
			messageBox.setMessage(innergetTranslate("MustSelectFile"));
			messageBox.open();

		}

		else {

			// Passes path, time and the search flag on. The second popup open item passes true.
			mainUI.OnclickFileDetail(curTableItem[0].getText(0), curTableItem[0].getText(2), bSearch);

		}

	}
    private boolean FileCanbeTexted() {
        boolean bCanTextable = false;
        if (myPageableTable != null) {
            TableItem[] curTableItem = myPageableTable.getTable().getSelection();
            if (curTableItem!=null&&curTableItem.length != 0 && curTableItem[0] != null && !curTableItem[0].getText().isEmpty()) {
                // A non-empty description column means the file has text that can be shown.
                String dec = curTableItem[0].getText(1);
                if (!dec.isEmpty())
                    bCanTextable = true;
            }
        }
        return bCanTextable;
    }

    private void SetSortMenuItemState(String strMenu) {
        // Clears all sort checks and checks the button matching the id. Unknown ids leave none
        // checked.
        SelectSortToolbar(false);

        if (strMenuSortbyFileDesc.equals(strMenu)) {
            itemZ2A.setSelection(true);
        } else if (strMenuSortbyFileAsc.equals(strMenu)) {
            itemA2Z.setSelection(true);
        } else if (strMenuSortbyTypeDesc.equalsIgnoreCase(strMenu)) {
            itemTypeSortDesc.setSelection(true);
        } else if (strMenuSortbyTypeAsc.equalsIgnoreCase(strMenu)) {
            itemTypeSortAsc.setSelection(true);
        } else if (strMenuSortbyTimeDescending.equalsIgnoreCase(strMenu)) {
            itemTimeDown.setSelection(true);
        } else if (strMenuSortbyTimeAscending.equalsIgnoreCase(strMenu)) {
            itemTimeUp.setSelection(true);
        }
    }
    private void openRecentFileDlg(){
        RecentFileListDlg dlg = new RecentFileListDlg(shlmain, recentList);
        RecentFileData rfd = dlg.open();
        // A closed dialog returns null and nothing happens.
        if (rfd != null){
            // Restores the recorded mode, then resets the filter without searching.
            if ("1".equals(rfd.isContentSearch)) {
                RdoSearchContent.setSelection(true);
                RdoSeachFilename.setSelection(false);
                bSearchContents = true;
            } else {
                RdoSearchContent.setSelection(false);
                RdoSeachFilename.setSelection(true);
                bSearchContents = false;
            }
            SearchModeChange(bSearchContents, false);


            int index = -1;
            boolean bFound = false;
            // Finds the first index item containing the recorded name followed by ':'. When none
            // is found it returns, leaving the mode already switched.
            for (String item : comboIndex.getItems()) {
                index++;
                int indexfound = item.indexOf(rfd.indexName + ":");
                if (indexfound >= 0) {
                    bFound = true;
                    break;
                }
            }
            if (!bFound)
                return;
            comboIndex.select(index);
            OnCombIndexSelectChange();
            txtSearchString.noShowHistoryList(true);
            txtSearchString.setText(rfd.searchKey);
            searchKey = UtilityClass.getSearchKey(txtSearchString.getText(), bSearchContents);
            txtSearchString.noShowHistoryList(false);
            searchOption = UtilityClass.SearchOptionOnlySearch;
            ResetSearch();
            boolean bAsc = true;
            if (UtilityClass.ListOrderIndex == 0)
                bAsc = false;
            // The recorded file name and date are passed so the results open on that file's page
            // with its row selected.
            StartIndexThread(rfd.searchKey, searchOption,"filedate", bAsc, filterDlgData, rfd.filename, rfd.fileDate);


        }

    }

    private void SortMenu(String strMenu) {
        searchOption = UtilityClass.SearchOptionOnlySearch;
        boolean bAsc;
        
        // Unknown ids sort by date, descending.
        String strField = "filedate";
        bAsc = false;

        if (strMenuSortbyFileDesc.equals(strMenu)) {
            strField = "shortname";
            bAsc=false;
        } else if (strMenuSortbyFileAsc.equals(strMenu)) {
            strField = "shortname";
            bAsc=true;
        } else if (strMenuSortbyTypeDesc.equalsIgnoreCase(strMenu)) {
            strField = "extension";
            bAsc=false;
        } else if (strMenuSortbyTypeAsc.equalsIgnoreCase(strMenu)) {
            strField = "extension";
            bAsc=true;
        } else if (strMenuSortbyTimeDescending.equalsIgnoreCase(strMenu)) {
            strField = "filedate";
            bAsc=false;
        } else if (strMenuSortbyTimeAscending.equalsIgnoreCase(strMenu)) {
            strField = "filedate";
            bAsc=true;
        }

        SetSortMenuItemState(strMenu);

        // Reruns the last key with the chosen order. The filter bean is passed as it is and may be
        // null.
        StartIndexThread(searchKey, searchOption,strField, bAsc, filterDlgData,"","");
        if (UtilityClass.DebugMode)
            System.out.println("sort menu");
    }

    public static void InitFilterDlgData() {
        if (filterDlgData == null)
            filterDlgData = new FilterDlgData();

        // Always resets the filter, including on an existing bean, and unchecks the filter button.
        filterDlgData.init();
        if (itemFilter != null)
            itemFilter.setSelection(false);
    }

    /**
     * Resets the filter and then the result view and counters.
     */
    private static void ResetSearch() {
        InitFilterDlgData();
        mainUI._onReset();
    }

    private void FilterMenu() {
        if (filterDlgData == null) {
            filterDlgData = new FilterDlgData();
            filterDlgData.init();
        }
        // The dialog gets the current index's include and exclude folders. OK stores the filters,
        // keeps the checked paths and searches again.
        FilterDlg dlg = new FilterDlg(shlmain, filterDlgData);

        if(dlg.open(_sf.getIncludeFolder(_sf.getCurrentIndex()),_sf.getExcludeFolder(_sf.getCurrentIndex()))){
            filterDlgData.Set(dlg.getDlgFilters());
            filterDlgData.setPathFilter(pathFilter);
            Search();
        }

        // Any active file, time or folder condition enables Clear and checks the filter button.
        // Otherwise both are reset.
        if (filterDlgData.chkFileFilter || filterDlgData.chkTimeFilter || filterDlgData.chkFolderFilter) {
            itemClear.setEnabled(true);
            SelectSortToolbar(false);
            itemFilter.setSelection(true);
        } else {
            itemClear.setEnabled(false);
            itemFilter.setSelection(false);
        }
    }

    private void ClearFilter(boolean search) {
        // Resets the filter bean but keeps the checked paths. A true flag reruns Search.
        itemFilter.setSelection(false);
        SelectSortToolbar(false);
        if (filterDlgData != null) {
            filterDlgData.init();
            filterDlgData.setPathFilter(pathFilter);
        }
        if (search)
            Search();
    }

    private static String innergetTranslate(String strKey){
        // Every user-visible string in this class goes through this lookup.
        return Mytranslator.getInstance().getTranslate(strKey);
    }

    /**
     * ホームページ用 HTML を生成する
     *
     * @return ホームページ用 HTML文字列
     */
    private static String buildHomepageHtml() {
        // Builds the homepage shown before the first search: title, index folder, tray mode,
        // hotkey and the include and exclude folders of each enabled index. The colours follow the
        // theme, and every inserted value goes through escapeHtml.
        configclass config = configclass.getInstance("config.xml");

        /* カラーテーマ */
        int iColorTheme = config.getColorTheme();
        boolean isDark = (iColorTheme == 1);

        String bgColor     = isDark ? "#252526" : "#FFFFFF";
        String textColor   = isDark ? "#CCCCCC" : "#333333";
        String labelColor  = isDark ? "#888888" : "#999999";
        String titleColor  = isDark ? "#DDDDDD" : "#222222";
        String borderColor = isDark ? "#3C3C3C" : "#E0E0E0";

        /* アプリ名 */
        String appTitle = (shlmain != null && !shlmain.isDisposed()) ? shlmain.getText() : "Search++";

        /* 設定情報の取得 */
        String indexDir      = config.getIndexDir();
        boolean isResident   = "1".equals(config.getIsTrayProgram());
        String trayMode      = isResident
                ? innergetTranslate("OptionIsDynamicIndex")
                : innergetTranslate("OptionNotDynamicIndex1");
        // The hotkey setting is an index into UtilityClass.keyArray, shown after "Ctrl + ".
        int    hotkeyIdx     = Integer.parseInt(config.getMainScreenHotkey());
        String hotkeyStr     = "Ctrl + " + UtilityClass.keyArray[hotkeyIdx];

        /* インデクスフォルダ検索対象フォルダ */
        StringBuilder searchFolderRows = new StringBuilder();
        if (_sf != null) {
            for (int i = 0; i < _sf.getIndexNumber(); i++) {
                // Disabled indexes are left out. An exclude line is added only when exclude
                // folders are set.
                if (!_sf.isEnable(i)) continue;
                String name     = _sf.getIndexName(i);
                String include  = _sf.getIncludeFolder(i);
                String exclude  = _sf.getExcludeFolder(i);
                searchFolderRows.append("<tr>")
                        .append("<td style='padding:6px 12px;color:").append(labelColor)
                        .append(";white-space:nowrap;vertical-align:top;'>")
                        .append(escapeHtml(name)).append("</td>")
                        .append("<td style='padding:6px 12px;color:").append(textColor).append(";word-break:break-all;'>")
                        .append("<div>").append(escapeHtml(innergetTranslate("IconSearchFolder")))
                        .append(" ").append(escapeHtml(include)).append("</div>");
                if(exclude!=null&&!exclude.isEmpty()){
                    searchFolderRows.append("<div style='margin-top:2px;'>").append(escapeHtml(innergetTranslate("IconExcludeFolder")))
                            .append(" ").append(escapeHtml(exclude)).append("</div>");

                }
                searchFolderRows.append("</td></tr>");
            }
        }

        /* HTML 組み立て */
        StringBuilder sb = new StringBuilder();
        sb.append("<HTML><HEAD><meta charset='UTF-8'></HEAD>");
        sb.append("<BODY style='background-color:").append(bgColor)
                .append("; font-family:\"Segoe UI\",\"Yu Gothic UI\",\"Meiryo\",sans-serif; margin:0; padding:40px;'>");
        sb.append("<div style='max-width:800px; margin:40px auto; text-align:center;'>");

        /* タイトル */
        sb.append("<div style='font-size:22px; font-weight:300; color:").append(titleColor)
                .append("; letter-spacing:1px;'>").append(escapeHtml(appTitle)).append("</div>");
        sb.append("<hr style='border:none; border-top:1px solid ").append(borderColor)
                .append("; margin:24px 0;'>");

        /* 設定情報 */
        sb.append("<div style='font-size:14px; color:").append(titleColor)
                .append("; margin-bottom:16px;'>").append(escapeHtml(innergetTranslate("SettingInfo"))).append("</div>");
        sb.append("<table style='width:100%; text-align:left; font-size:12px; border-collapse:collapse;'>");
        sb.append("<tr>")
                .append("<td style='padding:6px 12px; color:").append(labelColor).append(";white-space:nowrap;'>")
                .append(escapeHtml(innergetTranslate("IconIndexFolder"))).append("</td>")
                .append("<td style='padding:6px 12px; color:").append(textColor).append(";word-break:break-all;'>").append(escapeHtml(indexDir)).append("</td>")
                .append("</tr>");
        sb.append("<tr>")
                .append("<td style='padding:6px 12px; color:").append(labelColor).append(";white-space:nowrap;'>")
                .append(escapeHtml(innergetTranslate("DynamicIndex"))).append("</td>")
                .append("<td style='padding:6px 12px; color:").append(textColor).append(";'>")
                .append(escapeHtml(trayMode)).append("</td>")
                .append("</tr>");
        sb.append("<tr>")
                .append("<td style='padding:6px 12px; color:").append(labelColor).append(";white-space:nowrap;'>")
                .append(escapeHtml(innergetTranslate("HotKey"))).append("</td>")
                .append("<td style='padding:6px 12px; color:").append(textColor).append(";'>")
                .append(escapeHtml(hotkeyStr)).append("</td>")
                .append("</tr>");
        sb.append("</table>");

        /* インデックスフォルダ */
        if (searchFolderRows.length() > 0) {
            // The folder table and its rule are added only when at least one enabled index
            // produced a row.
            sb.append("<hr style='border:none; border-top:1px solid ").append(borderColor)
                    .append("; margin:20px 0;'>");
            sb.append("<table style='width:100%; text-align:left; font-size:12px; border-collapse:collapse;'>");
            sb.append(searchFolderRows.toString());
            sb.append("</table>");
        }

        sb.append("</div></BODY></HTML>");
        return sb.toString();
    }

    /** HTML特殊文字をエスケープする */
    private static String escapeHtml(String s) {
        // Null becomes an empty string. The ampersand is replaced first so the entities added
        // afterwards are not escaped twice. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
        if (s == null) return "";
        return s.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    /** ホームページを表示すべき状態かどうかを判定する。
     *  検索が一度も実行される前はホームページを表示する。 */
    private static boolean isHomepageView() {
        // The homepage counts as shown until the first search has split the layout.
        return !bFirstSearchDone;
    }

    /**
     * グローバルステータスバーの表示/非表示を切り替える。
     */
    private static void setGlobalStatusVisible(boolean show) {
        // Hiding sets exclude and a zero width so the grid gives the space to the view bar.
        // Showing restores the default width and grabbing, then lays out the status row again.
        if (globalStatusComp == null || globalStatusComp.isDisposed()) return;
        globalStatusComp.setVisible(show);
        GridData gd = (GridData) globalStatusComp.getLayoutData();
        gd.exclude = !show;
        if (!show) {
            gd.widthHint = 0;
            gd.grabExcessHorizontalSpace = false;
        } else {
            gd.widthHint = SWT.DEFAULT;
            gd.grabExcessHorizontalSpace = true;
        }
        if (bottomPaneComp != null && !bottomPaneComp.isDisposed())
            bottomPaneComp.layout(true, true);
    }

    /**
     * グローバルステータスバーのテキストとプログレスを更新する。
     * 検索結果表示中（ホームページ以外）は更新しない。
     * @param message ステータスメッセージ
     * @param progress 進捗値。0 未満の場合はプログレスバーを非表示にする。
     */
    private static void updateGlobalStatus(String message, int progress) {
        // After the first search the homepage status is no longer updated.
        if (!isHomepageView()) return;
        if (globalStatusComp == null || globalStatusComp.isDisposed()) return;
        if (!globalStatusComp.isVisible()) setGlobalStatusVisible(true);
        if (globalStatusLabel != null && !globalStatusLabel.isDisposed())
            globalStatusLabel.setText(message);
        if (globalProgressBar != null && !globalProgressBar.isDisposed()) {
            // The row is laid out again only when the bar's visibility actually flips.
            boolean wasVisible = globalProgressBar.isVisible();
            if (progress < 0) {
                globalProgressBar.setVisible(false);
            } else {
                globalProgressBar.setVisible(true);
                globalProgressBar.setSelection(progress);
            }
            if (wasVisible != globalProgressBar.isVisible()) {
                globalStatusComp.layout(true);
            }
        }
    }

    @Override
    public void OnBeginCreateDirIndex(){
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                // Switches the result bar to smooth progress and starts the homepage status at 0.
                if (!myPageableTable.getProgressBar().isDisposed()) {
                    myPageableTable.getResultComposite().overrideProgressBar(SWT.SMOOTH);
                }
                updateGlobalStatus(innergetTranslate("IndexCreating"), 0);
            }
        });
    }
    @Override
    public void DoubleClickCtrl() {
        // Does nothing before CreateContents has finished building the window.
        if(!bIsShowable){
            return;
        }
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                // A hidden window is shown, restored and focused. A visible one is minimized and
                // restored so it comes to the front. Either way the search text is selected unless
                // it is the placeholder.
                if(!shlmain.isVisible()){
                    shlmain.setVisible(true);
                    shlmain.setMinimized(false);
                    shlmain.forceActive();
                    if (txtSearchString != null && !txtSearchString.isDisposed()) {
                        if (!innergetTranslate("TextInit").equals(txtSearchString.getText())) {
                            txtSearchString.selectAll();
                            txtSearchString.setFocus();
                        }
                    }
                }else {
                    shlmain.setMinimized(true);
                    shlmain.setVisible(true);
                    shlmain.setMinimized(false);
                    shlmain.forceActive();
                    if (txtSearchString != null && !txtSearchString.isDisposed()) {
                        if(!innergetTranslate("TextInit").equals(txtSearchString.getText())) {
                            txtSearchString.selectAll();
                            txtSearchString.setFocus();
                        }
                    }
                }
            }
        });
    }
    @Override
    public void NotifyStopAtFile(String filename) {
        // Records where indexing stopped, so OnCreateDirIndexFinished can save it.
        m_errFilename = filename;
        System.out.println("+++stopped at" + filename);
    }
    @Override
    public void TextModeChange(final UtilityClass.ViewType status) {
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {
                // Text views enable find next/prev and the font controls. The line number checkbox
                // is enabled only in full text view. Other statuses, apart from preview, leave the
                // controls unchanged.
                // The three text views share this branch, and PreviewView hides or disables the same
                // controls; any other view type leaves them untouched.
                if (status == UtilityClass.ViewType.FullTextView ||
                        status == UtilityClass.ViewType.LineView ||
                        status == UtilityClass.ViewType.TextRangeView) {
                    btnFindNext.setEnabled(true);
                    btnFindPrev.setEnabled(true);
                    NextPrevBar.setVisible(true);
                    ChkShowlineNo.setVisible(true);
                    spinnerFontsize.setVisible(true);
                    cbmFontName.setVisible(true);
                    if (status == UtilityClass.ViewType.FullTextView) {
                        ChkShowlineNo.setEnabled(true);
                        bottomToolState(1);
                    }else if (status == UtilityClass.ViewType.LineView) {
                        ChkShowlineNo.setEnabled(false);
                        bottomToolState(3);
                    }
                    else {
                        ChkShowlineNo.setEnabled(false);
                        bottomToolState(2);
                    }
                } else if (status == UtilityClass.ViewType.PreviewView) {
                    btnFindNext.setEnabled(false);
                    btnFindPrev.setEnabled(false);
                    NextPrevBar.setVisible(false);
                    ChkShowlineNo.setVisible(false);
                    spinnerFontsize.setVisible(false);
                    cbmFontName.setVisible(false);
                    bottomToolState(0);
                }
                // In filename search mode the next/prev bar is hidden whatever the view.
                // Content search controls stay hidden while content search is off
                if (!bSearchContents) {
                    NextPrevBar.setVisible(false);
                }
            }
        });
    }

    @Override
    public int GetPageNobyLineNo(int lineNo, String filename) {
        SearchBiz searchBiz = new SearchBiz();
        // When the content index of the current index cannot be opened, page 1 is returned.
        if (!searchBiz.initFileContentsSearch(0, _sf, _sf.getCurrentIndexName()))
            return 1;
        return searchBiz.GetPageNobyLineNo(lineNo, filename);

    }

    @Override
    public boolean EnableRightMenuJumpPDFPage() {
        boolean bRet = false;
        TableItem[] curTableItem = myPageableTable.getTable().getSelection();
        if (curTableItem!=null && curTableItem.length != 0 && curTableItem[0] != null && !curTableItem[0].getText().isEmpty()) {
            String desc = curTableItem[0].getText(1);
            // The row's description must begin with "PageInfoExtracted" for jumping to a PDF page
            // to be offered.
            if (desc.startsWith("PageInfoExtracted")) {
                bRet = true;
            }
        }
        return bRet;
    }

    @Override
    public void AddtoSearch(String strText) {
        txtSearchString.noShowHistoryList(true);
        // Appends the text with AND and searches again. Example: "foo" plus "bar" gives "foo AND
        // bar".
        txtSearchString.setText(txtSearchString.getText() + " AND " + strText);
        txtSearchString.noShowHistoryList(false);
        Search();
    }
    @Override
    public void NewSearch(String strText) {
        txtSearchString.noShowHistoryList(true);
        // Replaces the search text and searches.
        txtSearchString.setText(strText);
        txtSearchString.noShowHistoryList(false);
        Search();
    }
    static void ExportRemoveRegisterCert() {
        // Used by the _UnRegister start-up path. It removes the licence whatever the removal
        // returns, deletes .cert and stores "none".
        configclass conf = configclass.getInstance("config.xml");
        String str = conf.getl();
        Certificate.init(conf.getVer());
        Certificate.RemoveRegisterCert(str);
        File file = new File(".cert");
        if (file.isFile() && file.exists())
            file.delete();
        conf.setl("none");
        conf.Save();
    }

    @Override
    public boolean isSearchContent() {
        return bSearchContents;
    }

    @Override
    public String getSearchKey() {
        return searchKey;
    }

    @Override
    public ArrayList<String> getFileFilterList() {
        return pathFilter;
    }

    @Override
    public void onTableItemChecked(boolean b, String filename) {
        // Adding does not check for duplicates, and removing drops the first equal entry. No
        // search is run; the label and a notice report the change.
        if (b)
            pathFilter.add(filename);
        else
            pathFilter.remove(filename);
        compositeText.UpdateFileFitlerLabel(pathFilter.size());
        NotifyFileSelected w = new NotifyFileSelected(shlmain);
        w.open(String.format(innergetTranslate("FilterChange"), filename, b ? innergetTranslate("FilterAdd") : innergetTranslate("FilterRemove")));
    }


}
