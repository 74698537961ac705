package biz;

import ui.InterfaceAsynSearchDisplayEvent;

/*
 * The index and the search on Lucene
 */
public class SearchBiz {

	// the window that the index and search report to
	private static InterfaceAsynSearchDisplayEvent searchEvent = null;

	public static void setInterface(InterfaceAsynSearchDisplayEvent event) {
		searchEvent = event;
	}

	// the plain text of a file; the pages of a PDF are separated by '\f'
	public static String getFileText(String strFile) throws Exception {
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
