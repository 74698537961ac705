/*
 * Shows a modal list of radio buttons, one per language, preselected from a numeric setting. It
 * returns the English name of the language chosen when the window closes.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Shell;

/*
 * Choose the language at the first start: 0 Chinese Simplified, 1 Japanese, 2 English, 3 Chinese Traditional
 */
public class LangSelectDlg extends Dialog {
	private static final String[] LANGUAGES = { "Chinese Simplified", "Japanese", "English", "Chinese Traditional" };
	private String strLang;

	public LangSelectDlg(Shell parent, String strInitLang) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		// A setting that is not a number, or is outside 0 to 3, falls back to 2, English; for
		// example "7" and "x" both select English.
		int iLang = 2;
		try {
			iLang = Integer.parseInt(strInitLang);
		} catch (NumberFormatException e) {
		}
		strLang = LANGUAGES[iLang >= 0 && iLang < LANGUAGES.length ? iLang : 2];
	}

	// the name of the chosen language
	public String open() {
		Shell shell = new Shell(getParent(), getStyle());
		shell.setText(UtilityClass.getTranslate("LangSelectTitle"));
		shell.setLayout(new GridLayout(1, false));
		for (String strName : LANGUAGES) {
			Button rdoLang = new Button(shell, SWT.RADIO);
			rdoLang.setText(strName);
			rdoLang.setSelection(strName.equals(strLang));
			// Selection also fires on the radio button that loses its mark, so only the newly
			// selected button writes strLang.
			rdoLang.addListener(SWT.Selection, e -> {
				if (rdoLang.getSelection())
					strLang = strName;
			});
		}
		UtilityClass.AddButton(shell, "OK", e -> shell.close());
		UtilityClass.OpenAndWait(shell);
		// Closing the window without OK still returns the language selected at that moment.
		return strLang;
	}
}
