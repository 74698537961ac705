package ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/*
 * An overdue trial has no way on but a licence: the notice offers no Continue and Exit ends the program.
 * A first-run record of the user that cannot be read counts as overdue, whatever config.xml says.
 */
public class TrialOverdueTest {

	@Test
	public void overdueTrialCannotBePassed() throws Exception {
		AppHarness.clean();
		File record = new File(System.getProperty("user.home"), ".fulltext-search-first-run");
		record.getParentFile().mkdirs();
		Files.writeString(record.toPath(), "word");
		AppHarness.writeConfigWithGroup(new File(AppHarness.DIR, "index"), AppHarness.DIR, "FirstRunDate", String.valueOf(System.currentTimeMillis()));
		AppHarness.start();
		AppHarness.waitFor(() -> AppHarness.field("mainUI") != null, 20000);
		Shell notice = AppHarness.waitShell(UtilityClass.getTranslate("TrialTitle"), 20000);

		assertNotNull(AppHarness.call(() -> AppHarness.find(notice, Label.class, UtilityClass.getTranslate("TrialOverdue"))));
		assertNull(AppHarness.call(() -> AppHarness.find(notice, Button.class, UtilityClass.getTranslate("Continue"))));
		assertNotNull(AppHarness.call(() -> AppHarness.find(notice, Button.class, UtilityClass.getTranslate("Validate"))));
		AppHarness.clickAsync(notice, UtilityClass.getTranslate("TrayMenuExit"));
		AppHarness.uiThread().join(20000);
		assertFalse(AppHarness.uiThread().isAlive());
		assertTrue(AppHarness.field("shlmain") == null || ((Shell) AppHarness.field("shlmain")).isDisposed());
	}
}
