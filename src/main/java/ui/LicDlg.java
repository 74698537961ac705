/*
 * Asks for a licence key in a modal dialog and, on Validate, passes the key to
 * Certificate.RegisterCert. Only when that call returns a certificate is it written to .cert in
 * the working folder. Only after that write succeeds is the key stored and saved in config.xml, so
 * a failed write leaves the settings as they were. open returns true only after all three steps,
 * and a refused or failed attempt leaves the dialog open with a message.
 */
package ui;

import biz.Certificate;
import biz.configclass;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/*
 * Registration of a licence: the licence server must accept it, then the licence is stored in
 * the settings and its certificate in the file .cert of the working folder.
 */
public class LicDlg extends Dialog {

	private boolean bRegistered = false;

	public LicDlg(Shell parent) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	// true when the licence server accepts the licence
	public boolean open() {
		Shell shell = new Shell(getParent(), getStyle());
		shell.setText(UtilityClass.getTranslate("Validate"));
		shell.setLayout(new GridLayout(2, false));
		new Label(shell, SWT.NONE).setText(UtilityClass.getTranslate("LicEnter"));
		Text txtLic = new Text(shell, SWT.BORDER);
		GridData gd_txtLic = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd_txtLic.widthHint = UtilityClass.scaleForDpi(300);
		txtLic.setLayoutData(gd_txtLic);
		Composite buttonBar = new Composite(shell, SWT.NONE);
		buttonBar.setLayout(new GridLayout(2, true));
		buttonBar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 2, 1));
		// Validate is the default button, so Enter in the text box registers the trimmed key.
		shell.setDefaultButton(UtilityClass.AddButton(buttonBar, "Validate", e -> OnRegister(shell, txtLic.getText().trim())));
		UtilityClass.AddButton(buttonBar, "Cancel", e -> shell.close());
		UtilityClass.OpenAndWait(shell);
		return bRegistered;
	}

	// ask the licence server; keep the licence only when it accepts it
	private void OnRegister(Shell shell, String strLic) {
		// An empty key is ignored without a message, and the dialog stays open.
		if (strLic.isEmpty())
			return;
		String strCert;
		try {
			// An IOException is taken as an offline error and is logged; a null result means the
			// server refused the key.
			strCert = Certificate.RegisterCert(strLic);
		} catch (IOException e) {
			UtilityClass.OutputLogFile("licence server: " + e.getMessage());
			ShowMessage(shell, "OfflineError");
			return;
		}
		if (strCert == null) {
			ShowMessage(shell, "LicRefused");
			return;
		}
		try {
			FileUtils.writeStringToFile(new File(".cert"), strCert, StandardCharsets.UTF_8);
		} catch (IOException e) {
			UtilityClass.ErrMsgFromShell(shell, e.getMessage());
			return;
		}
		// On this path the key is saved only after its certificate is on disk.
		configclass.getInstance("config.xml").setl(strLic);
		configclass.getInstance("config.xml").Save();
		bRegistered = true;
		shell.close();
	}

	private void ShowMessage(Shell shell, String strKey) {
		MessageBox messageBox = new MessageBox(shell, SWT.OK | SWT.ICON_INFORMATION);
		messageBox.setText(UtilityClass.getTranslate("Info"));
		messageBox.setMessage(UtilityClass.getTranslate(strKey));
		messageBox.open();
	}
}
