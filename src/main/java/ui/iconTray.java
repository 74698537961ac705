package ui;

import biz.configclass;
import biz.searchFolder;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;

/*
 * The tray icon with its menu and tips, and the monitoring of the folders by the resident program:
 * the index is updated when files change (real time), at the interval, at the time of day or when
 * the manual button raises UtilityClass._runSignal
 */
public class iconTray {
	private static final long DAY_MS = 24L * 60 * 60 * 1000;

	private static MainUI mainUI = null;
	private static Shell shell = null;
	private static TrayItem trayItem = null;
	private static ToolTip balloon = null;
	private static Menu menu = null;
	// the thread that waits for the next update; a new one replaces it
	private static volatile Thread monitorThread = null;
	// folders that real time monitoring skips: excluded folders and the index folder
	private static List<Path> excludedPaths = new ArrayList<Path>();

	public static TrayItem InitIconTray(MainUI _mainUI, Shell _shell, UIGeneral UIGen) {
		mainUI = _mainUI;
		shell = _shell;
		Tray tray = shell.getDisplay().getSystemTray();
		if (tray == null) {
			UtilityClass.OutputLogFile("no notification area");
			return null;
		}
		trayItem = new TrayItem(tray, SWT.NONE);
		trayItem.setImage(ResourceManager.getInstance().getLogoImage());
		trayItem.setToolTipText(shell.getText());
		balloon = new ToolTip(shell, SWT.BALLOON | SWT.ICON_INFORMATION);
		balloon.setText(shell.getText());
		trayItem.setToolTip(balloon);

		menu = new Menu(shell, SWT.POP_UP);
		AddMenuItem("TrayMenuShow");
		AddMenuItem("TrayMenuStatus");
		new MenuItem(menu, SWT.SEPARATOR);
		if (!"0".equals(configclass.getInstance("config.xml").getIndexAgent()))
			AddMenuItem("TrayRecreateIndex");
		AddMenuItem("TrayMenuStop");
		new MenuItem(menu, SWT.SEPARATOR);
		AddMenuItem("TrayMenuExit");
		trayItem.addListener(SWT.MenuDetect, new Listener() {
			public void handleEvent(Event event) {
				// re-index while nothing runs, stop while it runs
				boolean bStopped = mainUI.getInterfaceAsynSearchDisplayEvent().stop();
				for (MenuItem item : menu.getItems()) {
					if ("TrayRecreateIndex".equals(item.getData()))
						item.setEnabled(bStopped);
					if ("TrayMenuStop".equals(item.getData()))
						item.setEnabled(!bStopped);
				}
				menu.setVisible(true);
			}
		});
		// a double click on the icon shows the window
		trayItem.addListener(SWT.DefaultSelection, menuListener);
		trayItem.setData("TrayMenuShow");
		return trayItem;
	}

	private static void AddMenuItem(String strKey) {
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText(UtilityClass.getTranslate(strKey));
		item.setData(strKey);
		item.addListener(SWT.Selection, menuListener);
	}

	private static Listener menuListener = new Listener() {
		public void handleEvent(Event event) {
			Object key = event.widget.getData();
			if ("TrayMenuShow".equals(key))
				mainUI.DoubleClickCtrl();
			else if ("TrayMenuStatus".equals(key))
				MainUI.getUIGeneral().DisplayStatus();
			else if ("TrayRecreateIndex".equals(key))
				mainUI.getInterfaceAsynSearchDisplayEvent().CreateIndexData(true, true);
			else if ("TrayMenuStop".equals(key))
				mainUI.getInterfaceAsynSearchDisplayEvent().SetStopSignal(true);
			else if ("TrayMenuExit".equals(key))
				mainUI.exit();
		}
	};

	// the tip of the icon, or a balloon message; nothing while there is no icon
	public static void setTipText(String strText, boolean bBalloon) {
		if (trayItem == null || trayItem.isDisposed())
			return;
		if (bBalloon) {
			balloon.setMessage(strText);
			balloon.setVisible(true);
		} else
			trayItem.setToolTipText(strText);
	}

	// start monitoring the folders by the resident mode; a running monitor is replaced
	public static synchronized void StartMonitorFolders() {
		EndMonitorFolders();
		final UtilityClass.TimeMode mode = UtilityClass.TimeMode.values()[configclass.getInstance("config.xml").getResidentMode()];
		if (mode == UtilityClass.TimeMode.SERVICE) {
			// the service of Windows keeps the index up to date
			try {
				Runtime.getRuntime().exec("cmd /c start " + UtilityClass._runService);
			} catch (Exception e) {
				UtilityClass.OutputLogFile("service start error: " + e.getMessage());
			}
			return;
		}
		monitorThread = new Thread(new Runnable() {
			public void run() {
				MonitorFolders(mode);
			}
		}, "monitorFolders");
		monitorThread.setDaemon(true);
		monitorThread.start();
	}

	// stop monitoring; a running update goes on until the stop signal
	public static synchronized void EndMonitorFolders() {
		Thread thread = monitorThread;
		monitorThread = null;
		if (thread != null)
			thread.interrupt();
	}

	private static boolean isMonitoring() {
		return monitorThread == Thread.currentThread();
	}

