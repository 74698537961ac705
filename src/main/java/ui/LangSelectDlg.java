package ui;

import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.SWT;

/*
 * Choose the language at the first start
 */
public class LangSelectDlg extends Dialog {

	public LangSelectDlg(Shell parent, String strInitLang) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	// the name of the chosen language
public String open() {
		throw new UnsupportedOperationException("not written yet");
	}
}
