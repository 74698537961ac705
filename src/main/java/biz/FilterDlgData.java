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

	// no filter
	public void init() {
		Set(new FilterDlgData());
		pathFilter = new ArrayList<String>();
	}

	// take the filters of the dialog; the checked files stay
	public void Set(FilterDlgData data) {
		chkFileFilter = data.chkFileFilter;
		strFileTypes = data.strFileTypes;
		chkTimeFilter = data.chkTimeFilter;
		lTimeFrom = data.lTimeFrom;
		lTimeTo = data.lTimeTo;
		chkFolderFilter = data.chkFolderFilter;
		strFolders = data.strFolders;
	}

	// a copy of the checked files, so that later checks wait for the next search
	public void setPathFilter(ArrayList<String> pathFilter) {
		this.pathFilter = new ArrayList<String>(pathFilter);
	}
}
