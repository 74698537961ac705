/*
 * Shows a modal, resizable window with a logo from a resource path, the message in a scrolling
 * read-only text, and an OK button that closes it. Each open builds a new shell from the values
 * the setters hold, so the setters must be called first.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/*
 * The news dialog: the logo and the text of the news
 */
public class NotifyDialog extends Dialog {
	private String strLogoFile = "";
	private String strMsg = "";

	public NotifyDialog(Shell parent) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
	}

	// the resource path of the logo picture
	public void setLogoFile(String strFile) {
		strLogoFile = strFile;
	}

	public void setMessage(String strMsg) {
		this.strMsg = strMsg;
	}

	public void open() {
		Shell shell = new Shell(getParent(), getStyle());
		shell.setText(UtilityClass.getTranslate("NotiFication"));
		shell.setLayout(new GridLayout(1, false));
		new Label(shell, SWT.NONE).setImage(ResourceManager.getInstance().getImage(strLogoFile));
		Text txtMsg = new Text(shell, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		txtMsg.setText(strMsg);
		GridData gd_txtMsg = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The text area starts at 400 by 200 pixels, scaled for the screen's DPI.
		gd_txtMsg.widthHint = UtilityClass.scaleForDpi(400);
		gd_txtMsg.heightHint = UtilityClass.scaleForDpi(200);
		txtMsg.setLayoutData(gd_txtMsg);
		UtilityClass.AddButton(shell, "OK", e -> shell.close()).setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
		UtilityClass.OpenAndWait(shell);
	}
}
