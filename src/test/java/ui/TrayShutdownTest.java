package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ui.AppHarness.waitFor;

import java.io.File;
import java.time.LocalTime;
import org.apache.commons.io.FileUtils;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/*
 * J23 at the time of day: the update runs once at the scheduled minute, then the shutdown countdown
 * shows, and Cancel keeps the computer running
 */
public class TrayShutdownTest {

	@Test(timeout = 150000)
	public void scheduledUpdateAndCountdown() throws Exception {
		if (LocalTime.now().getSecond() > 40)
			Thread.sleep((61 - LocalTime.now().getSecond()) * 1000L);
		LocalTime now = LocalTime.now();
		TrayTest.startTray("ResidentMode", "2", "AutoShutdown", "1", "ScheduledTime", String.valueOf(now.getHour() * 60 + now.getMinute()));
		TrayTest.answerIndexQuestion();
		Shell dialog = AppHarness.waitShell("Automatic shutdown", 20000);
		assertEquals("The index is up to date.", TrayTest.tip());
		Label label = AppHarness.call(() -> AppHarness.find(dialog, Label.class, null));
		String strFirst = AppHarness.call(() -> label.getText());
		assertTrue(waitFor(() -> !strFirst.equals(AppHarness.call(() -> label.getText())), 3000));
		AppHarness.clickAsync(dialog, "Cancel");
		assertTrue(waitFor(() -> AppHarness.shell("Automatic shutdown") == null, 5000));
		// once a day: no second update in the same minute, and no shutdown command
		Thread.sleep(2000);
		assertEquals(null, AppHarness.shell("Automatic shutdown"));
		assertFalse(FileUtils.readFileToString(new File(AppHarness.DIR, "search.log"), "UTF-8").contains("shutdown"));
	}
}
