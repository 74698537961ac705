package ui;

import biz.configclass;
import biz.loggerWrapper;
import com.github.kwhat.jnativehook.GlobalScreen;
import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent;
import com.github.kwhat.jnativehook.keyboard.NativeKeyListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/*
 * Constants, enums and helpers shared by the whole program
 */
public class UtilityClass {

	// the state of the licence
	public enum INIT_STATE { TRIAL_PERIOD, TRIAL_OVERDUE, VALID_LICENSE }

	// how the resident program keeps the index up to date
	public enum TimeMode { REAL_TIME, INTERVAL, SPECIFIED_TIME, MANUAL, SERVICE }

	// what the text pane shows
	public enum ViewType { FullTextView, LineView, TextRangeView, PreviewView }

	// search options of the index and search thread
	public static final int SearchOptionOnlySearch = 1;
	public static final int SearchOptionIndexCurrentGroup = 2;
	public static final int SearchOptionAllReindex = 3;
	public static final int SearchOptionResumeIndexByFolder = 4;
	public static final int SearchOptionReUpdate = 5;
	public static final int SearchOptionNonRealTimeIndexUpdate = 6;
	public static final int SearchOptionRealTimeIndexUpdate = 7;
	public static final int SearchOptionResumeIndexByCompareSnapshot = 8;

	// thread names
	public static final String _threadCreateIndexThreadOrSearch = "_threadCreateIndexThreadOrSearch";
	public static final String _threadMonitorFileHandle = "_threadMonitorFileHandle";
	public static final long TIMEOUT_FORINDEXTHREAD = 5000;

	// Windows programs launched by the menu and by the service mode
	public static final String _IFilterExe = "IFilterShop.exe";
	public static final String _runService = "SearchService.exe";

	// version type
	public static final int verType_SearchPro = 1;
	public static int verType = verType_SearchPro;
	public static final boolean bIsTestVer = false;

	public static boolean DebugMode = false;
	public static boolean GoogleOnly = false;
	public static int ListOrderIndex = 0;
	public static int PageSize = 50;
	public static final int MaxLenIndexFolder = 40;

	// the height of the search bar and its margin
	public static int barHeight = 40;
	public static int barMargin = 10;
	// the row height of the result table
	public static int tableHeight = 60;

	// hot key: Ctrl + keyArray[keyIndex]
	public static final String[] keyArray = { "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "F1", "F2", "F3", "F4", "F5", "F6", "F7", "F8", "F9", "F10", "F11", "F12" };
	public static int keyIndex = 0;
	public static int keyboardMonitorEnable = 1;

	// manual update requested by the button while the tray program runs
	public static volatile boolean _runSignal = false;

	private static float fScale = 1f;

	//////////////////////////// DPI ////////////////////////////////

	public static void initDpiScaling() {
		Display display = Display.getCurrent();
		if (display == null)
			display = Display.getDefault();
		Point dpi = display.getDPI();
		fScale = dpi.x / 96f;
		if (fScale < 1f)
			fScale = 1f;
	}

	public static float getScale() {
		return fScale;
	}

	public static int scaleForDpi(int iValue) {
		return Math.round(iValue * fScale);
	}

	// the height of one line in the system font
	public static int getFontHeight() {
		GC gc = new GC(Display.getDefault());
		int iHeight = gc.getFontMetrics().getHeight();
		gc.dispose();
		return iHeight;
	}

	//////////////////////////// log and messages ////////////////////////////////

	public static void OutputLogFile(String strMsg) {
		loggerWrapper.getInstance().log(strMsg);
		if (DebugMode)
			System.out.println(strMsg);
	}

	public static void ErrMsgFromShell(Shell shell, String strMsg) {
		OutputLogFile(strMsg);
		if (shell == null || shell.isDisposed())
			return;
		MessageBox messageBox = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
		messageBox.setText(Interface.Mytranslator.getInstance().getTranslate("error"));
		messageBox.setMessage(strMsg);
		messageBox.open();
	}

	//////////////////////////// dialogs ////////////////////////////////

	// the text of the key in the language of the settings
	public static String getTranslate(String strKey) {
		return Interface.Mytranslator.getInstance().getTranslate(strKey);
	}

	// a push button with the text of the key
	public static Button AddButton(Composite parent, String strKey, Listener listener) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(getTranslate(strKey));
		button.addListener(SWT.Selection, listener);
		return button;
	}

