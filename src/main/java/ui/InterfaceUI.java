package ui;

import biz.searchFolder;

/*
 * What the tray and the dialogs call on the main window
 */
public interface InterfaceUI {
	public void exit();
	public void CloseLogFile();
	public void AboutMe();
	public void RegisterOrNot();
	public UtilityClass.INIT_STATE Licjudge();
	public searchFolder getSearchFolder();
	public InterfaceAsynSearchDisplayEvent getInterfaceAsynSearchDisplayEvent();
}
