/*
 * exercises the tools around the result table of one running program. setUp writes four files,
 * builds the index and searches "car". Each test searches "car" again to start from three rows,
 * since the tests share the program and the class fixes no order among them. Code that touches
 * widgets runs on the UI thread through sync and call, and waitFor polls for the result. table,
 * rows, menu, check, note and clipboard read or drive the widgets. A filter set through the filter
 * dialog is undone with itemClear in the same test, so the next test sees all rows.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ui.AppHarness.call;
import static ui.AppHarness.field;
import static ui.AppHarness.sync;
import static ui.AppHarness.waitFor;

import java.io.File;
import java.net.URL;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.BeforeClass;
import org.junit.Test;

/*
 * The result tools on the rows of a search for "car": filter and checked rows (J10), the row
 * menu (J14), sharing (J16), recent files (J17), synonyms (J18) and the row height (J19)
 */
public class ResultToolsTest {

	static File docs = new File(AppHarness.DIR, "docs");

	// start on car.txt, page.html, sub/engine.txt (all "car") and report.txt ("automobile"); index and search "car"
	static void startWithDocs() throws Exception {
		AppHarness.clean();
		FileUtils.write(new File(docs, "car.txt"), "the car is red", "UTF-8");
		FileUtils.write(new File(docs, "page.html"), "<p>html car page</p>", "UTF-8");
		FileUtils.write(new File(docs, "sub/engine.txt"), "notes about the car engine", "UTF-8");
		FileUtils.write(new File(docs, "report.txt"), "a big automobile report", "UTF-8");
		// SynonymOption 1 is set for the synonym link used by synonymLinkSearches; report.txt
		// holds only "automobile", so it stays out of the three "car" rows
		AppHarness.writeConfigWithGroup(new File(AppHarness.DIR, "index"), docs, "NotBotherMe", "1", "SynonymOption", "1");
		AppHarness.start();
		AppHarness.clickAsync(AppHarness.waitShell("Trial", 20000), "Continue");
		AppHarness.waitFor(() -> field("txtSearchString") != null && call(() -> ((Shell) field("shlmain")).isVisible()), 20000);
		// the lambda is queued without waiting, so this thread stays free to answer the message
		// box the first search brings up
		AppHarness.display().asyncExec(() -> {
			((Text) field("txtSearchString")).setText("car");
			MainUI.Search();
		});
		AppHarness.answerMessageBox(true);
		assertTrue(waitFor(() -> rows() == 3, 20000));
	}

	static Table table() {
		// to be used on the UI thread only, as each call here is, inside sync or call
		return ((MyPageableTable) field("myPageableTable")).getTable();
	}

	static int rows() {
		return call(() -> table().getItemCount());
	}

	static void search(String text, int iRows) {
		sync(() -> {
			((Text) field("txtSearchString")).setText(text);
			MainUI.Search();
		});
		assertTrue(waitFor(() -> rows() == iRows, 10000));
	}

	// select the row of the file and click the row menu item
	static void menu(String filename, String item) {
		sync(() -> {
			for (int i = 0; i < table().getItemCount(); i++)
				if (table().getItem(i).getText(0).endsWith(filename))
					table().setSelection(i);
			for (MenuItem menuItem : table().getMenu().getItems())
				if (item.equals(menuItem.getText()))
					AppHarness.notify(menuItem, SWT.Selection);
		});
	}

	static String clipboard() {
		// the plain text on the clipboard, or null when it holds none
		return call(() -> (String) new Clipboard(AppHarness.display()).getContents(TextTransfer.getInstance()));
	}

	@BeforeClass
	public static void setUp() throws Exception {
		startWithDocs();
	}

	@Test
	public void filterAndCheckedRows() throws Exception {
		search("car", 3);
		AppHarness.notify((ToolItem) field("itemFilter"), SWT.Selection);
		Shell dlg = AppHarness.waitShell("Filter", 5000);
		// "*.HTML" in capitals still keeps page.html, so the type filter ignores case
		sync(() -> AppHarness.find(dlg, Text.class, null).setText("*.HTML"));
		AppHarness.clickAsync(dlg, "OK");
		assertTrue(waitFor(() -> rows() == 1, 10000));
		assertTrue(call(() -> table().getItem(0).getText(0)).endsWith("page.html"));
		AppHarness.notify((ToolItem) field("itemClear"), SWT.Selection);
		assertTrue(waitFor(() -> rows() == 3, 10000));

		// a checked row is counted and named in a note that closes itself
		Label count = ((CompositeSearchText) field("compositeText")).GetlblFileFilter();
		check(true);
		String file = call(() -> table().getItem(0).getText(0));
		assertEquals("Checked: 1", call(() -> count.getText()));
		// the note names the path of the checked row and must be gone within 5 seconds
		assertTrue(waitFor(() -> note().equals(file + " is added to the filter."), 2000));
		assertTrue(waitFor(() -> note().isEmpty(), 5000));
		check(false);
		assertEquals("Checked: 0", call(() -> count.getText()));
	}

