package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import biz.configclass;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/*
 * J4: the menu Stop while the menu re-index runs stops at a file and keeps what the next start resumes from
 */
public class IndexStopTest {

	@Test
	public void stopWhileIndexing() throws Exception {
		AppHarness.clean();
		// outside the working folder, which clean() empties: deleting a pipe there would wait for a writer
		File docs = Files.createTempDirectory("search-stop").toFile();
		SearchSupport.write(docs, "a/a0.txt", "fox", 1600000000000L);
		SearchSupport.write(docs, "b/b0.txt", "fox", 1600000000000L);
		// the index waits at this file until it is written to
		File pipe = new File(docs, "a/pipe.txt");
		new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor();
		AppHarness.writeConfigWithGroup(new File(AppHarness.DIR, "index"), docs, "SynonymOption", "0");
		AppHarness.start();
		AppHarness.passTrialNotice();
		AppHarness.waitMainWindow();
		try {
			AppHarness.clickMenu("TrayRecreateIndex");
			AppHarness.answerMessageBox(true);
			assertTrue(AppHarness.waitFor(() -> SearchSupport.status().endsWith("pipe.txt" + UtilityClass.getTranslate("IndexCreating")), 20000));
			AppHarness.clickMenu("TrayMenuStop");
			assertTrue(AppHarness.waitFor(() -> AppHarness.<MainUI> field("mainUI").stop(), 10000));
		} finally {
			Thread writer = new Thread(() -> {
				try {
					Files.write(pipe.toPath(), "fox".getBytes());
				} catch (Exception e) {
				}
				pipe.delete();
			});
			writer.setDaemon(true);
			writer.start();
		}
		assertTrue(AppHarness.waitFor(() -> SearchSupport.status().equals(UtilityClass.getTranslate("WillPause")), 10000));
		// the notice that the indexing was cancelled
		AppHarness.answerMessageBox(true);
		SearchSupport.waitThreadEnd();
		configclass conf = configclass.getInstance("config.xml");
		assertTrue(AppHarness.waitFor(() -> conf.getLastTimeReturnVal() == 1, 10000));
		assertEquals(new File(docs, "b/b0.txt").getPath(), conf.getStopFile());
		assertEquals("0", conf.getProgress());
		assertEquals(String.valueOf(UtilityClass.SearchOptionAllReindex), conf.getSearchOption());
		AppHarness.close();
	}
}
