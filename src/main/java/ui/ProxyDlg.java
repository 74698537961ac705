/*
 * Shows the proxy settings of the config file in a modal dialog and, on OK, writes the edited
 * values back, saves the file and applies them to the proxy system properties through
 * initSecurity. Cancel and the close box leave the config untouched, and open blocks until the
 * shell is gone.
 */
package ui;

import biz.configclass;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/*
 * The proxy of the Internet connection, kept in config.xml
 */
public class ProxyDlg extends Dialog {

	public ProxyDlg(Shell parent) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	public void open() {
		configclass conf = configclass.getInstance("config.xml");
		Shell shell = new Shell(getParent(), getStyle());
		shell.setText(UtilityClass.getTranslate("menu_ProxyOption"));
		shell.setLayout(new GridLayout(2, false));
		Button chkEnable = new Button(shell, SWT.CHECK);
		chkEnable.setText(UtilityClass.getTranslate("ProxyEnable"));
		// Only the exact stored value "1" shows the box checked; any other value, null included,
		// shows it unchecked.
		chkEnable.setSelection("1".equals(conf.getProxyEnable()));
		// Spans both grid columns so the label and field pairs below sit two to a row.
		chkEnable.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		new Label(shell, SWT.NONE).setText(UtilityClass.getTranslate("ProxyHost"));
		Text txtHost = new Text(shell, SWT.BORDER);
		txtHost.setText(conf.getProxyHost());
		txtHost.setLayoutData(new GridData(200, SWT.DEFAULT));
		new Label(shell, SWT.NONE).setText(UtilityClass.getTranslate("ProxyPort"));
		Text txtPort = new Text(shell, SWT.BORDER);
		txtPort.setText(conf.getProxyPort());
		UtilityClass.AddButton(shell, "OK", e -> {
			conf.setProxyEnable(chkEnable.getSelection() ? "1" : "0");
			// Trimmed, so a host of blanks is stored empty, and initSecurity then clears the proxy
			// properties even with the box checked.
			conf.setProxyHost(txtHost.getText().trim());
			conf.setProxyPort(txtPort.getText().trim());
			conf.Save();
			// Runs after the setters and Save, because initSecurity reads the proxy values back
			// from the config to set or clear them.
			UtilityClass.initSecurity();
			shell.close();
		});
		UtilityClass.AddButton(shell, "Cancel", e -> shell.close());
		UtilityClass.OpenAndWait(shell);
	}
}
