package ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import biz.searchFolder;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import org.eclipse.swt.custom.CCombo;
import org.junit.Test;

/*
 * J2 and J24: a later start restores the window, the split and the groups (also from config.xml.tmp
 * after a broken save); a second copy quits; closing saves them again and closes the log and hook files
 */
public class LaterStartTest {

	@Test
	public void laterStartSecondCopyAndClose() throws Exception {
		AppHarness.clean();
		File docs = new File(AppHarness.DIR, "docs");
		File more = new File(AppHarness.DIR, "more");
		docs.mkdirs();
		more.mkdirs();
		AppHarness.writeConfigWithGroup(new File(AppHarness.DIR, "index"), docs, "SearchFolderNumber", "2", "SearchFolderName1", "more",
				"SearchFolderInclude1", more.getPath(), "SearchFolderExclude1", "", "SearchFolderEnable1", "1", "CurrentSearchFolder", "1",
				"DisplaySize", "900:650:60:40", "Weight", "60:40");
		// a save broken after config.xml.tmp was written
		File config = new File(AppHarness.DIR, "config.xml");
		Files.move(config.toPath(), new File(AppHarness.DIR, "config.xml.tmp").toPath());
		config.createNewFile();
		AppHarness.start();
		AppHarness.passTrialNotice();
		AppHarness.waitMainWindow();

		assertNull(AppHarness.shell("Language"));
		assertNull(AppHarness.shell(UtilityClass.getTranslate("othermenu_option")));
		assertArrayEquals(new int[] { 60, 40 }, AppHarness.field("savedSashWeights"));
		assertEquals("more", ((searchFolder) AppHarness.field("_sf")).getCurrentIndexName());
		assertEquals(2, (int) AppHarness.call(() -> ((CCombo) AppHarness.field("comboIndex")).getItemCount()));

		// a second copy in the same working folder says Must1Instance and quits
		Process second = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
				"ui.MainUI").directory(AppHarness.DIR).redirectErrorStream(true).redirectOutput(new File(AppHarness.DIR, "second.txt")).start();
		assertTrue(AppHarness.waitFor(() -> showsWindow(second.pid()), 20000));
		assertTrue(second.isAlive());
		AppHarness.answerMessageBox(true);
		assertTrue(second.waitFor(10, TimeUnit.SECONDS));

		File hook = new File(AppHarness.DIR, "hook.log");
		hook.createNewFile();
		AppHarness.sync(() -> ((org.eclipse.swt.widgets.Shell) AppHarness.field("shlmain")).setBounds(20, 30, 800, 600));
		AppHarness.close();
		assertFalse(AppHarness.uiThread().isAlive());
		Properties saved = new Properties();
		try (FileInputStream in = new FileInputStream(config)) {
			saved.loadFromXML(in);
		}
		assertEquals("800:600:20:30", saved.getProperty("DisplaySize"));
		assertEquals("60:40", saved.getProperty("Weight"));
		assertEquals("2", saved.getProperty("SearchFolderNumber"));
		assertEquals("1", saved.getProperty("CurrentSearchFolder"));
		assertFalse(hook.exists());
		java.lang.reflect.Field log = biz.loggerWrapper.class.getDeclaredField("instance");
		log.setAccessible(true);
		assertNull(log.get(null));
	}

	// true when the process shows a window (its message box)
	private static boolean showsWindow(long pid) {
		try {
			Process p = new ProcessBuilder("xdotool", "search", "--onlyvisible", "--pid", String.valueOf(pid)).start();
			return !new String(p.getInputStream().readAllBytes()).trim().isEmpty();
		} catch (Exception e) {
			return false;
		}
	}
}
