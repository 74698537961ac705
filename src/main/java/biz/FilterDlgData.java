package biz;

import java.util.ArrayList;

/*
 * The filters of the search: file types, time range, folders and the checked files
 */
public class FilterDlgData {
	// file types: extensions separated by ";"
	public boolean chkFileFilter = false;
	public String strFileTypes = "";
	// time range of the file time, in ms
	public boolean chkTimeFilter = false;
	public long lTimeFrom = 0;
	public long lTimeTo = Long.MAX_VALUE;
	// folders separated by ";"
	public boolean chkFolderFilter = false;
	public String strFolders = "";
	// the files checked in the result table; none means no path filter
	public ArrayList<String> pathFilter = new ArrayList<String>();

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
