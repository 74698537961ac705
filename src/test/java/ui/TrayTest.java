package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ui.AppHarness.call;
import static ui.AppHarness.sync;
import static ui.AppHarness.waitFor;

import java.io.File;
import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TrayItem;
import org.junit.Test;

/*
 * J23 in real time mode: the tray program indexes at start, hides, indexes a new file at once,
 * comes back with the hot key and a mouse shake, and ends from the tray menu
 */
public class TrayTest {

	static String tip() {
		TrayItem trayItem = AppHarness.field("trayItem");
		return call(() -> trayItem.getToolTipText());
	}

	static boolean visible(Shell shell) {
		return call(() -> shell.isVisible());
	}

	// start the tray program on a folder with a.txt; the index is built first
	static File startTray(String... settings) throws Exception {
		AppHarness.clean();
		File docs = new File(AppHarness.DIR, "docs");
		FileUtils.write(new File(docs, "a.txt"), "apple", "UTF-8");
		String[] all = new String[settings.length + 4];
		System.arraycopy(new String[] { "IsTrayProgram", "1", "SynonymOption", "0" }, 0, all, 0, 4);
		System.arraycopy(settings, 0, all, 4, settings.length);
		AppHarness.writeConfigWithGroup(new File(AppHarness.DIR, "index"), docs, all);
		AppHarness.start();
		AppHarness.passTrialNotice();
		return docs;
	}

	// OK to the question whether to build the index, which follows the icon
	static void answerIndexQuestion() throws Exception {
		assertTrue(waitFor(() -> AppHarness.field("trayItem") != null, 20000));
		AppHarness.answerMessageBox(true);
	}

	@Test(timeout = 120000)
	public void trayProgram() throws Exception {
		File docs = startTray("ResidentMode", "0");
		answerIndexQuestion();
		assertTrue(waitFor(() -> "The index is built.".equals(tip()), 20000));
		Shell shell = AppHarness.field("shlmain");
		assertTrue(!visible(shell));

		// a new file is indexed at once and found
		FileUtils.write(new File(docs, "b.txt"), "cherry", "UTF-8");
		assertTrue(waitFor(() -> "The index is up to date.".equals(tip()), 15000));
		sync(() -> {
			SearchText text = AppHarness.field("txtSearchString");
			text.setText("cherry");
			MainUI.Search();
		});
		MyPageableTable table = AppHarness.field("myPageableTable");
		assertTrue(waitFor(() -> call(() -> table.getTable().getItems().length) == 1, 10000));

		// closing and minimising hide the window, the hot key and a mouse shake bring it back
		sync(() -> shell.close());
		assertTrue(waitFor(() -> !visible(shell), 5000));
		AppHarness.xdotool("key", "ctrl+q");
		assertTrue(waitFor(() -> visible(shell), 5000));
		sync(() -> shell.notifyListeners(SWT.Iconify, null));
		assertTrue(waitFor(() -> !visible(shell), 5000));
		for (int i = 0; i < 3; i++) {
			AppHarness.xdotool("mousemove", "200", "300", "sleep", "0.1", "mousemove", "400", "300", "sleep", "0.1");
		}
		assertTrue(waitFor(() -> visible(shell), 5000));

		// the tray menu ends the program
		java.lang.reflect.Field field = iconTray.class.getDeclaredField("menu");
		field.setAccessible(true);
		Menu menu = (Menu) field.get(null);
		sync(() -> {
			for (MenuItem item : menu.getItems())
				if ("Exit".equals(item.getText()))
					item.notifyListeners(SWT.Selection, null);
		});
		AppHarness.uiThread().join(15000);
		assertTrue(!AppHarness.uiThread().isAlive());
		assertEquals(null, AppHarness.failure());
	}
}
