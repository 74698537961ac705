package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ui.AppHarness.waitFor;

import java.io.File;
import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.Test;

/*
 * J23 in manual mode: the tray program updates the index only when the update button is pressed
 */
public class TrayUpdateTest {

	@Test(timeout = 120000)
	public void manualUpdate() throws Exception {
		File docs = TrayTest.startTray("ResidentMode", "3");
		// no question in manual mode: the index is built at once
		assertTrue(waitFor(() -> "The index is built.".equals(TrayTest.tip()), 20000));
		FileUtils.write(new File(docs, "b.txt"), "cherry", "UTF-8");
		Thread.sleep(2500);
		assertEquals("The index is built.", TrayTest.tip());
		ToolItem button = AppHarness.field("btnManualUpdateNow");
		AppHarness.notify(button, SWT.Selection);
		assertTrue(waitFor(() -> "The index is up to date.".equals(TrayTest.tip()), 15000));
	}
}
