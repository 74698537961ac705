package ui;

import biz.FilterDlgData;
import biz.HardDiskMap;
import biz.SearchBiz;
import biz.configclass;
import biz.searchFolder;
import java.util.ArrayList;
import java.util.List;

/*
 * The thread that indexes and searches: each SearchOption of UtilityClass but the updates,
 * which NonRealTimeIndexUpdateThread runs
 */
public class SearchThread extends Thread {
	private InterfaceAsynSearchDisplayEvent listener;
	private searchFolder sf;
	private String strKey;
	private int iOption;
	private boolean bSearchContents;
	private String strFilename;
	private String strFileTime;
	private String strSortField = "filedate";
	private boolean bAsc = false;
	private FilterDlgData filterDlgData = null;

	public void init(InterfaceAsynSearchDisplayEvent listener, searchFolder sf, String strKey, int iOption, boolean bSearchContents, String strThreadName, String strFilename, String strFileTime) {
		this.listener = listener;
		this.sf = sf;
		this.strKey = strKey;
		this.iOption = iOption;
		this.bSearchContents = bSearchContents;
		this.strFilename = strFilename;
		this.strFileTime = strFileTime;
		setName(strThreadName);
	}

	public void SetSort(String strSortField, boolean bAsc) {
		this.strSortField = strSortField;
		this.bAsc = bAsc;
	}

	// a copy of the filters, so that the window may change them while the thread runs
	public void SetFilter(FilterDlgData filterDlgData) {
		if (filterDlgData == null)
			return;
		this.filterDlgData = new FilterDlgData();
		this.filterDlgData.Set(filterDlgData);
		this.filterDlgData.setPathFilter(filterDlgData.pathFilter);
	}

	@Override
	public void run() {
		try {
			boolean bStopped = false;
			if (iOption != UtilityClass.SearchOptionOnlySearch)
				bStopped = CreateIndex();
			// the end of the index raised the stop signal; the search goes on
			if (!bStopped && iOption == UtilityClass.SearchOptionIndexCurrentGroup)
				listener.setStop(false);
			if (!bStopped && (iOption == UtilityClass.SearchOptionOnlySearch || iOption == UtilityClass.SearchOptionIndexCurrentGroup))
				Search();
		} catch (Exception e) {
			UtilityClass.OutputLogFile("SearchThread: " + e);
			listener.OnBizInit("IndexError");
		}
		// the stop signal belongs to a newer thread that started while this one ended
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread != this && getName().equals(thread.getName()))
				return;
		listener.UponThreadEnd();
	}

	// index as the option says; true when stopped
	private boolean CreateIndex() throws Exception {
		configclass conf = configclass.getInstance("config.xml");
		// the option of this run: a stopped run, which OnCreateDirIndexFinished marks, is resumed at the next start
		conf.setSearchOption(String.valueOf(iOption));
		conf.setProgress("0");
		conf.Save();
		listener.OnBeginCreateDirIndex();
		List<Integer> groups = new ArrayList<Integer>();
		for (int i = 0; i < sf.getIndexNumber(); i++)
			if (iOption == UtilityClass.SearchOptionIndexCurrentGroup ? i == sf.getCurrentIndex() : sf.isEnable(i))
				groups.add(i);
		int iMode = SearchBiz.INDEX_CREATE;
		if (iOption == UtilityClass.SearchOptionAllReindex)
			// the data of a re-index gets the time of this run
			conf.setNewestDataIndexFolderLong(System.currentTimeMillis());
		else if (iOption == UtilityClass.SearchOptionResumeIndexByFolder)
			iMode = SearchBiz.INDEX_RESUME;
		else if (iOption == UtilityClass.SearchOptionReUpdate)
			iMode = SearchBiz.INDEX_UPDATE;
		String strStopFile = new SearchBiz().IndexGroups(listener, sf, groups, iMode, iMode == SearchBiz.INDEX_RESUME ? conf.getStopFile() : "");
		HardDiskMap.saveIndexHDVolume();
		if (strStopFile != null) {
			conf.setStopFile(strStopFile);
			conf.Save();
			listener.NotifyStopAtFile(strStopFile);
			listener.OnCreateDirIndexFinished(1, iOption);
			return true;
		}
		listener.OnCreateDirIndexFinished(0, iOption);
		return false;
	}

	// search the current group; a file-name search whose key is stale searches the key of the window again
	private void Search() throws Exception {
		while (true) {
			listener.OnBeforeSearchDirIndex(strKey, listener.stop());
			long lStart = System.currentTimeMillis();
			List<MySummaryData> results = new SearchBiz().Search(listener, sf.getCurrentIndexName(), strKey, bSearchContents, strSortField, bAsc, filterDlgData);
			boolean bCancel = results == null || listener.stop();
			if (results == null)
				results = new ArrayList<MySummaryData>();
			boolean bCurrent = listener.OnSearchFinished(0, strKey, results, System.currentTimeMillis() - lStart, bCancel, strFilename, strFileTime);
			if (bCurrent || bCancel || bSearchContents || listener.stop() || strKey.equals(listener.getSearchKey()))
				return;
			strKey = listener.getSearchKey();
		}
	}
}
