/*
 * Starts the program with an old config that holds a single SearchFolder and an index data folder
 * named 1000. It then checks that this became one group named migratedIndex that includes that
 * folder. The newest data folder number must change, the old subIndex must sit under the new
 * number and the group name, and the private indexDataExist must find it.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import biz.configclass;
import biz.searchFolder;
import java.io.File;
import java.lang.reflect.Method;
import org.junit.Test;

/*
 * J25: an old single search folder becomes the group migratedIndex, and its index data moves with it
 * where the program finds it
 */
public class MigrationTest {

	@Test
	public void oldSearchFolderIsMigrated() throws Exception {
		AppHarness.clean();
		File index = new File(AppHarness.DIR, "index");
		new File(index, "1000/subIndex").mkdirs();
		AppHarness.writeConfig("IndexDir", index.getPath(), "Lang", "2", "SearchFolder", AppHarness.DIR.getPath(), "NewestDataIndexFolderLong", "1000");
		AppHarness.start();
		AppHarness.passTrialNotice();
		AppHarness.waitMainWindow();

		searchFolder sf = AppHarness.field("_sf");
		assertEquals(1, sf.getIndexNumber());
		assertEquals("migratedIndex", sf.getCurrentIndexName());
		assertEquals(AppHarness.DIR.getPath(), sf.getIncludeFolder(0));
		long lNewest = configclass.getInstance("config.xml").getNewestDataIndexFolderLong();
		assertNotEquals(1000, lNewest);
		assertTrue(new File(index, lNewest + "/migratedIndex/subIndex").isDirectory());
		// indexDataExist is private and is invoked with a null target, so it is reached by
		// reflection and run on the UI thread.
		Method indexDataExist = MainUI.class.getDeclaredMethod("indexDataExist");
		indexDataExist.setAccessible(true);
		assertTrue((Boolean) AppHarness.call(() -> indexDataExist.invoke(null)));
		AppHarness.close();
	}
}
