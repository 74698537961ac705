package ui;

import Interface.Mytranslator;
import biz.Certificate;
import biz.configclass;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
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
		Display display = getParent().getDisplay();
		final Shell shell = new Shell(getParent(), getStyle());
		shell.setText(getTranslate("Validate"));
		shell.setLayout(new GridLayout(2, false));
		new Label(shell, SWT.NONE).setText(getTranslate("LicEnter"));
		final Text txtLic = new Text(shell, SWT.BORDER);
		GridData gd_txtLic = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd_txtLic.widthHint = UtilityClass.scaleForDpi(300);
		txtLic.setLayoutData(gd_txtLic);

		Composite btnComp = new Composite(shell, SWT.NONE);
		btnComp.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 2, 1));
		btnComp.setLayout(new GridLayout(2, true));
		Button btnRegister = new Button(btnComp, SWT.PUSH);
		btnRegister.setText(getTranslate("Validate"));
		btnRegister.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		btnRegister.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				OnRegister(shell, txtLic.getText().trim());
			}
		});
		Button btnCancel = new Button(btnComp, SWT.PUSH);
		btnCancel.setText(getTranslate("LicCancel"));
		btnCancel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		btnCancel.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				shell.close();
			}
		});
		shell.setDefaultButton(btnRegister);
		shell.pack();
		Rectangle area = display.getPrimaryMonitor().getClientArea();
		Rectangle rect = shell.getBounds();
		shell.setLocation(area.x + (area.width - rect.width) / 2, area.y + (area.height - rect.height) / 2);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return bRegistered;
	}

	// ask the licence server; keep the licence only when it accepts it
	private void OnRegister(Shell shell, String strLic) {
		if (strLic.isEmpty())
			return;
		String strCert;
		try {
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
		configclass.getInstance("config.xml").setl(strLic);
		configclass.getInstance("config.xml").Save();
		bRegistered = true;
		shell.close();
	}

	private void ShowMessage(Shell shell, String strKey) {
		MessageBox messageBox = new MessageBox(shell, SWT.OK | SWT.ICON_INFORMATION);
		messageBox.setText(getTranslate("Info"));
		messageBox.setMessage(getTranslate(strKey));
		messageBox.open();
	}

	private static String getTranslate(String strKey) {
		return Mytranslator.getInstance().getTranslate(strKey);
	}
}
