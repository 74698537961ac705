/*
 * Tests a fresh trial against a licence server that refuses every licence. After Continue on the
 * trial notice, the title ends with ": Trial", the buy label shows its text and link, and the
 * registration from the menu is refused. registerRefused is also used by LicenceOverdueTest; it
 * expects the Register dialog to be open already and checks that a refused licence creates no
 * .cert file and changes nothing stored.
 */
package ui;

import static org.junit.Assert.*;

import biz.configclass;
import java.io.File;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/*
 * A fresh trial: the title says Trial, the buy label stays, and the menu's registration is
 * refused by the licence server stand-in, which leaves the trial as it was.
 */
public class LicenceTrialTest {

	// enter a licence in the open registration dialog: refused, the dialog stays until cancelled
	// and the stored licence stays strStoredLic
	static void registerRefused(String strStoredLic) throws Exception {
		Shell dlg = AppHarness.waitShell("Register", 10000);
		AppHarness.sync(() -> AppHarness.find(dlg, Text.class, null).setText("EFGH-5678"));
		AppHarness.clickAsync(dlg, "Register");
		// The refusal comes as a message box; answering it must leave the dialog open, so only
		// Cancel closes it.
		AppHarness.answerMessageBox(true);
		assertFalse(AppHarness.call(dlg::isDisposed));
		AppHarness.clickAsync(dlg, "Cancel");
		assertTrue(AppHarness.waitFor(() -> AppHarness.call(dlg::isDisposed), 5000));
		// strStoredLic is the licence held before the attempt, for example none for a fresh trial,
		// which proves the refused licence was not stored.
		assertEquals(strStoredLic, configclass.getInstance("config.xml").getl());
		assertFalse(new File(AppHarness.DIR, ".cert").exists());
	}

	private static String title() {
		return AppHarness.call(() -> ((Shell) AppHarness.field("shlmain")).getText());
	}

	@Test
	public void trialRegistrationIsRefused() throws Exception {
		AppHarness.clean();
		File docs = new File(AppHarness.DIR, "docs");
		docs.mkdirs();
		AppHarness.writeConfigWithGroup(new File(AppHarness.DIR, "idx"), docs, "LicenseServer", LicenceRemovalTest.startRefusingServer());
		AppHarness.start();
		AppHarness.clickAsync(AppHarness.waitShell("Trial notice", 20000), "Continue");
		assertTrue(AppHarness.waitFor(() -> title().endsWith(": Trial"), 20000));

		CLabel lblBuynow = AppHarness.field("lblBuynow");
		// The text and tooltip are checked after a MouseEnter, so they are the ones shown while
		// hovering.
		AppHarness.notify(lblBuynow, SWT.MouseEnter);
		assertEquals("Buy now", AppHarness.call(lblBuynow::getText));
		assertEquals("http://localhost/search/buy", AppHarness.call(lblBuynow::getToolTipText));

		Shell shlmain = AppHarness.field("shlmain");
		AppHarness.notify(AppHarness.call(() -> AppHarness.find(shlmain, CLabel.class, "Menu")), SWT.MouseDown);
		// The menu item field is polled until it is set after the mouse-down; the popup is then
		// hidden, and its item is selected directly.
		assertTrue(AppHarness.waitFor(() -> AppHarness.field("mntRegisterorNot") != null, 5000));
		AppHarness.sync(() -> ((Menu) AppHarness.field("popMnuOther")).setVisible(false));
		MenuItem mntRegisterorNot = AppHarness.field("mntRegisterorNot");
		assertEquals("Register", AppHarness.call(mntRegisterorNot::getText));
		AppHarness.notify(mntRegisterorNot, SWT.Selection);
		registerRefused("none");
		assertTrue(title().endsWith(": Trial"));
		AppHarness.close();
	}
}
