package ui;

import static org.junit.Assert.*;

import java.io.File;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/*
 * An overdue trial with a stored licence that the licence server refuses: the notice has no way
 * on but a registration, which is refused, so the program ends without its window.
 */
public class LicenceOverdueTest {

	@Test
	public void overdueTrialCannotBePassed() throws Exception {
		AppHarness.clean();
		File docs = new File(AppHarness.DIR, "docs");
		docs.mkdirs();
		long lOld = System.currentTimeMillis() - 40L * 24 * 60 * 60 * 1000;
		AppHarness.writeConfigWithGroup(new File(AppHarness.DIR, "idx"), docs, "LicenseServer", LicenceRemovalTest.startRefusingServer(),
				"FirstRunDate", String.valueOf(lOld), "l", "ABCD-1234");
		AppHarness.start();
		Shell notice = AppHarness.waitShell("Trial notice", 20000);
		assertNull(AppHarness.call(() -> AppHarness.find(notice, Button.class, "Continue")));
		AppHarness.clickAsync(notice, "Register");
		LicenceTrialTest.registerRefused("ABCD-1234");
		AppHarness.clickAsync(notice, "Exit");
		AppHarness.uiThread().join(20000);
		assertFalse(AppHarness.uiThread().isAlive());
		assertNull(AppHarness.field("shlmain"));
	}
}
