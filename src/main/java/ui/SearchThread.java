package ui;

import biz.FilterDlgData;
import biz.searchFolder;

/*
 * The thread that indexes and searches
 */
public class SearchThread extends Thread {

	public void init(InterfaceAsynSearchDisplayEvent listener, searchFolder sf, String strKey, int iOption, boolean bSearchContents, String strThreadName, String strFilename, String strFileTime) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void SetSort(String strSortField, boolean bAsc) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void SetFilter(FilterDlgData filterDlgData) {
		throw new UnsupportedOperationException("not written yet");
	}
}
