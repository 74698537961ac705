/*
 * runs the search jobs in one program, one after another by method name, each relying on the index
 * and settings the earlier ones left. startProgram writes five files under docs and one under a
 * second folder that becomes index group 1, with NotBotherMe set. t0 starts a file-name search on
 * a thread carrying the index thread's name. t1 builds the index, and t2 to t5 search, sort and
 * switch groups. t6 changes files and turns NotBotherMe off to reach the update dialog. Rows are
 * compared by file name through SearchSupport.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ui.SearchSupport.rows;
import static ui.SearchSupport.search;
import static ui.SearchSupport.type;
import static ui.SearchSupport.waitRows;
import static ui.SearchSupport.write;

import biz.configclass;
import java.io.File;
import java.nio.file.Files;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/*
 * J3, J5 to J9 in one run of the program: the first search builds the index, content and
 * file-name searches, sorting, the index group, and the update of the index
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SearchJobsTest {
	/**
	 * base of the last argument to write; the offsets rise from a.txt to b.html to c.txt, the
	 * order itemTimeUp must give in t4
	 */
	static final long T0 = 1600000000000L;
	static File docs = new File(AppHarness.DIR, "docs");
	static File index = new File(AppHarness.DIR, "index");

	@BeforeClass
	public static void startProgram() throws Exception {
		AppHarness.clean();
		File more = new File(AppHarness.DIR, "more");
		write(docs, "a.txt", "hello world\nthe quick brown fox", T0);
		write(docs, "sub/b.html", "<html><body><p>another <b>world</b> of foxes</p></body></html>", T0 + 1000);
		write(docs, "sub/c.txt", "brown bear", T0 + 2000);
		write(docs, "notes.dat", "fox", T0);
		write(docs, "tool.exe", "fox", T0);
		write(more, "m.txt", "a fox in the other group", T0);
		// group 1 is named "more", covers the second folder, excludes nothing and is enabled
		AppHarness.writeConfigWithGroup(index, docs, "SearchFolderNumber", "2", "SearchFolderName1", "more", "SearchFolderInclude1", more.getPath(),
				"SearchFolderExclude1", "", "SearchFolderEnable1", "1", "NotBotherMe", "1", "SynonymOption", "0");
		AppHarness.start();
		AppHarness.passTrialNotice();
		AppHarness.waitMainWindow();
	}

	@AfterClass
	public static void closeProgram() throws Exception {
		AppHarness.close();
	}

	@Test
	public void t0_J7_firstFileNameSearchFromTheIndexThread() throws Exception {
		// the thread's Throwable is kept in an array so the test thread can assert there was none;
		// the thread is named UtilityClass._threadCreateIndexThreadOrSearch
		Throwable[] thrown = new Throwable[1];
		Thread thread = new Thread(() -> {
			try {
				MainUI.SearchFileName("a.txt");
			} catch (Throwable t) {
				thrown[0] = t;
			}
		}, UtilityClass._threadCreateIndexThreadOrSearch);
		thread.start();
		thread.join(20000);
		assertEquals(null, thrown[0]);
		assertTrue(AppHarness.waitFor(() -> AppHarness.<Boolean> field("bFirstSearchDone"), 5000));
		SearchSupport.waitThreadEnd();
	}

	@Test
	public void t1_J3_firstSearchBuildsTheIndex() throws Exception {
		search("fox");
		AppHarness.answerMessageBox(true);
		waitRows("a.txt");
		configclass conf = configclass.getInstance("config.xml");
		assertEquals("100", conf.getProgress());
		assertTrue(new File(index, conf.getNewestDataIndexFolderLong() + "/docs/subIndex").isDirectory());
		// tool.exe is written to docs but must be listed in UnhandledFileList.txt
		assertTrue(Files.readString(new File(AppHarness.DIR, "UnhandledFileList.txt").toPath()).contains("tool.exe"));
	}

	@Test
	public void t2_J6_contentSearch() throws Exception {
		search("brown OR world");
		waitRows("c.txt", "b.html", "a.txt");
		// the time taken
		assertTrue(SearchSupport.status(), SearchSupport.status().contains(UtilityClass.getTranslate("StatusSec").replace("%.2f", "").trim()));
		search("world fox");
		waitRows("a.txt");
		search("\"brown bear\"");
		waitRows("c.txt");
		search("\"bear brown\"");
		// with no rows the status starts with PageInfo filled with three zeros
		AppHarness.waitFor(() -> SearchSupport.status().startsWith(String.format(UtilityClass.getTranslate("PageInfo"), 0, 0, 0)), 10000);
		assertEquals(0, rows().size());
	}

	@Test
	public void t3_J7_fileNameSearchAsYouType() throws Exception {
		AppHarness.click(AppHarness.field("RdoSeachFilename"));
		type("n");
		waitRows("notes.dat");
		// typing on before the search ends: the rows follow the last text
		type(".");
		type(".t");
		type(".tx");
		waitRows("c.txt", "a.txt");
		// a row of a file whose text is in the index can be read as text
		ReadJobsTest.select("a.txt");
		ReadJobsTest.click("txtViewItem");
		ReadJobsTest.waitText(AppHarness.field("txthitDetails"), "hello world\nthe quick brown fox");
		type("tool");
		// tool.exe, listed as unhandled in t1, gives no row by name either
		AppHarness.waitFor(() -> rows().isEmpty(), 10000);
		Button content = AppHarness.field("RdoSearchContent");
		// the file-name radio is cleared by hand, since setSelection on one radio leaves its
		// siblings as they are
		AppHarness.sync(() -> AppHarness.<Button> field("RdoSeachFilename").setSelection(false));
		AppHarness.click(content);
		assertTrue(MainUI.bSearchContents);
	}

	@Test
	public void t4_J9_sort() throws Exception {
		search("brown OR world");
		waitRows("c.txt", "b.html", "a.txt");
		sort("itemA2Z");
		waitRows("a.txt", "b.html", "c.txt");
		sort("itemZ2A");
		waitRows("c.txt", "b.html", "a.txt");
		sort("itemTimeUp");
		waitRows("a.txt", "b.html", "c.txt");
		sort("itemTypeSortAsc");
		// the type sort puts b.html first; only the first row is checked
		AppHarness.waitFor(() -> rows().get(0).equals("b.html"), 10000);
		assertEquals("b.html", rows().get(0));
	}

	private static void sort(String strItem) {
		AppHarness.sync(() -> AppHarness.<ToolItem> field(strItem).notifyListeners(SWT.Selection, new Event()));
	}

	@Test
	public void t5_J8_indexGroup() throws Exception {
		selectGroup(1);
		search("fox");
		// the first search in group 1 is answered through a message box like the first one in docs
		AppHarness.answerMessageBox(true);
		waitRows("m.txt");
		selectGroup(0);
		search("fox");
		waitRows("a.txt");
	}

	private static void selectGroup(int i) {
		AppHarness.sync(() -> {
			CCombo combo = AppHarness.field("comboIndex");
			combo.select(i);
			combo.notifyListeners(SWT.Selection, new Event());
		});
	}

	@Test
	public void t6_J5_updateTheIndex() throws Exception {
		// a.txt goes, c.txt gains fox and d.txt is new; with NotBotherMe off the search asks
		// before it updates
		new File(docs, "a.txt").delete();
		write(docs, "sub/c.txt", "brown bear and fox", T0 + 5000);
		write(docs, "d.txt", "a new fox", T0 + 4000);
		configclass.getInstance("config.xml").setNotBotherMe(false);
		search("fox");
		Shell dlg = AppHarness.waitShell(UtilityClass.getTranslate("ConfirmIndexTitle"), 10000);
		AppHarness.clickAsync(dlg, UtilityClass.getTranslate("ConfirmIndexUpdate"));
		// the current search runs again on the updated index
		waitRows("c.txt", "d.txt");
		SearchSupport.waitThreadEnd();
		// the rows are cleared so the wait below sees only rows of the second search
		AppHarness.sync(() -> ((MyPageableTable) AppHarness.field("myPageableTable")).getTable().removeAll());
		search("fox");
		dlg = AppHarness.waitShell(UtilityClass.getTranslate("ConfirmIndexTitle"), 10000);
		// this time the search runs without an update; the rows stay c.txt and d.txt from the
		// index updated above
		AppHarness.clickAsync(dlg, UtilityClass.getTranslate("Search"));
		waitRows("c.txt", "d.txt");
		configclass conf = configclass.getInstance("config.xml");
		assertTrue(new File(index, conf.getNewestDataIndexFolderLong() + "/docs/subIndex").isDirectory());
	}
}