	// open the dialog shell in the middle of the screen in the colours of the theme; wait until it is closed
	public static void OpenAndWait(Shell shell) {
		MainUI.setControlColor(shell, ColorManager.GettextColor(), ColorManager.GetbkColor());
		shell.pack();
		Display display = shell.getDisplay();
		Rectangle screen = display.getPrimaryMonitor().getClientArea();
		Point size = shell.getSize();
		shell.setLocation(screen.x + (screen.width - size.x) / 2, screen.y + (screen.height - size.y) / 2);
		shell.open();
		while (!shell.isDisposed())
			if (!display.readAndDispatch())
				display.sleep();
	}

	//////////////////////////// system ////////////////////////////////

	public static boolean is64BitOS() {
		return System.getProperty("os.arch").contains("64");
	}

	public static boolean isWindows() {
		return System.getProperty("os.name").toLowerCase().startsWith("windows");
	}

	public static String getOSInfo() {
		return System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch")
				+ ", java " + System.getProperty("java.version");
	}

	// the java program that starts a new process of this program, null when not found
	public static String getJavaExePath() {
		File file = new File(System.getProperty("java.home"), "bin" + File.separator + (isWindows() ? "javaw.exe" : "java"));
		if (file.isFile())
			return file.getAbsolutePath();
		return null;
	}

	// apply the proxy settings of the config file
	public static void initSecurity() {
		configclass conf = configclass.getInstance("config.xml");
		if ("1".equals(conf.getProxyEnable()) && !conf.getProxyHost().isEmpty()) {
			System.setProperty("http.proxyHost", conf.getProxyHost());
			System.setProperty("http.proxyPort", conf.getProxyPort());
			System.setProperty("https.proxyHost", conf.getProxyHost());
			System.setProperty("https.proxyPort", conf.getProxyPort());
		} else {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
		}
	}

	// run a command of the host, as the main window does with explorer and cmd; a failure is logged
	private static boolean RunCommand(String[] cmdline) {
		try {
			Runtime.getRuntime().exec(cmdline);
			return true;
		} catch (Exception e) {
			OutputLogFile("command failed: " + String.join(" ", cmdline) + " " + e.getMessage());
			return false;
		}
	}

	// the shortcut in the startup folder of the user
	public static String getUserStartupPath(String strFolder) {
		String strAppData = System.getenv("APPDATA");
		if (strAppData == null)
			strAppData = System.getProperty("user.home");
		return getFullname(strAppData, "Microsoft\\Windows\\Start Menu\\Programs\\" + strFolder + "\\Search.lnk");
	}

	// the shortcut on the start screen of Windows 8, empty on other systems
	public static String getWin8ShortcutPath() {
		if (!System.getProperty("os.name").toLowerCase().contains("windows 8"))
			return "";
		return getFullname(System.getenv("APPDATA"), "Microsoft\\Windows\\Start Menu\\Programs\\Search.lnk");
	}