	private static void MonitorFolders(UtilityClass.TimeMode mode) {
		WatchService watcher = null;
		long lNext = NextTime(mode, 0);
		try {
			if (mode == UtilityClass.TimeMode.REAL_TIME)
				watcher = WatchFolders();
			while (isMonitoring()) {
				boolean bUpdate;
				if (watcher != null)
					bUpdate = WaitForChanges(watcher);
				else {
					Thread.sleep(500);
					if (mode == UtilityClass.TimeMode.MANUAL)
						bUpdate = UtilityClass._runSignal;
					else
						bUpdate = System.currentTimeMillis() >= lNext;
				}
				if (!bUpdate || !isMonitoring())
					continue;
				UtilityClass._runSignal = false;
				UpdateIndex(mode, watcher != null || hasEnabledGroup());
				lNext = NextTime(mode, lNext);
			}
		} catch (InterruptedException e) {
			// monitoring ended
		} catch (IOException e) {
			UtilityClass.OutputLogFile("folder monitoring error: " + e.getMessage());
		} finally {
			try {
				if (watcher != null)
					watcher.close();
			} catch (IOException e) {
			}
		}
	}

	// the time of the next timed update: after the interval, or at the minute of the day after lLast
	private static long NextTime(UtilityClass.TimeMode mode, long lLast) {
		long lNow = System.currentTimeMillis();
		configclass conf = configclass.getInstance("config.xml");
		if (mode != UtilityClass.TimeMode.SPECIFIED_TIME)
			return lNow + Math.max(1, conf.getIndexCreateInterval()) * 60000;
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		long lTime = cal.getTimeInMillis() + conf.getScheduledTime() * 60000;
		while (lTime + 60000 <= lNow || lTime <= lLast)
			lTime += DAY_MS;
		return lTime;
	}

	private static boolean hasEnabledGroup() {
		searchFolder sf = mainUI.getSearchFolder();
		for (int i = 0; i < sf.getIndexNumber(); i++)
			if (sf.isEnable(i))
				return true;
		return false;
	}

	// update the index in the thread that index starts wait for, then tell the window
	private static void UpdateIndex(UtilityClass.TimeMode mode, boolean bTarget) throws InterruptedException {
		NonRealTimeIndexUpdateThread updateThread = new NonRealTimeIndexUpdateThread();
		updateThread.init(mainUI, mode == UtilityClass.TimeMode.REAL_TIME ? UtilityClass.SearchOptionRealTimeIndexUpdate
				: UtilityClass.SearchOptionNonRealTimeIndexUpdate);
		updateThread.setName(UtilityClass._threadMonitorFileHandle);
		updateThread.start();
		updateThread.join();
		mainUI.OnCompleteUpdateIndex(mode, !isMonitoring(), bTarget);
	}

	// watch every folder of the enabled groups but the excluded ones and the index folder
	private static WatchService WatchFolders() throws IOException {
		WatchService watcher = FileSystems.getDefault().newWatchService();
		searchFolder sf = mainUI.getSearchFolder();
		excludedPaths.clear();
		excludedPaths.add(PathOf(configclass.getInstance("config.xml").getIndexDir()));
		for (int i = 0; i < sf.getIndexNumber(); i++)
			for (String strFolder : sf.getExcludeFolder(i).split(";"))
				if (!strFolder.trim().isEmpty())
					excludedPaths.add(PathOf(strFolder));
		for (int i = 0; i < sf.getIndexNumber(); i++)
			if (sf.isEnable(i))
				for (String strFolder : sf.getIncludeFolder(i).split(";"))
					if (new File(strFolder.trim()).isDirectory())
						Watch(watcher, PathOf(strFolder));
		return watcher;
	}

	private static Path PathOf(String strFolder) {
		return new File(strFolder.trim()).toPath().toAbsolutePath().normalize();
	}

	private static void Watch(final WatchService watcher, Path folder) throws IOException {
		Files.walkFileTree(folder, new SimpleFileVisitor<Path>() {
			public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
				for (Path excluded : excludedPaths)
					if (dir.startsWith(excluded))
						return FileVisitResult.SKIP_SUBTREE;
				dir.register(watcher, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE,
						StandardWatchEventKinds.ENTRY_MODIFY);
				return FileVisitResult.CONTINUE;
			}

			public FileVisitResult visitFileFailed(Path file, IOException e) {
				return FileVisitResult.CONTINUE;
			}
		});
	}

	// true when files changed, once a second passed without more changes
	private static boolean WaitForChanges(WatchService watcher) throws InterruptedException, IOException {
		boolean bChanged = false;
		WatchKey key;
		while (isMonitoring() && (key = watcher.poll(bChanged ? 1000 : 500, TimeUnit.MILLISECONDS)) != null) {
			Path dir = (Path) key.watchable();
			for (WatchEvent<?> event : key.pollEvents()) {
				// the settings and the logs in the working folder change at each update
				if (dir.equals(PathOf(".")))
					continue;
				bChanged = true;
				if (event.kind() == StandardWatchEventKinds.ENTRY_CREATE) {
					Path path = dir.resolve((Path) event.context());
					if (Files.isDirectory(path))
						Watch(watcher, path);
				}
			}
			key.reset();
		}
		return bChanged;
	}

	// remove the icon and the hot key; with bExit end the program
	public static void exitIconTray(boolean bExit) {
		EndMonitorFolders();
		UtilityClass.KeyboardHookUnInstall();
		if (menu != null && !menu.isDisposed())
			menu.dispose();
		if (balloon != null && !balloon.isDisposed())
			balloon.dispose();
		if (trayItem != null && !trayItem.isDisposed())
			trayItem.dispose();
		trayItem = null;
		if (!bExit)
			return;
		if (mainUI != null)
			mainUI.StopOtherCreateIndexThread();
		if (shell != null && !shell.isDisposed())
			shell.dispose();
		try {
			if (MainUI.socket != null) {
				MainUI.socket.close();
				MainUI.socket = null;
			}
		} catch (Exception e) {
			UtilityClass.OutputLogFile("socket close error" + e.getMessage());
		}
	}
}
