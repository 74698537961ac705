package biz;

import java.util.ArrayList;

/*
 * The filters of the search: file types, time range, folders and the checked files
 */
public class FilterDlgData {
	public boolean chkFileFilter = false;
	public boolean chkTimeFilter = false;
	public boolean chkFolderFilter = false;

	public void init() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void Set(FilterDlgData data) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setPathFilter(ArrayList<String> pathFilter) {
		throw new UnsupportedOperationException("not written yet");
	}
}
