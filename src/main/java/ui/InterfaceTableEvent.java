package ui;

/*
 * Events of the rows of the result table
 */
public interface InterfaceTableEvent {
	public void OnclickFileDetail(String filename, String filetime, boolean isSearch);
	public void OnclickIcon(String filename, String fileTime);
	public void OnclickFileText(String fileId, String fileTime);
	public void OnFilterSearch(String[] files);
	public void OnPressCtrlA();
	public void onTableItemChecked(boolean b, String filename);
}
