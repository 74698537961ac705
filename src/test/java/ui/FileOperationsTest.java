package ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ui.AppHarness.call;
import static ui.AppHarness.field;
import static ui.AppHarness.waitFor;
import static ui.ResultToolsTest.rows;

import java.io.File;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.Test;

/*
 * J15: the selected row copied and moved to a chosen folder, and deleted after a confirmation;
 * the index follows the moved and deleted files
 */
public class FileOperationsTest {

	static File dest = new File(AppHarness.DIR, "dest");

	// select the row of the file and press the button; the folder dialog gets the dest folder
	static void operate(String filename, String button, boolean bFolder) throws Exception {
		AppHarness.sync(() -> {
			for (int i = 0; i < ResultToolsTest.table().getItemCount(); i++)
				if (ResultToolsTest.table().getItem(i).getText(0).endsWith(filename))
					ResultToolsTest.table().setSelection(i);
			UtilityClass.Copy2ClipBoard(dest.getAbsoluteFile().toPath().normalize().toString());
		});
		AppHarness.notify((ToolItem) field(button), SWT.Selection);
		if (!bFolder)
			return;
		Thread.sleep(1500);
		AppHarness.xdotool("key", "ctrl+l");
		Thread.sleep(300);
		AppHarness.xdotool("key", "ctrl+v");
		Thread.sleep(300);
		AppHarness.xdotool("key", "Return");
	}

	static String status() {
		return call(() -> ((Label) field("statusLabel")).getText());
	}

	@Test
	public void copyMoveDelete() throws Exception {
		ResultToolsTest.startWithDocs();
		dest.mkdirs();
		File docs = ResultToolsTest.docs;

		operate("car.txt", "btnCopy", true);
		assertTrue(waitFor(() -> new File(dest, "car.txt").isFile() && status().startsWith("Completed. Update the index"), 10000));
		assertTrue(new File(docs, "car.txt").isFile());

		// a move and a delete end with a message, then the index update runs the search again
		operate("page.html", "btnMove", true);
		assertTrue(waitFor(() -> new File(dest, "page.html").isFile(), 10000));
		AppHarness.answerMessageBox(true);
		assertTrue(waitFor(() -> rows() == 2, 15000));
		assertFalse(new File(docs, "page.html").exists());

		operate("engine.txt", "btnDelete", false);
		AppHarness.answerMessageBox(true);
		assertTrue(waitFor(() -> !new File(docs, "sub/engine.txt").exists(), 10000));
		AppHarness.answerMessageBox(true);
		assertTrue(waitFor(() -> rows() == 1, 15000));
	}
}
