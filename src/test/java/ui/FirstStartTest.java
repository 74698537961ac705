/*
 * Drives a first start from an empty working folder through the language dialog, the trial notice
 * and the options dialog, and then opens the main window. The options dialog refuses OK until an
 * index folder and a group exist. The window's title, labels, home page and saved config must then
 * follow the chosen language. Text fields are found by position: index 0 of the options dialog is
 * the index folder, and indexes 0 and 1 of the group dialog are the name and the folder.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import biz.configclass;
import java.io.File;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/*
 * J1: the first start asks for the language, shows the trial notice and the options, then the main window
 */
public class FirstStartTest {

	@Test
	public void firstStartInTheChosenLanguage() throws Exception {
		AppHarness.clean();
		File docs = new File(AppHarness.DIR, "docs");
		docs.mkdirs();
		AppHarness.start();

		Shell lang = AppHarness.waitShell("Language", 20000);
		AppHarness.click(AppHarness.call(() -> AppHarness.find(lang, Button.class, "Chinese Traditional")));
		AppHarness.clickAsync(lang, "OK");
		AppHarness.passTrialNotice();

		Shell options = AppHarness.waitShell(UtilityClass.getTranslate("othermenu_option"), 20000);
		// OK without an index folder and a group keeps the dialog open
		AppHarness.clickAsync(options, UtilityClass.getTranslate("OK"));
		// Dismisses the message shown for the refused OK; the options dialog must still be open
		// afterwards.
		AppHarness.answerMessageBox(true);
		assertTrue(AppHarness.call(() -> !options.isDisposed()));
		AppHarness.sync(() -> AppHarness.findAll(options, Text.class).get(0).setText(new File(AppHarness.DIR, "index").getPath()));
		AppHarness.clickAsync(options, UtilityClass.getTranslate("Add"));
		Shell group = AppHarness.waitShell(UtilityClass.getTranslate("OptGroups"), 5000);
		AppHarness.sync(() -> {
			AppHarness.findAll(group, Text.class).get(0).setText("docs");
			AppHarness.findAll(group, Text.class).get(1).setText(docs.getPath());
		});
		AppHarness.clickAsync(group, UtilityClass.getTranslate("OK"));
		// The group dialog has to close before OK is pressed on the options, so the new group is
		// in place when the options are checked.
		AppHarness.waitFor(() -> AppHarness.call(() -> group.isDisposed()), 5000);
		AppHarness.clickAsync(options, UtilityClass.getTranslate("OK"));
		AppHarness.waitMainWindow();

		// the window and its home page are in Chinese Traditional
		String title = AppHarness.call(() -> ((Shell) AppHarness.field("shlmain")).getText());
		// The title is built from the translated Title and Version texts plus the trial marker, so
		// a wrong language fails both this check and the prefix check below.
		assertEquals(UtilityClass.getTranslate("Title") + UtilityClass.getTranslate("Version") + " : " + UtilityClass.getTranslate("Trying"), title);
		assertTrue(title.startsWith("全文"));
		assertEquals(UtilityClass.getTranslate("RdoSearchContent"), AppHarness.call(() -> ((Label) AppHarness.field("lblSearchContent")).getText()));
		Shell main = AppHarness.field("shlmain");
		// The browser page fills later than the window, so its text is polled for up to 10
		// seconds.
		assertTrue(AppHarness.waitFor(() -> AppHarness.call(() -> AppHarness.find(main, Browser.class, null).getText())
				.contains(UtilityClass.getTranslate("SettingInfo") + "</div>"), 10000));
		configclass conf = configclass.getInstance("config.xml");
		assertEquals("3", conf.getLang());
		assertEquals(new File(AppHarness.DIR, "index").getPath(), conf.getIndexDir());
		AppHarness.close();
	}
}
