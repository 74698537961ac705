package ui;

import static ui.SearchSupport.waitRows;

import biz.configclass;
import java.io.File;
import org.junit.Test;

/*
 * J4: a start after a stopped index resumes by folder from the stop file; the files of the
 * folders before it count as indexed
 */
public class IndexResumeTest {

	@Test
	public void nextStartResumesByFolder() throws Exception {
		AppHarness.clean();
		File docs = new File(AppHarness.DIR, "docs");
		String[] folders = { "a", "b", "c" };
		for (int f = 0; f < folders.length; f++)
			for (int i = 0; i < 3; i++)
				SearchSupport.write(docs, folders[f] + "/" + folders[f] + "_" + i + ".txt", "fox", 1600000000000L + (f * 3 + i) * 1000);
		AppHarness.writeConfigWithGroup(new File(AppHarness.DIR, "index"), docs, "SynonymOption", "0", "NotBotherMe", "1", "Progress", "0",
				"LastTimeReturnVal", "1", "SearchOption", "3", "StopFile", new File(docs, "b/b_2.txt").getPath());
		AppHarness.start();
		AppHarness.passTrialNotice();
		AppHarness.waitMainWindow();
		AppHarness.waitFor(() -> "100".equals(configclass.getInstance("config.xml").getProgress()), 20000);
		SearchSupport.waitThreadEnd();

		SearchSupport.search("fox");
		waitRows("c_2.txt", "c_1.txt", "c_0.txt", "b_2.txt", "b_1.txt", "b_0.txt");
		AppHarness.close();
	}
}
