/*
 * Shows a modal question about updating the index before a search, with the time of the last index
 * in its message, and returns a number telling which of four buttons closed it.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/*
 * Asks whether to update the index before a search
 */
public class ConfirmingIndexDataDlg extends Dialog {
	private int iResult = 0;

	public ConfirmingIndexDataDlg(Shell parent) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	// 1 search, 2 search and do not ask again, 3 update the index, else cancel
	public int open(long lLastIndexTime) {
		final Shell shell = new Shell(getParent(), getStyle());
		shell.setText(UtilityClass.getTranslate("ConfirmIndexTitle"));
		shell.setLayout(new GridLayout(4, false));
		Label label = new Label(shell, SWT.WRAP);
		// A negative last index time shows "-" in place of a date.
		label.setText(String.format(UtilityClass.getTranslate("ConfirmIndexMsg"), lLastIndexTime < 0 ? "-" : UtilityClass.getDatefromLong(lLastIndexTime)));
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1);
		gridData.widthHint = UtilityClass.scaleForDpi(420);
		label.setLayoutData(gridData);
		String[] buttons = { "Search", "ConfirmIndexNotAsk", "ConfirmIndexUpdate", "Cancel" };
		for (int i = 0; i < buttons.length; i++) {
			// (i + 1) % 4 maps the buttons in order to 1, 2, 3 and 0, so Cancel yields 0, the same
			// value iResult keeps when the window is closed without any button.
			final int iButton = (i + 1) % 4;
			UtilityClass.AddButton(shell, buttons[i], new Listener() {
				public void handleEvent(Event e) {
					iResult = iButton;
					shell.close();
				}
			});
		}
		UtilityClass.OpenAndWait(shell);
		return iResult;
	}
}
