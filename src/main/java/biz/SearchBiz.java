package biz;

import ui.InterfaceAsynSearchDisplayEvent;

/*
 * The index and the search on Lucene
 */
public class SearchBiz {

	public static void setInterface(InterfaceAsynSearchDisplayEvent event) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean checkIndexDataHD() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean initFileContentsSearch(int iOption, searchFolder sf, String strIndexName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int GetPageNobyLineNo(int lineNo, String filename) {
		throw new UnsupportedOperationException("not written yet");
	}
}
