package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/*
 * J11 to J13 in one run of the program: a row read as text, the text menu, the preview
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReadJobsTest {
	static File docs = new File(AppHarness.DIR, "docs");
	static String strText = "one\ntwo apple\nthree\nfour\nfive\nsix\nseven Page\neight\nnine\nten\neleven\ntwelve \"big  tree\" APPLE\n";

	@BeforeClass
	public static void startProgram() throws Exception {
		AppHarness.clean();
		docs.mkdirs();
		Files.writeString(new File(docs, "a.txt").toPath(), strText);
		SearchSupport.writePdf(new File(docs, "t.pdf"), "Page 1 apple", "Page 2 apple", "Page 3 apple");
		try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(new File(docs, "t.xlsx"))) {
			book.createSheet("One").createRow(0).createCell(0).setCellValue("apple <1>");
			book.createSheet("Two").createRow(0).createCell(1).setCellValue("pear");
			book.write(out);
		}
		try (XWPFDocument word = new XWPFDocument(); FileOutputStream out = new FileOutputStream(new File(docs, "d.docx"))) {
			word.createParagraph().createRun().setText("apple");
			word.write(out);
		}
		// the pairs after the folder are extra settings; AbstractDisplayLines 1 gives the one line
		// on each side of a hit that t1 expects
		AppHarness.writeConfigWithGroup(new File(AppHarness.DIR, "index"), docs, "NotBotherMe", "1", "SynonymOption", "0", "AbstractDisplayLines", "1");
		AppHarness.start();
		// on past the trial notice to the main window
		AppHarness.clickAsync(AppHarness.waitShell(UtilityClass.getTranslate("TrialTitle"), 20000), UtilityClass.getTranslate("Continue"));
		assertTrue(AppHarness.waitFor(() -> AppHarness.call(() -> AppHarness.<Shell> field("shlmain").isVisible()), 20000));
		search("apple");
		// the first search brings up a message box, answered with true before the index is built;
		// four rows means each of the four files matched "apple"
		AppHarness.answerMessageBox(true);
		assertTrue(AppHarness.waitFor(() -> rowCount() == 4, 20000));
	}

	@AfterClass
	public static void closeProgram() throws Exception {
		AppHarness.close();
	}

	@Test
	public void t1_J11_readRowAsText() throws Exception {
		MyText text = AppHarness.field("txthitDetails");
		select("a.txt");
		// the lines around each hit, one each side; the ranges apart parted by dots
		waitText(text, "one\ntwo apple\nthree\n......\neleven\ntwelve \"big  tree\" APPLE\n");
		// both cases are marked, so the hit marking ignores case
		assertEquals(Arrays.asList("apple", "APPLE"), hits(text));
		click("txtViewItem");
		waitText(text, strText);
		assertTrue(AppHarness.call(() -> AppHarness.<Button> field("ChkShowlineNo").getEnabled()));
		AppHarness.click(AppHarness.field("ChkShowlineNo"));
		// line numbers are checked through getLineBullet of index 11, the last of the twelve text
		// lines
		assertTrue(AppHarness.waitFor(() -> AppHarness.call(() -> text.getLineBullet(11) != null), 5000));
		// find next and previous move between the hits, the first shown at once
		assertEquals(new Point(8, 13), AppHarness.call(() -> text.getSelection()));
		click("btnFindNext");
		assertEquals("APPLE", AppHarness.call(() -> text.getSelectionText()));
		click("btnFindPrev");
		assertEquals(new Point(8, 13), AppHarness.call(() -> text.getSelection()));
		AppHarness.sync(() -> {
			AppHarness.<Spinner> field("spinnerFontsize").setSelection(17);
			// setSelection sends no Modify event, so it is sent by hand for the new size to reach
			// the text
			AppHarness.<Spinner> field("spinnerFontsize").notifyListeners(SWT.Modify, new Event());
		});
		assertEquals(17, (int) AppHarness.call(() -> text.getFontsize()));
		click("lineViewItem");
		// the line view keeps only the lines that hold a hit
		waitText(text, "two apple\ntwelve \"big  tree\" APPLE\n");
		// a quoted phrase is found across blanks
		search("\"big tree\"");
		// the key has one blank and the file two; one row back means the phrase matched across the
		// extra blank
		assertTrue(AppHarness.waitFor(() -> rowCount() == 1, 10000));
		select("a.txt");
		waitText(text, "twelve \"big  tree\" APPLE\n");
		assertEquals(Arrays.asList("big  tree"), hits(text));
	}

	@Test
	public void t2_J12_textMenu() throws Exception {
		MyText text = AppHarness.field("txthitDetails");
		search("apple");
		assertTrue(AppHarness.waitFor(() -> rowCount() == 4, 10000));
		select("t.pdf");
		click("txtViewItem");
		assertTrue(AppHarness.waitFor(() -> AppHarness.call(() -> text.getText().contains("Page 3")), 10000));
		// a right click on the line of page 2, then the menu's jump
		AppHarness.sync(() -> {
			Event e = new Event();
			e.button = 3;
			// the point is two characters into "Page 2" and two pixels below the top of that line,
			// so it falls inside the line of page 2
			Point pt = text.getLocationAtOffset(text.getText().indexOf("Page 2") + 2);
			e.x = pt.x;
			e.y = pt.y + 2;
			text.notifyListeners(SWT.MouseDown, e);
		});
		// items[2] jumps to the page; on page 2 of the three the preview must offer both a
		// previous and a next page, which the wait below checks
		MenuItem[] items = showMenu(text);
		assertTrue(AppHarness.call(() -> items[2].getEnabled()));
		AppHarness.sync(() -> items[2].notifyListeners(SWT.Selection, new Event()));
		MainUI mainUI = AppHarness.field("mainUI");
		String strPdf = new File(docs, "t.pdf").getAbsolutePath();
		assertTrue(AppHarness.waitFor(() -> AppHarness.call(() -> mainUI.hasPrevious(strPdf) && mainUI.hasNext(strPdf)), 10000));
		assertTrue(AppHarness.waitFor(() -> browserPage().contains("<img"), 10000));
		// the selection added to the search, then a new search with it
		select("a.txt");
		click("txtViewItem");
		waitText(text, strText);
		AppHarness.sync(() -> text.setSelection(strText.indexOf("big"), strText.indexOf("tree") + 4));
		// over a selection in the plain text file the jump item is off
		assertFalse(AppHarness.call(() -> showMenu(text)[2].getEnabled()));
		// items[0] from the earlier menu is reused; the key becomes the old key ANDed with the
		// selection, its two blanks shown as one
		AppHarness.sync(() -> items[0].notifyListeners(SWT.Selection, new Event()));
		assertEquals("apple AND big tree", AppHarness.call(() -> AppHarness.<Text> field("txtSearchString").getText()));
		assertTrue(AppHarness.waitFor(() -> rowCount() == 1, 10000));
		select("a.txt");
		waitText(text, strText);
		AppHarness.sync(() -> text.setSelection(strText.indexOf("Page"), strText.indexOf("Page") + 4));
		// items[1] makes the selection the whole key; "Page" is in a.txt and in t.pdf, hence two
		// rows
		AppHarness.sync(() -> showMenu(text)[1].notifyListeners(SWT.Selection, new Event()));
		assertEquals("Page", AppHarness.call(() -> AppHarness.<Text> field("txtSearchString").getText()));
		assertTrue(AppHarness.waitFor(() -> rowCount() == 2, 10000));
	}

	@Test
	public void t3_J13_preview() throws Exception {
		search("apple");
		assertTrue(AppHarness.waitFor(() -> rowCount() == 4, 10000));
		select("t.xlsx");
		click("PDFPreViewItem");
		// the workbook's first sheet is shown as an HTML table, with the angle brackets of "apple
		// <1>" escaped
		assertTrue(AppHarness.waitFor(() -> browserPage().contains("<td>apple &lt;1&gt;</td>"), 10000));
		Button next = button("NextPage");
		// on the first of two sheets only Next is enabled; after it the second sheet shows and
		// Next turns off
		assertTrue(AppHarness.call(() -> next.getEnabled() && !button("PreviousPage").getEnabled()));
		AppHarness.click(next);
		assertTrue(AppHarness.waitFor(() -> browserPage().contains("<td>pear</td>"), 10000));
		assertFalse(AppHarness.call(() -> next.getEnabled()));
		// a text file is shown as it is; a type without a preview says so
		select("a.txt");
		// browserPage reads the file the browser points at, so equality means the text file itself
		// is loaded as it is
		assertTrue(AppHarness.waitFor(() -> browserPage().equals(strText), 10000));
		assertFalse(AppHarness.call(() -> next.isVisible()));
		select("d.docx");
		assertTrue(AppHarness.waitFor(() -> AppHarness.call(() -> browser().getText()).contains(UtilityClass.getTranslate("NotsupportedFormat")), 10000));
		// a file gone since it was indexed
		new File(docs, "t.pdf").delete();
		select("t.pdf");
		assertTrue(AppHarness.waitFor(() -> AppHarness.call(() -> browser().getText()).contains(UtilityClass.getTranslate("ErrorInPreview")), 10000));
	}

	static void search(String strKey) {
		AppHarness.sync(() -> AppHarness.<Text> field("txtSearchString").setText(strKey));
		// DefaultSelection is the event Enter sends to a Text; here it starts the search
		AppHarness.notify(AppHarness.field("txtSearchString"), SWT.DefaultSelection);
	}

	static int rowCount() {
		return AppHarness.call(() -> AppHarness.<MyPageableTable> field("myPageableTable").getTable().getItemCount());
	}

	static void select(String strName) {
		AppHarness.sync(() -> {
			MyTable table = AppHarness.<MyPageableTable> field("myPageableTable").getTable();
			// column 0 holds the path and only its file name is compared; if several rows match,
			// the last one stays selected, and the Selection event is sent even when none matched
			for (int i = 0; i < table.getItemCount(); i++)
				if (new File(table.getItem(i).getText(0)).getName().equals(strName))
					table.setSelection(i);
			table.notifyListeners(SWT.Selection, new Event());
		});
	}

	static void click(String strItem) {
		AppHarness.sync(() -> {
			ToolItem item = AppHarness.field(strItem);
			// setSelection alone sends no event, so the Selection listeners are fired by hand
			item.setSelection(true);
			item.notifyListeners(SWT.Selection, new Event());
		});
	}

	static void waitText(MyText text, String strExpected) {
		Callable<String> get = () -> text.getText();
		// the result of waitFor is ignored; the assertEquals after it shows the actual text when
		// ten seconds pass without a match
		AppHarness.waitFor(() -> AppHarness.call(get).equals(strExpected), 10000);
		assertEquals(strExpected, AppHarness.call(get));
	}

	static java.util.List<String> hits(MyText text) {
		// each style range is one marked hit; getText(start, end) counts end as included, hence
		// start + length - 1
		return AppHarness.call(() -> Arrays.stream(text.getStyleRanges()).map(r -> text.getText(r.start, r.start + r.length - 1)).toList());
	}

	static MenuItem[] showMenu(MyText text) {
		return AppHarness.call(() -> {
			// Show is sent first so that the items reflect the current selection and click point,
			// which the enabled checks in t2 depend on
			text.getMenu().notifyListeners(SWT.Show, new Event());
			return text.getMenu().getItems();
		});
	}

	static Browser browser() {
		// the SWT Browser inside the MyBrowser composite, found by type with no text to match
		return AppHarness.call(() -> AppHarness.find(AppHarness.<MyBrowser> field("browser"), Browser.class, null));
	}

	// the file the browser shows
	static String browserPage() {
		try {
			String strUrl = AppHarness.call(() -> browser().getUrl());
			// a page not loaded from a file, or any error, reads as "", so a waitFor on it keeps
			// polling
			return strUrl.startsWith("file:") ? Files.readString(new File(new URI(strUrl)).toPath()) : "";
		} catch (Exception e) {
			return "";
		}
	}

	static Button button(String strKey) {
		Button button = AppHarness.call(() -> AppHarness.find(AppHarness.<MyBrowser> field("browser"), Button.class, UtilityClass.getTranslate(strKey)));
		assertNotNull(button);
		return button;
	}
}
