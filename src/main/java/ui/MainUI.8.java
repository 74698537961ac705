package ui;

import biz.FilterDlgData;
import biz.configclass;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.eclipse.nebula.widgets.pagination.PageableController;
import org.eclipse.nebula.widgets.pagination.collections.PageResult;
import org.eclipse.nebula.widgets.pagination.collections.PageResultLoaderList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolItem;

public class MainUI implements InterfaceAsynSearchDisplayEvent,
		InterfaceTableEvent, InterfaceTextEvent, KeyBoardEventInter,
		ShakeMouseEventInter,InterfaceUI
{

	private static MyPageableTable myPageableTable;
	private static MyText txthitDetails;
	static boolean bSearchContents = true;	
	private static Label statusLabel;
	private String sFilename;

	private static String searchKey = "";
	
	private static int nCount=0;
	
	static Button ChkShowlineNo;
	
	private static Shell shlmain;
	private static MainUI mainUI = null;
    private static int searchOption ;	
	
	
	private static FilterDlgData filterDlgData = null;
	
	private static ToolItem separatorItem;
	private static ToolItem itemTimeDown;
	private static ToolItem itemTimeUp;
	private static ToolItem itemTypeSortAsc;
	private static ToolItem itemTypeSortDesc;
	private static ToolItem itemZ2A;
	private static ToolItem itemA2Z;
	private String m_queryRegString = "";
	
	
	static Spinner spinnerFontsize;
	static CCombo cbmFontName;
	private String m_errFilename = "";
	private static ShakeMouseDetector _ShakeMouseDetector;
		
	
	
	/**
	 * Clears the current result view and, unless stopping, reruns the last search so the results
	 * reflect the updated index.
	 */
	private void RefreshSearchResult(boolean bstop)
	{
	   // syncExec blocks the indexing thread until the table is emptied, so the new search cannot
	   // start while old rows are still shown.
	   Display.getDefault().syncExec(new Runnable() {
				public void run() {
					if(searchKey.isEmpty() == false) {
						myPageableTable.getTable().removeAll();
						txthitDetails.Clear();
						ChkShowlineNo.setVisible(true);
						ChkShowlineNo.setEnabled(false);
						spinnerFontsize.setVisible(false);
						cbmFontName.setVisible(false);
					}
				}
		});					

			// No new search for a blank key or for the translated "TextInit" text; in either case
			// the stop signal is set instead.
			if(!bstop && !searchKey.trim().isEmpty() && !innergetTranslate("TextInit").equals(searchKey))
		    {
				searchOption = UtilityClass.SearchOptionOnlySearch;
				 boolean bAsc = true;
				 // ListOrderIndex 0 means newest first, so file dates are sorted descending.
				 if(UtilityClass.ListOrderIndex == 0)
				 {
					 bAsc = false;
				 }
				 StartIndexThread(searchKey, searchOption,"filedate", bAsc, filterDlgData, "", "");
		    }	
			else
			{
				SetStopSignal(true);
			}
		
	}
	
	@Override
	public void OnCompleteNonRealTimeUpdateIndex(UtilityClass.TimeMode mode, boolean stopSignal) {
		final UtilityClass.TimeMode gmode = mode;
		final boolean bstop = stopSignal;		
		 
		Date now = new Date();
		long createTime = now.getTime();			
		// Records the completion time in epoch milliseconds as the newest index folder value
		// before results are refreshed.
		configclass.getInstance("config.xml").setNewestDataIndexFolderLong(createTime);
		
		RefreshSearchResult(bstop);
	}
	
	@Override
	public void OnCompleteUpdateIndex(final UtilityClass.TimeMode mode,
			boolean stopSignal, final boolean hasIndexTarget) {
		final UtilityClass.TimeMode gmode = mode;
		final boolean bstop = stopSignal;
		final boolean _hasIndexFile = hasIndexTarget;
		// Called from the indexing thread, so widget updates are posted to the UI thread; labels
		// are checked for disposal because the window may close first.
		Display.getDefault().asyncExec(new Runnable() 
		{
			public void run() 
			{
				if(_hasIndexFile)
				{
					if(bstop)
					{
						if(!statusLabel.isDisposed())
						{
						   statusLabel.setText(innergetTranslate("WillPause"));
						}
                      iconTray.setTipText(innergetTranslate("WillPause"), false);
					  // -1 is passed as progress while pausing, where no percentage applies.
					  updateGlobalStatus(innergetTranslate("WillPause"), -1);
					}
					else
					{
						if(!statusLabel.isDisposed())
						{
						  statusLabel.setText(innergetTranslate("UpdateComplete"));
						}
					  iconTray.setTipText(innergetTranslate("UpdateComplete"), false);
					  updateGlobalStatus(innergetTranslate("UpdateComplete"), 100);
					}
				}
				
				// Automatic shutdown applies only to runs in SPECIFIED_TIME mode, and only if the
				// user accepts the countdown dialog.
				if(configclass.getInstance("config.xml").getAutoShutdown() && gmode == UtilityClass.TimeMode.SPECIFIED_TIME)
				{
					if(UtilityClass.DebugMode)
						System.out.println("counting down to shutdown the computer................");
					// Config is saved before the dialog so settings survive if the machine shuts
					// down.
					configclass.getInstance("config.xml").Save();
					TimerShutDownDlg shutdownDlg = new TimerShutDownDlg(shlmain);
					shutdownDlg.open();
					if(shutdownDlg.ReturnShutdown())
					{
						 UtilityClass.shutdown();
						 if(UtilityClass.DebugMode)
						   System.out.println("counting down now................");
					}
				}
			}
		});
	}

	@Override
	public boolean OnSearchFinished(int distance, String queryRegString,
			List<MySummaryData> resultList, long time, boolean cancel, String strFilename, String strFileTime) 
	{
		
		// The progress bar is hidden whether or not the search was cancelled.
		Display.getDefault().asyncExec(new Runnable() 
		{
			public void run() 
			{
				if(!myPageableTable.getProgressBar().isDisposed())
			      myPageableTable.getProgressBar().setVisible(false);
			}
		});
		
		// A cancelled search leaves m_queryRegString and the table untouched and returns false.
		if(cancel)
		{
			if(UtilityClass.DebugMode)
			 System.out.println("OnSearchFinished: cancelled = true, key="+queryRegString);
			return false;
		}
		
		m_queryRegString = queryRegString;

		_OnSearchFinished(resultList, time, strFilename, strFileTime);
	
		if(UtilityClass.DebugMode)
		  System.out.println("m_queryRegString="+m_queryRegString+" searchKey="+searchKey);
		
		if(UtilityClass.DebugMode)
		  System.out.println("OnSearchFinished: cancelled = false, key="+queryRegString);
		
		// When file contents are not searched, a result whose query no longer matches the current
		// key returns false.
		if(bSearchContents==false && queryRegString.equals(searchKey) == false)
			return false;
		else
	        return true;
	}

	
	/**
	 * Sort buttons and their separator are always enabled or disabled together; callers enable
	 * them only when there are at least two results to order.
	 */
	private static void EnableSortToolbar(boolean b)
	{	
		itemA2Z.setEnabled(b);
		itemZ2A.setEnabled(b);
		itemTimeDown.setEnabled(b);
		itemTimeUp.setEnabled(b);
		itemTypeSortAsc.setEnabled(b);
		itemTypeSortDesc.setEnabled(b);	
	    separatorItem.setEnabled(b);
	}
	/**
	 * Sets the checked state of every sort button and the separator to the same value.
	 */
	private static void SelectSortToolbar(boolean b)
	{	
		itemA2Z.setSelection(b);
		itemZ2A.setSelection(b);
		itemTimeDown.setSelection(b);
		itemTimeUp.setSelection(b);
		itemTypeSortAsc.setSelection(b);
		itemTypeSortDesc.setSelection(b);	
	    separatorItem.setSelection(b);
	}	
	private void AsynPopulateTable(final List<MySummaryData> searchresult, String strFilename, String strFileTime)
	{
		final List<MySummaryData> result = searchresult;
		// The loader slices the full list per page; with PageSize 50, page 2 covers indices 100 to
		// 149, cut off at the list size. The total size is passed so the pager can count pages.
		myPageableTable.setPageLoader(new PageResultLoaderList<MySummaryData>(searchresult) {

			@Override
			public PageResult<MySummaryData> loadPage(PageableController pageable) {
				if(UtilityClass.DebugMode)
				  System.out.println("set pageloader...");
				
				int pageNo = pageable.getCurrentPage();

                                int pageSize = UtilityClass.PageSize;
                                   
                                pageable.setPageSize(pageSize);
				if(UtilityClass.DebugMode)
				  System.out.println("current page:"+pageNo);

				List<MySummaryData> list = new ArrayList<MySummaryData>();
				
				for (int i = pageNo * pageSize; i < Math.min(pageNo * pageSize + pageSize, result.size()); i++) 
				{
                        MySummaryData a = result.get(i);
					    list.add(a);
				}
				PageResult<MySummaryData> resul = new PageResult<MySummaryData>(list, result.size());
				return resul;
			}
		});
		
		boolean bfound = false;
		int pageNo = 0;
		int i=0;
		int irow = 0;
		// The file to highlight matches on both file ID and time; an empty name skips the lookup
		// and shows page 0.
		if(!strFilename.isEmpty())
		{
			//to find the table row for the file to highlight it
			for( i=0;i<result.size();i++)
			{
			   MySummaryData data = result.get(i);				   
			   if(data.fileID.equals(strFilename) && data.time.equals(strFileTime))
			   {
			     bfound = true;
		         break;
			   }				   
			}
			if(bfound)
			{
				// Maps the list index to page and row; with PageSize 50, index 123 gives page 2,
				// row 23.
				pageNo = i/UtilityClass.PageSize;
				irow = i%UtilityClass.PageSize;
			}
		}
		
		// The page must be set and loaded before the row is selected, since the selection index is
		// relative to the loaded page.
		myPageableTable.setCurrentPage(pageNo);
		myPageableTable.refreshPage();
		if(bfound)
		{
			myPageableTable.getTable().getInnerTable().setSelection(irow);
		    System.out.println("highlight  found:"+irow);
		}
		else
		    System.out.println("highlight row : not found" + strFilename);
		
		// Ensure scrollbars are hidden after table update
		Display.getDefault().timerExec(100, new Runnable() {
			@Override
			public void run() {
				if (myPageableTable != null && !myPageableTable.isDisposed()) {
					try {
						Table innerTable = myPageableTable.getTable().getInnerTable();
						if (innerTable != null && !innerTable.isDisposed()) {
							hideTableScrollbars(innerTable);
							// Also hide scrollbars in MyTable if it's the inner table
							if (innerTable instanceof ui.MyTable) {
								if (innerTable.getVerticalBar() != null) {
									innerTable.getVerticalBar().setVisible(false);
								}
								if (innerTable.getHorizontalBar() != null) {
									innerTable.getHorizontalBar().setVisible(false);
								}
							}
						}
					} catch (Exception e) {
						UtilityClass.OutputLogFile("Hide scrollbars after search error: " + e.getMessage());
					}
				}
			}
		});
		
		if(!statusLabel.isDisposed())
		{
		   if(UtilityClass.DebugMode)
		     System.out.println("statusLabel.setData");
		   statusLabel.setData("time", "");
		}
	}
	
	/**
	 * Resets the count and toolbar and loads an empty list, which leaves the table on page 0 with
	 * no highlight.
	 */
	private void _onReset()
	{
		nCount = 0;
		this.SetStopSignal(false);
		this.SetSearchBtnText(false);
		EnableSortToolbar(false);
		List<MySummaryData> result = new ArrayList<MySummaryData>();
		AsynPopulateTable(result, "", "");
	}
	
	private void _OnSearchFinished(final List<MySummaryData> resultlist, long millis, String strFile, String strFileTime) 
	{	
		// nCount is static and is read inside the UI runnable below to decide whether sorting is
		// offered.
		nCount = resultlist.size();
		final List<MySummaryData> result = resultlist;
		final String strFilename = strFile;
		final String _strFileTime = strFileTime;

		// Converts milliseconds to seconds for display; 1530 ms becomes 1.53.
		double time = millis;
		time = time/1000;

		if(UtilityClass.DebugMode)
		  System.out.println("search takes " + time);
		
		final String strTime = String.format(innergetTranslate("StatusSec"), time);

		this.SetStopSignal(true);
		
		// syncExec keeps the search thread waiting until the table is populated.
		Display.getDefault().syncExec(new Runnable() 
		{
			 public void run() 
	         { 
				SetSearchBtnText(true);
			 	if(nCount > 1) {	
					EnableSortToolbar(true);
				} else {
					EnableSortToolbar(false);	
				}
							
				if(!statusLabel.isDisposed())
			    {
				  statusLabel.setData("time", strTime);
			    }
			   AsynPopulateTable(result, strFilename, _strFileTime);
		     }
		});

	}
	
	
	@Override
	public void OnBeginCreatedFileIndex(final String filename, final int iTotalFileNo, final int iCurrentNo, final boolean stopSignal) 
	{
		sFilename = filename;
		final boolean isStop = stopSignal;
		final int iCur = iCurrentNo;
		final int iTotal = iTotalFileNo;
		Display.getDefault().asyncExec(new Runnable() 
		{
			public void run() 
			{
				if(isStop)
				{
					if(!statusLabel.isDisposed())
					{
					  statusLabel.setText(innergetTranslate("WillPause"));
					}
					iconTray.setTipText(innergetTranslate("WillPause"), false);
				  mainUI.onCancelIndexing();
				  updateGlobalStatus(innergetTranslate("WillPause"), -1);
				}
				else
				{
					// A total of 0 counts as complete; otherwise the cast avoids integer division,
					// so 1 of 4 gives 0.25 and "25%". The ratio is clamped to 1.0.
					double ratio = iTotal == 0 ? 1.0 : (double) iCur/iTotal;
					if (ratio > 1.0)
						ratio = 1.0;
					String actualResult = MessageFormat.format("{0,number,percent}", ratio);
					if(UtilityClass.DebugMode)
					{
						System.out.println("iCur=" + iCur + " iTotal=" + iTotal + "ratio=" + actualResult);
					}
					
					String strProgress = actualResult+innergetTranslate("IconProgress");
					
					if(!statusLabel.isDisposed())
					{
					  statusLabel.setText(strProgress +" "+ sFilename+innergetTranslate("IndexCreating"));
					}
					if(!myPageableTable.getProgressBar().isDisposed())
					  myPageableTable.getProgressBar().setSelection((int)(ratio*100));
					updateGlobalStatus(strProgress +" "+ sFilename+innergetTranslate("IndexCreating"), (int)(ratio*100));
				}
			}
		});
		
	}

	@Override
	public void OnSkipCreatingFileIndex(final String filename) 
	{
		sFilename = filename;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if(!statusLabel.isDisposed())
				{
				  statusLabel.setText(sFilename+innergetTranslate("IndexSkipped"));
				}
			}
		});
	}

	@Override
	public void OnEndCreatedFileIndex(final String filename,final int iTotalFileNo, final int iCurrentNo,final boolean stopSignal) 
	{
		sFilename = filename;
		final double iTotal = iTotalFileNo;
		final double iCur = iCurrentNo;
		final boolean isStop = stopSignal;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if(isStop)
				{
					if(!statusLabel.isDisposed())
					{
					   statusLabel.setText(innergetTranslate("WillPause"));
					}
                  iconTray.setTipText(innergetTranslate("WillPause"), false);
				  mainUI.onCancelIndexing();
				  updateGlobalStatus(innergetTranslate("WillPause"), -1);
				}
				else
				{		
					double ratio = iTotal == 0 ? 1.0 : iCur/iTotal;
					if (ratio > 1.0)
						ratio = 1.0;
					String actualResult = MessageFormat.format("{0,number,percent}", ratio);
					String strProgress = actualResult+innergetTranslate("IconProgress");
					// Unlike the begin event, the end event also puts the percentage in the tray
					// tooltip.
					iconTray.setTipText(strProgress, false);
					if(!statusLabel.isDisposed())
					{
	  				  statusLabel.setText(strProgress +" "+ sFilename+innergetTranslate("IndexCreated"));
					}
					if(!myPageableTable.getProgressBar().isDisposed())
					  myPageableTable.getProgressBar().setSelection((int)(ratio*100));
					updateGlobalStatus(strProgress +" "+ sFilename+innergetTranslate("IndexCreated"), (int)(ratio*100));
				}
			}
		});
	}

	
	/**
	 * Fills the progress bar when indexing stops, so a paused run does not look partly done.
	 */
	private void onCancelIndexing()
	{
		if(!myPageableTable.getProgressBar().isDisposed())
		   myPageableTable.getProgressBar().setSelection(100);
	}

	@Override
	public void OnCreateDirIndexFinished(int iRet, int searchOption) 
	{
    	if(UtilityClass.DebugMode)
    		System.out.println("OnCreateDirIndexFinished");
		final int iret = iRet;
		
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				if(UtilityClass.DebugMode)
		    		System.out.println("OnCreateDirIndexFinished run syncExec");
				mainUI.SetStopSignal(true);
				SetSearchBtnText(true);
				int bSkip = 0;
				
				// A return value of 1 means indexing was cancelled; progress is stored as "0".
				if(iret == 1)//cancelled
				{
					if(UtilityClass.DebugMode)
			    		System.out.println("OnCreateDirIndexFinished run syncExec progress 0");
					configclass.getInstance("config.xml").setProgress("0");
					if(shlmain != null && !shlmain.isDisposed())
					{
						MessageBox messageBox = new MessageBox(shlmain, SWT.OK | SWT.ICON_INFORMATION);
						messageBox.setText(innergetTranslate("Info"));
						messageBox.setMessage(innergetTranslate("MdmTool_FileCancelled"));
					}
				}
				else
    	        {
					if(UtilityClass.DebugMode)
			    		System.out.println("OnCreateDirIndexFinished run syncExec progress 100");
					// On success the error file name and error index are cleared, so the stop file
					// saved below is empty.
					m_errFilename = "";
					configclass.getInstance("config.xml").setProgress("100");
					configclass.getInstance("config.xml").setErrFileIndex(0);
					
					if(!statusLabel.isDisposed())
					{
					  statusLabel.setText(innergetTranslate("DirIndexCreated"));
					}
					if(!myPageableTable.getProgressBar().isDisposed())
				    myPageableTable.getProgressBar().setSelection(100);
				    updateGlobalStatus(innergetTranslate("DirIndexCreated"), 100);
				    iconTray.setTipText(innergetTranslate("DirIndexCreated"), true);
				    iconTray.setTipText(innergetTranslate("DirIndexCreated"), false);
					if(configclass.getInstance("config.xml").getResidentMode() == UtilityClass.TimeMode.SERVICE.ordinal())
					{
						String strCmd = UtilityClass._runService;
						try
						{
							// In service resident mode the service command is started through the
							// Windows command shell; a launch failure is only printed.
							Runtime.getRuntime().exec("cmd /c start "+strCmd);
						} catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
    	        }
				
				// These values are saved on both paths so the next run can read how this one
				// ended.
				configclass.getInstance("config.xml").setSkipFlag(bSkip);
				configclass.getInstance("config.xml").setStopFile(m_errFilename);
				configclass.getInstance("config.xml").setLastTimeReturnVal(iret);
				configclass.getInstance("config.xml").Save();
				// Folder monitoring restarts only for the tray program and only if
				// appExitIndicator returns false.
				if(!appExitIndicator() && "1".equals(configclass.getInstance("config.xml").getIsTrayProgram()))
	      		   iconTray.StartMonitorFolders();
			}
		});
	}
	/**
	 * Returns true when there is no shake detector or it has ended, and false while a detector is
	 * still running.
	 */
	public static boolean appExitIndicator() 
	{
		boolean bRet = false;
		if(_ShakeMouseDetector == null || _ShakeMouseDetector.getIsEnd())
		{
			bRet = false;
		}
		else
		{
			bRet = true;
		}
		
		return !bRet;
	}
	
	public void createTextPopupMenu() {
	}
	/**
	 * Shows the out-of-memory message for a single file, then launches AdminMix.jar with "nopara"
	 * in a new process and closes the tray.
	 */
	public static void MemErrOnCreateSingleFile(final String filename) {
		final String _filename = filename;
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				try
				{
					MessageBox messageBox = new MessageBox(shlmain, SWT.OK | SWT.ICON_INFORMATION);
					messageBox.setText(innergetTranslate("Info"));
					messageBox.setMessage(innergetTranslate("MdmTool_OutofMemorySingle")+_filename);
					messageBox.open();
					
					String[] cmdline;
					String strJavaPath = UtilityClass.getJavaExePath();
					// With no resolved Java path, "javaw" is looked up on the system path.
					if(strJavaPath == null)
					{
					  cmdline = new String[] {"javaw","-jar","AdminMix.jar", "nopara"};
					}
					else
					{
						 cmdline = new String[] {strJavaPath,"-jar","AdminMix.jar", "nopara"};
					}

					Runtime.getRuntime().exec(cmdline);
					iconTray.exitIconTray(true);
				} catch (Exception e) {
					// Any failure while showing the message or relaunching is logged, and the tray
					// stays open.
					UtilityClass.OutputLogFile("MemErrOnCreateSingleFile:"+e.getMessage());
				}
			}
		});
	}



}