	@Test
	public void filterOfTodayAndASubFolder() throws Exception {
		search("car", 3);
		AppHarness.notify((ToolItem) field("itemFilter"), SWT.Selection);
		Shell dlg = AppHarness.waitShell("Filter", 5000);
		// from today to today takes in the files written today
		sync(() -> {
			DateTime from = AppHarness.find(dlg, DateTime.class, null);
			Calendar now = Calendar.getInstance();
			from.setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
			for (TableItem item : AppHarness.find(dlg, Table.class, null).getItems())
				item.setChecked(item.getText().endsWith("sub"));
		});
		AppHarness.click(call(() -> AppHarness.find(dlg, Button.class, "File time from and to")));
		AppHarness.click(call(() -> AppHarness.find(dlg, Button.class, "Only in the checked folders")));
		AppHarness.clickAsync(dlg, "OK");
		assertTrue(waitFor(() -> rows() == 1, 10000));
		assertTrue(call(() -> table().getItem(0).getText(0)).endsWith("engine.txt"));
		AppHarness.notify((ToolItem) field("itemClear"), SWT.Selection);
		assertTrue(waitFor(() -> rows() == 3, 10000));
	}

	// a click on the check box of the first row
	static void check(boolean b) {
		sync(() -> {
			table().getItem(0).setChecked(b);
			Event e = new Event();
			// detail CHECK marks the event as a click on the check box and not on the row
			e.detail = SWT.CHECK;
			e.item = table().getItem(0);
			table().notifyListeners(SWT.Selection, e);
		});
	}

	// the text of the note on screen, "" when none
	static String note() {
		return call(() -> {
			for (Shell shell : AppHarness.display().getShells())
				if (shell.isVisible() && shell.getText().isEmpty() && shell.getChildren().length == 1 && shell.getChildren()[0] instanceof Label)
					return ((Label) shell.getChildren()[0]).getText();
			return "";
		});
	}

	@Test
	public void rowMenu() throws Exception {
		search("car", 3);
		menu("car.txt", "Copy the path");
		// the copied path is docs/car.txt as File.getPath writes it
		assertTrue(waitFor(() -> new File(docs, "car.txt").getPath().equals(clipboard()), 3000));
		menu("car.txt", "Select all");
		// Select all selects all three rows, and the status line counts them
		assertTrue(waitFor(() -> call(() -> ((Label) field("statusLabel")).getText()).equals("3 file(s) selected"), 3000));
		boolean bHeader = call(() -> table().getHeaderVisible());
		menu("car.txt", "Show or hide the header");
		// the header only has to flip from whatever it was
		assertTrue(waitFor(() -> call(() -> table().getHeaderVisible()) != bHeader, 3000));
	}

	@Test
	public void shareServesTheFile() throws Exception {
		search("car", 3);
		menu("car.txt", "Share");
		// the message box with the link blocks the window until it is answered
		assertTrue(waitFor(() -> new File(AppHarness.DIR, "public/car.txt").isFile(), 5000));
		AppHarness.answerMessageBox(true);
		// the port is not fixed, so the link is found by pattern in the clipboard and then
		// fetched; its body must be the text of car.txt
		Matcher m = Pattern.compile("http://localhost:\\d+/public/car.txt").matcher(clipboard());
		assertTrue(m.find());
		assertEquals("the car is red", IOUtils.toString(new URL(m.group()), "UTF-8"));
	}

	@Test
	public void recentFileRestoresTheSearch() throws Exception {
		search("car", 3);
		// showing the text of page.html makes it a recent file; the key is changed afterwards so
		// that OK must bring back "car", content mode and the row itself
		menu("page.html", "Show the text");
		sync(() -> ((Text) field("txtSearchString")).setText("other words"));
		AppHarness.notify((ToolItem) field("itemRecentFile"), SWT.Selection);
		Shell dlg = AppHarness.waitShell("Recent files", 5000);
		assertTrue(call(() -> AppHarness.find(dlg, Table.class, null).getItem(0).getText(0)).endsWith("page.html"));
		AppHarness.clickAsync(dlg, "OK");
		assertTrue(waitFor(() -> rows() == 3, 10000));
		assertEquals("car", call(() -> ((Text) field("txtSearchString")).getText()));
		assertTrue(call(() -> ((Button) field("RdoSearchContent")).getSelection()));
		assertTrue(waitFor(() -> call(() -> table().getSelectionCount() == 1 && table().getSelection()[0].getText(0).endsWith("page.html")), 5000));
	}

	@Test
	public void synonymLinkSearches() throws Exception {
		search("car", 3);
		// the Link is the first child of the MySynonymLink composite, and its markup must hold an
		// anchor for "automobile"
		Link link = (Link) call(() -> ((MySynonymLink) field("lkSynonym")).getChildren()[0]);
		assertTrue(call(() -> link.getText()).contains(">automobile</a>"));
		AppHarness.display().asyncExec(() -> {
			Event e = new Event();
			// a Link passes the clicked anchor in the Selection event's text; here "0" is sent,
			// and the search that follows must use "automobile"
			e.text = "0";
			link.notifyListeners(SWT.Selection, e);
		});
		assertTrue(waitFor(() -> rows() == 1, 10000));
		assertEquals("automobile", call(() -> ((Text) field("txtSearchString")).getText()));
		assertTrue(call(() -> table().getItem(0).getText(0)).endsWith("report.txt"));
	}

	@Test
	public void rowHeight() throws Exception {
		search("car", 3);
		Spinner spin = field("tableHeightSpin");
		for (int iHeight : new int[] { 120, 40 }) {
			sync(() -> {
				spin.setSelection(iHeight);
				spin.notifyListeners(SWT.Selection, new Event());
			});
			// a height within 3 pixels counts; 120 and then 40 check both growing and shrinking
			// the rows
			assertTrue(waitFor(() -> Math.abs(call(() -> table().getItem(1).getBounds().height) - iHeight) <= 3, 3000));
		}
	}
}
