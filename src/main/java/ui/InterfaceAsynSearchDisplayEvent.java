/*
 * Declares the call backs that the index, search, update and file threads make into the main
 * window, grouped by job. Many of them carry the calling thread's stopSignal. stop, setStop,
 * SetStopSignal and UponThreadEnd let a thread and the window share the stop state.
 */
package ui;

import java.util.ArrayList;
import java.util.List;

/*
 * Call backs of the index, search, update and copy threads to the main window
 */
public interface InterfaceAsynSearchDisplayEvent {
	// search
	public void OnBeforeSearchDirIndex(String strkey, boolean stopSignal);
	public boolean OnFindLineData(MySummaryData data, boolean stopSignal);
	/**
	 * Ends a search with the result list, the elapsed time and a cancel flag, together with the
	 * name and time of a file.
	 */
	public boolean OnSearchFinished(int distance, String queryRegString, List<MySummaryData> resultList, long time, boolean cancel, String strFilename, String strFileTime);
	public boolean isSearchContent();
	public String getSearchKey();
	public ArrayList<String> getFileFilterList();

	// index creating
	public void CreateIndexData(boolean bReindex, boolean withWarning);
	public void StopOtherCreateIndexThread();
	public void OnBeginCreateDirIndex();
	public void OnBeginEstimate(boolean stopSignal);
	public void OnEndEstimate(boolean stopSignal);
	public void OnBeforeCreateDirIndex(String strInclude, String strExclude, boolean stopSignal);
	/**
	 * Sent before each file with its running number and the total file count, so the window can
	 * show progress such as 3 of 10.
	 */
	public void OnBeginCreatedFileIndex(String filename, int iTotalFileNo, int iCurrentNo, boolean stopSignal);
	/**
	 * The matching call after that file, carrying the same numbers.
	 */
	public void OnEndCreatedFileIndex(String filename, int iTotalFileNo, int iCurrentNo, boolean stopSignal);
	public void OnSkipCreatingFileIndex(String filename);
	public void NotifyStopAtFile(String filename);
	public void OnCreateDirIndexFinished(int iRet, int searchOption);
	public void OnDeleteIndexFile(String filename, boolean stopSignal, int iTotal, int iCur);

	// index updating
	public void OnBeginNonRealItemIndexing();
	public void OnCreateSnapshot(String filename);
	public void onCreateCurrentImage(String filename);
	/**
	 * TimeMode tells which kind of update finished.
	 */
	public void OnCompleteNonRealTimeUpdateIndex(UtilityClass.TimeMode mode, boolean stopSignal);
	/**
	 * hasIndexTarget adds whether the update found anything to index.
	 */
	public void OnCompleteUpdateIndex(UtilityClass.TimeMode mode, boolean stopSignal, boolean hasIndexTarget);

	// file copy, move and delete
	public void OnHandleFile(String strCmd, String filename);
	public void OnCompleteHandleAllFiles(String strCmd, String destFolderName);

	// notifications of the business layer
	public void OnBizInit(String strErr);
	public void NotifyIndexFolderChange(String oldFolder, String newFolder);
	public void NotifyDiskChange(String strFolder);

	// stop signal of the running thread
	public boolean stop();
	public void setStop(boolean b);
	public void SetStopSignal(boolean b);
	public void UponThreadEnd();
}