	// a shortcut that starts the program's jar in the working folder
	public static boolean createShortCut(String strPath, String strIcon) {
		String strFolder = new File(".").getAbsolutePath();
		String strJar;
		try {
			strJar = new File(MainUI.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		} catch (Exception e) {
			OutputLogFile("createShortCut: " + e.getMessage());
			return false;
		}
		String strScript = "$s=(New-Object -COM WScript.Shell).CreateShortcut('" + strPath + "');$s.TargetPath='" + getJavaExePath()
				+ "';$s.Arguments='-jar \"" + strJar + "\"';$s.WorkingDirectory='" + strFolder + "';$s.IconLocation='"
				+ getFullname(strFolder, strIcon) + "';$s.Save()";
		return RunCommand(new String[] { "cmd", "/c", "powershell", "-Command", strScript });
	}

	public static boolean deleteFile(String strPath) {
		File file = new File(strPath);
		if (file.exists())
			return file.delete();
		return false;
	}

	// register the index service of Windows
	public static boolean windowsService() {
		return RunCommand(new String[] { "cmd", "/c", "sc", "create", "SearchIndexService", "binPath=", getFullname(new File(".").getAbsolutePath(), _runService) });
	}

	//////////////////////////// files ////////////////////////////////

	// 1: a writable folder, 0: no such folder, -1: not writable
	public static int isWritable(String strFolder) {
		File file = new File(strFolder);
		if (strFolder.trim().isEmpty() || !file.isDirectory())
			return 0;
		return file.canWrite() ? 1 : -1;
	}

	// 1: a readable folder, 0: no such folder, -1: not readable
	public static int isReadable(String strFolder) {
		File file = new File(strFolder);
		if (strFolder.trim().isEmpty() || !file.isDirectory())
			return 0;
		return file.canRead() ? 1 : -1;
	}

	public static String getFullname(String strFolder, String strName) {
		return new File(strFolder, strName).getPath();
	}

	// the extension without the dot, "" when there is none
	public static String getFileExtension(String strFile) {
		String strName = getFilename(strFile);
		int iPos = strName.lastIndexOf('.');
		if (iPos < 0)
			return "";
		return strName.substring(iPos + 1);
	}

	public static boolean isType(String strFile, String strExt) {
		return strExt.equalsIgnoreCase(getFileExtension(strFile));
	}

	// the name of the file without its folder
	public static String getFilename(String strFile) {
		return new File(strFile).getName();
	}

	public static String getDatefromLong(long lTime) {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(lTime));
	}

	public static String getFilesize(File file) {
		long lSize = file.length();
		if (lSize < 1024)
			return lSize + " B";
		if (lSize < 1024 * 1024)
			return (lSize + 1023) / 1024 + " KB";
		return String.format("%.1f MB", lSize / (1024.0 * 1024.0));
	}

	public static void openFolder(File file) {
		File folder = file.isDirectory() ? file : file.getParentFile();
		if (!Program.launch(folder.getAbsolutePath()))
			throw new RuntimeException("no program to open " + folder);
	}

	// open the file with its program; with isSearch a PDF opens in a reader that searches the key
	public static void openFile(boolean bSearchContents, String strKey, String strFilename, boolean isSearch) {
		if (isSearch && bSearchContents && strKey != null && isType(strFilename, "pdf")) {
			String strWord = strKey.replace("\"", "");
			if (isWindows() ? RunCommand(new String[] { "cmd", "/c", "start", "\"\"", "AcroRd32.exe", "/A", "search=" + strWord, strFilename })
					: RunCommand(new String[] { "evince", "--find=" + strWord, strFilename }))
				return;
		}
		if (!Program.launch(strFilename))
			throw new RuntimeException("no program to open " + strFilename);
	}

	//////////////////////////// clipboard ////////////////////////////////

	public static void Copy2ClipBoard(String str) {
		Clipboard clipboard = new Clipboard(Display.getDefault());
		clipboard.setContents(new Object[] { str }, new Transfer[] { TextTransfer.getInstance() });
		clipboard.dispose();
	}

	public static void copyPathtoClipboard(Object[] paths) {
		String str = "";
		for (Object path : paths) {
			if (!str.isEmpty())
				str += System.getProperty("line.separator");
			str += path.toString();
		}
		Copy2ClipBoard(str);
	}

	//////////////////////////// search string ////////////////////////////////

	// split the text into words; a quoted phrase stays one word with its quotes
	public static List<String> SplitWords(String strText) {
		List<String> words = new ArrayList<String>();
		String strWord = "";
		boolean bQuote = false;
		for (char c : strText.toCharArray()) {
			if (c == '"') {
				strWord += c;
				if (bQuote) {
					words.add(strWord);
					strWord = "";
				}
				bQuote = !bQuote;
			} else if (!bQuote && (Character.isWhitespace(c) || c == '\u3000')) {
				if (!strWord.isEmpty())
					words.add(strWord);
				strWord = "";
			} else
				strWord += c;
		}
		if (!strWord.isEmpty())
			words.add(bQuote ? strWord + "\"" : strWord);
		return words;
	}

