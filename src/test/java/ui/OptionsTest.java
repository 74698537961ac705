/*
 * checks the options dialog against a running program in two rounds. In the first, a theme chosen
 * in the dialog recolours it at once, and Cancel must leave the program colour and the saved
 * ColorTheme at 0. In the second, theme, list order, hotkey, abstract lines, fixed keyword and an
 * excluded type are all changed and confirmed with OK. The test then waits for the re-index that
 * follows and reads config.xml back as XML properties. It checks the stored values, the static
 * fields in UtilityClass and the main shell's colour. openOptions and selectCombo drive the dialog
 * as a user would; saved reads the file.
 */
package ui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Properties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/*
 * J20: the options dialog saves and applies its settings; Cancel keeps the old ones
 */
public class OptionsTest {
	/**
	 * the background the options shell and the main shell must show once ColorTheme is 1; LIGHT is
	 * the colour expected back from ColorManager after Cancel leaves theme 0 in place
	 */
	private static final RGB DARK = new RGB(37, 37, 38);
	private static final RGB LIGHT = new RGB(250, 250, 250);

	@Test
	public void optionsAreSavedAndApplied() throws Exception {
		AppHarness.clean();
		File docs = new File(AppHarness.DIR, "docs");
		SearchSupport.write(docs, "a.txt", "fox", 1600000000000L);
		AppHarness.writeConfigWithGroup(new File(AppHarness.DIR, "index"), docs);
		AppHarness.start();
		AppHarness.passTrialNotice();
		AppHarness.waitMainWindow();

		// a chosen theme shows at once; Cancel takes it back
		Shell options = openOptions();
		// combo 1 holds the theme; item 1 must recolour the dialog before any OK, which the next
		// assert checks
		selectCombo(options, 1, 1);
		assertEquals(DARK, AppHarness.call(() -> options.getBackground().getRGB()));
		AppHarness.clickAsync(options, UtilityClass.getTranslate("Cancel"));
		AppHarness.waitFor(() -> AppHarness.call(() -> options.isDisposed()), 5000);
		assertEquals(LIGHT, AppHarness.call(() -> ColorManager.GetbkColor().getRGB()));
		assertEquals(0, biz.configclass.getInstance("config.xml").getColorTheme());

		Shell options2 = openOptions();
		selectCombo(options2, 0, 1);
		selectCombo(options2, 1, 1);
		selectCombo(options2, 3, 3);
		// the first Spinner of the dialog is the one stored as AbstractDisplayLines, as the assert
		// on 5 below shows
		AppHarness.sync(() -> AppHarness.findAll(options2, Spinner.class).get(0).setSelection(5));
		AppHarness.click(AppHarness.call(() -> AppHarness.find(options2, Button.class, UtilityClass.getTranslate("OptFixedKeyword"))));
		// a changed excluded type re-indexes, and the re-index runs to its end without a second run that resumes it
		AppHarness.sync(() -> AppHarness.findAll(options2, Text.class).get(2).setText("tmp"));
		AppHarness.clickAsync(options2, UtilityClass.getTranslate("OK"));
		AppHarness.waitFor(() -> AppHarness.call(() -> options2.isDisposed()), 5000);
		// the message box comes after the dialog has closed; it is answered with true, and
		// waitThreadEnd holds the test until the re-index thread is over, so Progress reads 100
		// only when that run finished in one go
		AppHarness.answerMessageBox(true);
		SearchSupport.waitThreadEnd();
		assertEquals("100", biz.configclass.getInstance("config.xml").getProgress());

		Properties saved = saved();
		assertEquals("1", saved.getProperty("ColorTheme"));
		assertEquals("1", saved.getProperty("ListOrder"));
		assertEquals("3", saved.getProperty("MainScreenHotkey"));
		assertEquals("5", saved.getProperty("AbstractDisplayLines"));
		assertEquals("1", saved.getProperty("IsFixedKeyword"));
		// after the re-index has run, StopFile is expected empty and SearchOption equal to
		// SearchOptionAllReindex
		assertEquals("", saved.getProperty("StopFile"));
		assertEquals(String.valueOf(UtilityClass.SearchOptionAllReindex), saved.getProperty("SearchOption"));
		assertEquals(1, UtilityClass.ListOrderIndex);
		assertEquals(3, UtilityClass.keyIndex);
		assertEquals(DARK, AppHarness.call(() -> ((Shell) AppHarness.field("shlmain")).getBackground().getRGB()));
		AppHarness.close();
	}

	/**
	 * opens the dialog through its menu item and returns its shell, found by the translated title
	 * within 5 seconds
	 */
	static Shell openOptions() {
		AppHarness.clickMenu("othermenu_option");
		return AppHarness.waitShell(UtilityClass.getTranslate("othermenu_option"), 5000);
	}

	// choose the item of the combo number iCombo of the dialog, as a user does
	private static void selectCombo(Shell shell, int iCombo, int iItem) {
		AppHarness.sync(() -> {
			List<Combo> combos = AppHarness.findAll(shell, Combo.class);
			combos.get(iCombo).select(iItem);
			// select alone sends no event in SWT, so the Selection listeners are called by hand,
			// as a user's pick would call them
			combos.get(iCombo).notifyListeners(SWT.Selection, new Event());
		});
	}

	/**
	 * config.xml is read in the Properties XML form, so each setting comes back as a string and a
	 * missing key as null
	 */
	static Properties saved() throws Exception {
		Properties saved = new Properties();
		try (FileInputStream in = new FileInputStream(new File(AppHarness.DIR, "config.xml"))) {
			saved.loadFromXML(in);
		}
		return saved;
	}
}
