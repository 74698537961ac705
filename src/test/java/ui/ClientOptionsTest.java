/*
 * Checks that the options dialog alone saves new object types: with a one-group config and
 * IndexAgent at 0, the second text field is set to txt, and OK must write it as ObjectFileExt.
 */
package ui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/*
 * J20 on a client, which does not re-index: the options alone save its new object types
 */
public class ClientOptionsTest {

	@Test
	public void objectTypesOfAClientAreSaved() throws Exception {
		AppHarness.clean();
		AppHarness.writeConfigWithGroup(new File(AppHarness.DIR, "index"), new File(AppHarness.DIR, "docs"), "IndexAgent", "0", "Progress", "100");
		AppHarness.start();
		AppHarness.passTrialNotice();
		AppHarness.waitMainWindow();
		Shell options = OptionsTest.openOptions();
		AppHarness.sync(() -> AppHarness.findAll(options, Text.class).get(1).setText("txt"));
		AppHarness.clickAsync(options, UtilityClass.getTranslate("OK"));
		// Waiting up to 5 seconds for the dialog to close gives the save time to finish before the
		// settings are read.
		AppHarness.waitFor(() -> AppHarness.call(() -> options.isDisposed()), 5000);
		assertEquals("txt", OptionsTest.saved().getProperty("ObjectFileExt"));
		AppHarness.close();
	}
}
