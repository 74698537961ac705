/*
 * Walks the remaining menu items on a running program that has one group and a notify.txt news
 * file. The proxy dialog must set http.proxyHost and save the port. The status dialog must list
 * the index folder and the group, and the help dialog must show the title and version. The IFilter
 * item must log its failed start, and the bell must show the news and then clear it. Exit must end
 * the UI thread.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import biz.Notification;
import biz.configclass;
import java.io.File;
import java.nio.file.Files;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/*
 * J21: the other items of the menu (Internet option, Status, IFilter status, Help, Exit) and the news bell
 */
public class MenuItemsTest {

	@Test
	public void menuItemsAndNews() throws Exception {
		AppHarness.clean();
		File index = new File(AppHarness.DIR, "index");
		AppHarness.writeConfigWithGroup(index, AppHarness.DIR);
		// This text is what the bell's dialog must show later, compared word for word.
		Files.write(new File(AppHarness.DIR, "notify.txt").toPath(), "Maintenance tonight".getBytes());
		AppHarness.start();
		AppHarness.passTrialNotice();
		AppHarness.waitMainWindow();

		AppHarness.clickMenu("menu_ProxyOption");
		Shell proxy = AppHarness.waitShell(UtilityClass.getTranslate("menu_ProxyOption"), 5000);
		// The enable box is clicked before the fields are filled; the fields are found by
		// position, with the host at 0 and the port at 1.
		AppHarness.click(AppHarness.call(() -> AppHarness.find(proxy, Button.class, UtilityClass.getTranslate("ProxyEnable"))));
		AppHarness.sync(() -> {
			AppHarness.findAll(proxy, Text.class).get(0).setText("localhost");
			AppHarness.findAll(proxy, Text.class).get(1).setText("3128");
		});
		AppHarness.clickAsync(proxy, "OK");
		AppHarness.waitFor(() -> AppHarness.call(() -> proxy.isDisposed()), 5000);
		assertEquals("localhost", System.getProperty("http.proxyHost"));
		// The port is checked in the raw XML of config.xml right after the dialog closes, not on
		// exit.
		assertTrue(new String(Files.readAllBytes(new File(AppHarness.DIR, "config.xml").toPath())).contains("<entry key=\"ProxyPort\">3128</entry>"));

		AppHarness.clickMenu("TrayMenuStatus");
		Shell status = AppHarness.waitShell(UtilityClass.getTranslate("TrayMenuStatus"), 5000);
		String strStatus = AppHarness.call(() -> AppHarness.find(status, Text.class, null).getText());
		// strStatus is passed as the failure message, so a failing check prints the whole status
		// text.
		assertTrue(strStatus, strStatus.contains(index.getPath()) && strStatus.contains("docs: "));
		AppHarness.clickAsync(status, "OK");

		AppHarness.clickMenu("othermenu_Help");
		Shell about = AppHarness.waitShell(UtilityClass.getTranslate("othermenu_Help"), 5000);
		assertTrue(AppHarness.call(() -> AppHarness.find(about, Label.class, UtilityClass.getTranslate("Title") + UtilityClass.getTranslate("Version")) != null));
		AppHarness.clickAsync(about, "OK");

		// the IFilter program is a Windows program: elsewhere its start fails and is logged
		AppHarness.clickMenu("TrayMenuIFilterStatus");
		assertTrue(AppHarness.waitFor(() -> log().contains("Cannot run program \"cmd\""), 5000));

		// the bell shows the unread news; then they are read
		AppHarness.notify(AppHarness.field("ClblNotify"), SWT.MouseDown);
		Shell news = AppHarness.waitShell(UtilityClass.getTranslate("NotiFication"), 5000);
		assertEquals("Maintenance tonight", AppHarness.call(() -> AppHarness.find(news, Text.class, null).getText()));
		AppHarness.clickAsync(news, "OK");
		// A new Notification reporting no unread news shows that the OK marked the news as read.
		assertTrue(AppHarness.waitFor(() -> new Notification().AnyNews().isEmpty(), 5000));

		AppHarness.clickMenu("TrayMenuExit");
		AppHarness.uiThread().join(20000);
		assertFalse(AppHarness.uiThread().isAlive());
		assertEquals("1", configclass.getInstance("config.xml").getProxyEnable());
	}

	/**
	 * Gives an empty string while search.log cannot be read, so the poll above simply retries.
	 */
	private static String log() {
		try {
			return new String(Files.readAllBytes(new File(AppHarness.DIR, "search.log").toPath()));
		} catch (Exception e) {
			return "";
		}
	}
}
