/*
 * tests the search layer without the window. A Proxy stands in for
 * InterfaceAsynSearchDisplayEvent: it records the keys and results of OnSearchFinished and the
 * folder change notices, and answers getSearchKey with strWindowKey. indexFiles writes four files,
 * loads the group into sf and builds its index with IndexGroups, which must return null. The tests
 * run by name, a to d: b expects finished to hold only its own two entries, and d rewrites
 * config.xml last.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import biz.FilterDlgData;
import biz.SearchBiz;
import biz.configclass;
import biz.searchFolder;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/*
 * The rules the search jobs rest on: the search key and the query built from it, the filters,
 * stale file-name results, the data folder that follows its setting, and the text of PDF and Office files
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SearchRulesTest {
	static File docs = new File(AppHarness.DIR, "docs");
	static File index = new File(AppHarness.DIR, "index");
	static searchFolder sf = new searchFolder();
	// what the window was told: the keys of OnSearchFinished and the folder changes
	static List<String> finished = new ArrayList<String>();
	static List<String> changes = new ArrayList<String>();
	static String strWindowKey = "";
	/**
	 * OnSearchFinished returns true only when its key equals the window's current key; of the
	 * other boolean methods only OnFindLineData answers true, and every remaining method returns
	 * null
	 */
	static InterfaceAsynSearchDisplayEvent window = (InterfaceAsynSearchDisplayEvent) Proxy.newProxyInstance(SearchRulesTest.class.getClassLoader(),
			new Class[] { InterfaceAsynSearchDisplayEvent.class }, (proxy, method, args) -> {
				switch (method.getName()) {
				case "OnSearchFinished":
					finished.add(args[1] + "=" + names((List<MySummaryData>) args[2]));
					return args[1].equals(strWindowKey);
				case "getSearchKey":
					return strWindowKey;
				case "NotifyIndexFolderChange":
				case "NotifyDiskChange":
					// the last argument is the folder path, which d compares with the folders it
					// expects
					changes.add(args[args.length - 1].toString());
					return null;
				default:
					return method.getReturnType() == boolean.class ? method.getName().equals("OnFindLineData") : null;
				}
			});

	@BeforeClass
	public static void indexFiles() throws Exception {
		AppHarness.clean();
		SearchSupport.write(docs, "x1.txt", "brown fox", 1000);
		SearchSupport.write(docs, "x2.txt", "brown bear", 2000);
		SearchSupport.write(docs, "sub/x3.txt", "red fox jumps", 3000);
		SearchSupport.write(docs, "x4.htm", "<p>fox</p><b>brown</b>", 4000);
		AppHarness.writeConfigWithGroup(index, docs);
		configclass.getInstance("config.xml").getSearchFolder(sf);
		SearchBiz.setInterface(window);
		assertEquals(null, new SearchBiz().IndexGroups(window, sf, Arrays.asList(0), SearchBiz.INDEX_CREATE, ""));
	}

	static String names(List<MySummaryData> results) {
		String str = "";
		for (MySummaryData data : results)
			str += new File(data.fileID).getName() + " ";
		return str.trim();
	}

	static String search(String strKey, boolean bContents, FilterDlgData filter) throws Exception {
		// the expected names are in file-name order, matching the "shortname" sort key passed here
		return names(new SearchBiz().Search(window, "docs", strKey, bContents, "shortname", true, filter));
	}

	@Test
	public void a_searchKeyQueryAndFilters() throws Exception {
		// outer blanks are trimmed and runs of blanks shrink to one, U+3000 counting as a blank,
		// but the two blanks inside the quotes stay
		assertEquals("a b \"c  d\"", UtilityClass.AdjustSearchString("  a \u3000b  \"c  d\" "));
		// with true, words are joined by AND, an OR already there is kept and a phrase is added
		// with AND; with false the key is only trimmed and keeps its case
		assertEquals("a AND b", UtilityClass.getSearchKey("a  b", true));
		assertEquals("a OR b AND \"c d\"", UtilityClass.getSearchKey("a OR b \"c d\"", true));
		assertEquals("A b", UtilityClass.getSearchKey(" A b ", false));
		// AND binds before OR; a quoted phrase keeps its word order
		assertEquals("x1.txt x3.txt x4.htm", search(UtilityClass.getSearchKey("brown fox OR jumps", true), true, null));
		assertEquals("x1.txt", search("\"brown fox\"", true, null));
		// "BEAR OR" still finds the bear file, whatever the case of the key
		assertEquals("x2.txt", search("BEAR OR", true, null));
		// with bContents false the name is searched, and X3 matches x3.txt
		assertEquals("x3.txt", search("X3", false, null));
		FilterDlgData filter = new FilterDlgData();
		filter.init();
		filter.chkFileFilter = true;
		filter.strFileTypes = "*.htm;TXT";
		filter.chkTimeFilter = true;
		filter.lTimeFrom = 1500;
		filter.chkFolderFilter = true;
		filter.strFolders = docs.getPath();
		// types *.htm and TXT, times from 1500, which drops x1 at 1000, and the docs folder with
		// its subfolder; x2 has no fox, which leaves x3 and x4
		assertEquals("x3.txt x4.htm", search("fox", true, filter));
		filter.strFolders = new File(docs, "sub").getPath();
		// only sub: x3 stays and x4 drops out, as it lies in docs itself
		assertEquals("x3.txt", search("fox", true, filter));
		filter.init();
		// after init, a path filter naming x1 alone limits the search to that file
		filter.setPathFilter(new ArrayList<String>(Arrays.asList(new File(docs, "x1.txt").getPath())));
		assertEquals("x1.txt", search("fox", true, filter));
	}

	@Test
	public void b_staleFileNameResultsAreSearchedAgain() throws Exception {
		// the window got a new key while the thread searched x1
		strWindowKey = "x2";
		SearchThread thread = new SearchThread();
		thread.init(window, sf, "x1", UtilityClass.SearchOptionOnlySearch, false, UtilityClass._threadCreateIndexThreadOrSearch, "", "");
		thread.start();
		thread.join(10000);
		assertEquals(Arrays.asList("x1=x1.txt", "x2=x2.txt"), finished);
	}

	@Test
	public void d_dataFolderFollowsItsSetting() throws Exception {
		configclass conf = configclass.getInstance("config.xml");
		// an update gives the data a new time
		long lTime = conf.getNewestDataIndexFolderLong() + 1000;
		conf.setNewestDataIndexFolderLong(lTime);
		assertEquals(new File(index, String.valueOf(lTime)), SearchBiz.getDataFolder(false));
		assertTrue(new File(index, lTime + "/docs/subIndex").isDirectory());
		assertEquals("x2.txt", search("bear", true, null));
		// a client takes the newer folder of its agent
		configclass.DeleteInstance("config.xml");
		AppHarness.writeConfigWithGroup(index, docs, "IndexAgent", "0", "NewestDataIndexFolderLong", String.valueOf(lTime));
		new File(index, String.valueOf(lTime + 5)).mkdirs();
		SearchBiz.getDataFolder(false);
		assertEquals(lTime + 5, configclass.getInstance("config.xml").getNewestDataIndexFolderLong());
		assertEquals(Arrays.asList(new File(index, String.valueOf(lTime + 5)).getPath()), changes);
		// a missing index folder is made again on its disk, not on another one
		File missing = new File(AppHarness.DIR, "gone/index");
		configclass.DeleteInstance("config.xml");
		// IndexHDVolume names a disk other than the folder's, so the check fails and the folder
		// path becomes the second notice; once the volume is cleared, the check passes and the
		// folder exists
		AppHarness.writeConfigWithGroup(missing, docs, "IndexHDVolume", "another disk");
		assertEquals(false, SearchBiz.checkIndexDataHD());
		assertEquals(missing.getPath(), changes.get(1));
		configclass.getInstance("config.xml").setIndexHDVolume("");
		assertTrue(SearchBiz.checkIndexDataHD() && missing.isDirectory());
	}

	@Test
	public void c_textOfPdfPagesAndOfficeFiles() throws Exception {
		File pdf = SearchSupport.writePdf(new File(docs, "p.pdf"), "page 1", "page 2");
		String strText = SearchBiz.getFileText(pdf.getPath());
		assertTrue(strText, strText.matches("page 1\\s*\f\\s*page 2\\s*"));
		assertEquals(1, new SearchBiz().GetPageNobyLineNo(0, pdf.getPath()));
		assertEquals(2, new SearchBiz().GetPageNobyLineNo(1, pdf.getPath()));
		File docx = new File(docs, "w.docx");
		try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
			doc.createParagraph().createRun().setText("word text");
			doc.write(out);
		}
		assertEquals("word text", SearchBiz.getFileText(docx.getPath()).trim());
		// the HTML tags are gone and each block is on its own line
		assertEquals("fox\nbrown", SearchBiz.getFileText(new File(docs, "x4.htm").getPath()).trim());
	}
}
