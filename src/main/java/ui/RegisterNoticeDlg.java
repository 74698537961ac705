/*
 * Shows the trial notice and returns whether the program may go on. A non-negative day count shows
 * the days left and a Continue button; a negative one shows the overdue text with no Continue, so
 * only Validate can return true. Validate opens LicDlg and closes the notice only when that dialog
 * returns true; Exit and the close box return false.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/*
 * The trial notice: the days left and a way on while the trial runs; when it is overdue
 * only a registered licence goes on
 */
public class RegisterNoticeDlg extends Dialog {
	private long lDaysLeft;
	/**
	 * Stays false unless Continue is pressed or the licence dialog succeeds.
	 */
	private boolean bContinue = false;

	public RegisterNoticeDlg(Shell parent, long lDaysLeft) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		this.lDaysLeft = lDaysLeft;
	}

	// true when the program may go on
	public boolean open() {
		Shell shell = new Shell(getParent(), getStyle());
		shell.setText(UtilityClass.getTranslate("TrialTitle"));
		shell.setLayout(new GridLayout(1, false));
		Label lblNotice = new Label(shell, SWT.WRAP);
		// Zero still counts as trial, e.g. 0 shows "days left" with Continue, while -1 shows the
		// overdue text.
		lblNotice.setText(lDaysLeft >= 0 ? String.format(UtilityClass.getTranslate("TrialDaysLeft"), lDaysLeft) : UtilityClass.getTranslate("TrialOverdue"));
		lblNotice.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Composite buttonBar = new Composite(shell, SWT.NONE);
		buttonBar.setLayout(new GridLayout(3, true));
		buttonBar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false));
		if (lDaysLeft >= 0)
			UtilityClass.AddButton(buttonBar, "Continue", e -> {
				bContinue = true;
				shell.close();
			});
		UtilityClass.AddButton(buttonBar, "Validate", e -> {
			// When the licence dialog returns false the notice stays open, so the user may try
			// again or exit.
			if (new LicDlg(shell).open()) {
				bContinue = true;
				shell.close();
			}
		});
		UtilityClass.AddButton(buttonBar, "TrayMenuExit", e -> shell.close());
		UtilityClass.OpenAndWait(shell);
		return bContinue;
	}
}
