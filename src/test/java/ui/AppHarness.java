package ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/*
 * Starts the program as a user does, in the working folder of the test fork, and drives its
 * real widgets from the test thread.
 */
public class AppHarness {

	public static final File DIR = new File(".").getAbsoluteFile();
	private static Thread uiThread;
	private static final AtomicReference<Throwable> failure = new AtomicReference<Throwable>();

	// empty the working folder of the fork
	public static void clean() throws Exception {
		for (File file : DIR.listFiles())
			FileUtils.forceDelete(file);
	}

	// write config.xml with these settings, pairs of key and value
	public static void writeConfig(String... keyValues) throws Exception {
		Properties props = new Properties();
		// a free port for the single-instance lock, so that runs side by side do not collide
		try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
			props.setProperty("Port", String.valueOf(socket.getLocalPort()));
		}
		for (int i = 0; i < keyValues.length; i += 2)
			props.setProperty(keyValues[i], keyValues[i + 1]);
		try (OutputStream out = new FileOutputStream(new File(DIR, "config.xml"))) {
			props.storeToXML(out, "settings", "UTF-8");
		}
	}

	// a started program with an index folder and one group of the folder include
	public static void writeConfigWithGroup(File indexDir, File include, String... more) throws Exception {
		String[] base = { "IndexDir", indexDir.getAbsolutePath(), "Lang", "2", "SearchFolderNumber", "1", "SearchFolderName0", "docs",
				"SearchFolderInclude0", include.getAbsolutePath(), "SearchFolderExclude0", "", "SearchFolderEnable0", "1" };
		String[] all = new String[base.length + more.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(more, 0, all, base.length, more.length);
		writeConfig(all);
	}

	// run MainUI.main in a thread of its own, as the start command does
	public static void start(final String... args) {
		failure.set(null);
		uiThread = new Thread(new Runnable() {
			public void run() {
				try {
					MainUI.main(args);
				} catch (Throwable t) {
					t.printStackTrace();
					failure.set(t);
				}
			}
		}, "main-ui");
		uiThread.setDaemon(true);
		uiThread.start();
		waitFor(() -> Display.findDisplay(uiThread) != null, 20000);
	}

	public static Thread uiThread() {
		return uiThread;
	}

	public static Throwable failure() {
		return failure.get();
	}

	public static Display display() {
		return Display.findDisplay(uiThread);
	}

	public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			if (failure.get() != null)
				throw new AssertionError("the program failed", failure.get());
			try {
				if (condition.getAsBoolean())
					return true;
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return false;
			} catch (RuntimeException e) {
				// widgets not there yet
			}
		}
		return false;
	}

	public static void sync(Runnable runnable) {
		call(() -> {
			runnable.run();
			return null;
		});
	}

	public static <T> T call(Callable<T> callable) {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		display().syncExec(() -> {
			try {
				result.set(callable.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null)
			throw new RuntimeException(error.get());
		return result.get();
	}

	// a static field of MainUI
	@SuppressWarnings("unchecked")
	public static <T> T field(String name) {
		try {
			Field f = MainUI.class.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// the visible shell whose title contains text, null when there is none
	public static Shell shell(String text) {
		return call(() -> {
			for (Shell s : display().getShells())
				if (!s.isDisposed() && s.isVisible() && s.getText().contains(text))
					return s;
			return null;
		});
	}

	public static Shell waitShell(String text, long timeoutMs) {
		AtomicReference<Shell> found = new AtomicReference<Shell>();
		waitFor(() -> {
			found.set(shell(text));
			return found.get() != null;
		}, timeoutMs);
		if (found.get() == null)
			throw new AssertionError("no window " + text);
		return found.get();
	}

	// the first control of the class under parent whose text is text (any text when null)
	public static <T extends Control> T find(Composite parent, Class<T> cls, String text) {
		for (Control c : parent.getChildren()) {
			if (cls.isInstance(c) && (text == null || text.equals(textOf(c))))
				return cls.cast(c);
			if (c instanceof Composite) {
				T t = find((Composite) c, cls, text);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	// every control of the class under parent, in the order of the widget tree
	public static <T extends Control> java.util.List<T> findAll(Composite parent, Class<T> cls) {
		java.util.List<T> all = new java.util.ArrayList<T>();
		for (Control c : parent.getChildren()) {
			if (cls.isInstance(c))
				all.add(cls.cast(c));
			if (c instanceof Composite)
				all.addAll(findAll((Composite) c, cls));
		}
		return all;
	}

	private static String textOf(Control c) {
		try {
			return (String) c.getClass().getMethod("getText").invoke(c);
		} catch (Exception e) {
			return null;
		}
	}

	// a click on a button: its selection changes as a user's click changes it
	public static void click(Button button) {
		sync(() -> {
			if ((button.getStyle() & SWT.CHECK) != 0)
				button.setSelection(!button.getSelection());
			if ((button.getStyle() & SWT.RADIO) != 0) {
				// the other radios of the parent are one group, as a click on the screen unselects them
				for (Control c : button.getParent().getChildren())
					if (c instanceof Button && (c.getStyle() & SWT.RADIO) != 0)
						((Button) c).setSelection(false);
				button.setSelection(true);
			}
			button.notifyListeners(SWT.Selection, new Event());
		});
	}

	// a click on a button of the shell, found by its text, without waiting for what it opens
	public static void clickAsync(Shell shell, String text) {
		display().asyncExec(() -> {
			Button b = find(shell, Button.class, text);
			if (b == null)
				throw new AssertionError("no button " + text);
			b.notifyListeners(SWT.Selection, new Event());
		});
	}

	public static void notify(Widget widget, int eventType) {
		display().asyncExec(() -> widget.notifyListeners(eventType, new Event()));
	}

	// answer the message box on top: OK (or Yes) when ok, else Cancel (or No)
	public static void answerMessageBox(boolean ok) throws Exception {
		Thread.sleep(1500);
		String[] wins = xdotool("search", "--onlyvisible", "--class", "SWT").trim().split("\\s+");
		String win = wins[wins.length - 1];
		Properties geo = new Properties();
		geo.load(new java.io.StringReader(xdotool("getwindowgeometry", "--shell", win)));
		int x = Integer.parseInt(geo.getProperty("X"));
		int y = Integer.parseInt(geo.getProperty("Y"));
		int w = Integer.parseInt(geo.getProperty("WIDTH"));
		int h = Integer.parseInt(geo.getProperty("HEIGHT"));
		xdotool("mousemove", String.valueOf(ok ? x + w - 12 : x + 12), String.valueOf(y + h - 15), "click", "1");
		Thread.sleep(500);
	}

	public static String xdotool(String... args) throws Exception {
		String[] cmd = new String[args.length + 1];
		cmd[0] = "xdotool";
		System.arraycopy(args, 0, cmd, 1, args.length);
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}

	// go on past the trial notice as a user does while the trial runs
	public static void passTrialNotice() {
		AtomicReference<Shell> notice = new AtomicReference<Shell>();
		// the settings are read only after the program has restored them (InitConfig made mainUI)
		if (!waitFor(() -> field("mainUI") != null, 20000) || !waitFor(() -> {
			notice.set(shell(UtilityClass.getTranslate("TrialTitle")));
			return notice.get() != null;
		}, 20000))
			throw new AssertionError("no trial notice");
		clickAsync(notice.get(), UtilityClass.getTranslate("Continue"));
	}

	// wait until the main window shows
	public static void waitMainWindow() {
		if (!waitFor(() -> call(() -> ((Shell) field("shlmain")).isVisible()), 20000))
			throw new AssertionError("no main window");
	}

	// choose the item of the menu label (IndexSaveDir) whose text is the translation of key, without waiting for what it opens
	public static void clickMenu(String key) {
		sync(() -> {
			Shell main = field("shlmain");
			find(main, org.eclipse.swt.custom.CLabel.class, UtilityClass.getTranslate("IndexSaveDir")).notifyListeners(SWT.MouseDown, new Event());
		});
		display().asyncExec(() -> {
			org.eclipse.swt.widgets.Menu menu = field("popMnuOther");
			menu.setVisible(false);
			for (org.eclipse.swt.widgets.MenuItem item : menu.getItems())
				if (item.getText().equals(UtilityClass.getTranslate(key)))
					item.notifyListeners(SWT.Selection, new Event());
		});
	}

	// close the main window as a user does and wait for the program to end
	public static void close() throws Exception {
		Shell shell = field("shlmain");
		if (shell != null && display() != null)
			display().asyncExec(() -> {
				if (!shell.isDisposed())
					shell.close();
			});
		uiThread.join(20000);
	}
}