	// normalize the text typed in the search box: single blanks between the words
	public static String AdjustSearchString(String strText) {
		return String.join(" ", SplitWords(strText.trim()));
	}

	// the key of the search: words joined by " AND ", kept OR and quoted words
	public static String getSearchKey(String strText, boolean bSearchContents) {
		if (!bSearchContents)
			return strText.trim();
		String strKey = "";
		String strJoin = "";
		for (String strWord : SplitWords(strText)) {
			if ("OR".equals(strWord) || "AND".equals(strWord)) {
				strJoin = " " + strWord + " ";
				continue;
			}
			if (!strKey.isEmpty())
				strKey += strJoin.isEmpty() ? " AND " : strJoin;
			strKey += strWord;
			strJoin = "";
		}
		return strKey;
	}

	// the words of a search key in lower case, without AND, OR and the quotes
	public static List<String> getKeyWords(String strKey) {
		List<String> words = new ArrayList<String>();
		for (String strWord : SplitWords(strKey)) {
			if ("AND".equals(strWord) || "OR".equals(strWord))
				continue;
			strWord = strWord.replace("\"", "").trim().toLowerCase();
			if (!strWord.isEmpty())
				words.add(strWord);
		}
		return words;
	}

	//////////////////////////// host calls ////////////////////////////////

	// clears dead icons of the notification area of Windows: they go when the mouse passes over them
	public static void RefreshNotificationArea() {
		if (!isWindows())
			return;
		Display display = Display.getDefault();
		Point old = display.getCursorLocation();
		Rectangle screen = display.getPrimaryMonitor().getBounds();
		for (int x = screen.x + screen.width - 1; x > screen.x + screen.width - scaleForDpi(400); x -= 4)
			display.setCursorLocation(x, screen.y + screen.height - scaleForDpi(20));
		display.setCursorLocation(old);
	}

	// the global hot key Ctrl + keyArray[keyIndex] calls DoubleClickCtrl while keyboardMonitorEnable is 1
	private static NativeKeyListener keyListener = null;

	public static void KeyboardHookInstall(final KeyBoardEventInter listener) {
		KeyboardHookUnInstall();
		try {
			Logger.getLogger(GlobalScreen.class.getPackage().getName()).setLevel(Level.WARNING);
			GlobalScreen.registerNativeHook();
			keyListener = new NativeKeyListener() {
				public void nativeKeyPressed(NativeKeyEvent e) {
					try {
						int iKeyCode = NativeKeyEvent.class.getField("VC_" + keyArray[keyIndex]).getInt(null);
						if (keyboardMonitorEnable == 1 && (e.getModifiers() & NativeKeyEvent.CTRL_MASK) != 0 && e.getKeyCode() == iKeyCode)
							listener.DoubleClickCtrl();
					} catch (Exception ex) {
						OutputLogFile("hot key error: " + ex.getMessage());
					}
				}
			};
			GlobalScreen.addNativeKeyListener(keyListener);
		} catch (Throwable e) {
			// no native hook for this machine: no hot key
			OutputLogFile("keyboard hook install error: " + e.getMessage());
		}
	}

	public static void KeyboardHookUnInstall() {
		if (keyListener == null)
			return;
		GlobalScreen.removeNativeKeyListener(keyListener);
		keyListener = null;
		try {
			GlobalScreen.unregisterNativeHook();
		} catch (Throwable e) {
			OutputLogFile("keyboard hook uninstall error: " + e.getMessage());
		}
	}

	// shut the computer down, as the main window runs its Windows commands
	public static void shutdown() {
		RunCommand(new String[] { "cmd", "/c", "shutdown", "/s", "/t", "0" });
	}
}
