/*
 * Shows a modal about box, built when open is called. It holds a logo, the translated title and
 * version, a clickable home-page link, system information from UtilityClass, and an OK button that
 * closes the shell.
 */
package ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

/*
 * About the program: its name, version, home page and system
 */
public class AboutMeDlg extends Dialog {

	public AboutMeDlg(Shell parent) {
		super(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	public void open() {
		Shell shell = new Shell(getParent(), getStyle());
		shell.setText(UtilityClass.getTranslate("othermenu_Help"));
		shell.setLayout(new GridLayout(1, false));
		new Label(shell, SWT.NONE).setImage(ResourceManager.getInstance().getLogoImage());
		new Label(shell, SWT.NONE).setText(UtilityClass.getTranslate("Title") + UtilityClass.getTranslate("Version"));
		Link lnkHome = new Link(shell, SWT.NONE);
		lnkHome.setText("<a>" + UtilityClass.getTranslate("MainHomePage") + "</a>");
		// The link text and the address launched both come from the "MainHomePage" translation, so
		// the page shown is the page opened.
		lnkHome.addListener(SWT.Selection, e -> Program.launch(UtilityClass.getTranslate("MainHomePage")));
		new Label(shell, SWT.NONE).setText(UtilityClass.getOSInfo());
		UtilityClass.AddButton(shell, "OK", e -> shell.close());
		UtilityClass.OpenAndWait(shell);
	}
}
