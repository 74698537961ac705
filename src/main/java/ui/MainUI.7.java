package ui;

import biz.Certificate;
import biz.DocPreview;
import biz.ExcelPreview;
import biz.FilterDlgData;
import biz.HttpServer;
import biz.Notification;
import biz.PDFPreview;
import biz.PPTPreview;
import biz.PPTXPreview;
import biz.RecentList;
import biz.SearchBiz;
import biz.configclass;
import biz.searchFolder;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

public class MainUI implements InterfaceAsynSearchDisplayEvent,
		InterfaceTableEvent, InterfaceTextEvent, KeyBoardEventInter,
		ShakeMouseEventInter, InterfaceUI
{
	private static MyPageableTable myPageableTable;
	private static Shell shlmain;
	private static CompositeSearchText compositeText;
	static boolean bSearchContents = true;

	private String m_queryRegString = "";
	private static String message = "";

	private static Notification news;

	private static MyBrowser browser;

	private static boolean AsynStop = true;

	private static UIGeneral UIGen;

	private static void InitConfig() {
		try {
			UtilityClass.verType = UtilityClass.verType_SearchPro;

			// A config file that is missing or shorter than 10 bytes counts as damaged. It is
			// restored from config.xml.tmp only if that copy exists; otherwise loading goes on
			// without it.
			File file = new File("config.xml");
			boolean configValid = true;
			if (!file.exists())
				configValid = false;
			else if (file.length() < 10)
				configValid = false;
			// restore a damaged or missing config from its temporary copy
			if (configValid == false) {
				File newFile = new File("config.xml.tmp");
				if (newFile.exists())
					FileUtils.copyFile(newFile, file);
			}
			// mainUI and _sf must exist before configclass fills _sf from the config, and before
			// the language and index steps below read it.
			mainUI = new MainUI();
			_sf = new searchFolder();

			configclass.getInstance("config.xml");
			configclass.getInstance("config.xml")
					.getSearchFolder(_sf);

			InitLanguage();
			
			// Migrate index data when no index is configured yet
			if (_sf.getIndexNumber() == 0) {
				migrateIndexData();
			}

			// UIGen is initialised only after _sf holds the configured folders and any migrated
			// index data.
			UIGen = new UIGeneral();
			UIGen.init(_sf);
			
			//计算TableHeight
			int itableHeight = configclass.getInstance("config.xml").getConfigyTableHeight();
			// A stored height of 0 means no height is configured, so it is measured from the
			// current font instead.
			if(itableHeight == 0){
				UtilityClass.tableHeight = CalculateTableHeight();		
			}else{
				UtilityClass.tableHeight = configclass.getInstance("config.xml").getTableHeight();
			}
			
			//get debug mode,and print os info
			UtilityClass.DebugMode = configclass.getInstance(
					"config.xml").getDebugMode();
			UtilityClass.PageSize = configclass.getInstance("config.xml").getPageSize();
			// GoogleOnly is true only when the web search option is exactly "1". A null option
			// throws here and skips the rest of the start-up steps.
			UtilityClass.GoogleOnly = configclass.getInstance(
					"config.xml").getWebSearchOption().equals("1") ? true : false;
			UtilityClass.OutputLogFile(UtilityClass.getOSInfo());
			UtilityClass.initSecurity();

			Certificate.init(configclass.getInstance("config.xml").getVer());

			news = new Notification();
			message = news.AnyNews();
			HttpServer.setViewable(true);
			// The port actually in use is read back after start and written to the config, so the
			// config always holds the running server's port.
			HttpServer.HttpServerInit("public","/public",0);
			HttpServer.HttpServerStart();
			configclass.getInstance("config.xml").setHttpPort(HttpServer.getHttpServerPort());
		} catch (Exception e) { 
			e.printStackTrace();
			UtilityClass.ErrMsgFromShell(shlmain, "Exception happened in reading the config.xml," + e.getLocalizedMessage());
		}
	}
	
	/**
	 * Row height is one "file" line in a font one point larger, plus three lines in the normal
	 * font, plus 4 pixels of padding. For example, lines of 15, 14, 14 and 14 give 15+14+14+14+4 =
	 * 61. It needs shlmain to exist, because the GC is built on it.
	 */
	private static int CalculateTableHeight(){
		//计算字体高度
	    GC gc = new GC(shlmain);
	    FontData [] fd = gc.getFont().getFontData ();
	    float oldFontHeight = fd[0].height;
	    fd[0].height +=1 ;
	    Font f = new Font (Display.getDefault(), fd);	    
	    gc.setFont (f);
	    Point p1 = gc.textExtent("file");
	    f.dispose();
	    // The same FontData array is reused, so its height must be put back before the normal font
	    // is created.
	    fd[0].height =  oldFontHeight;
	    Font oldf = new Font (Display.getDefault(), fd);
	    gc.setFont(oldf);
	    Point p2 = gc.textExtent("des1");
	    Point p3 = gc.textExtent("des2");
	    Point p4 = gc.textExtent("path");
	    gc.dispose();
	    return p1.y + p2.y + p3.y + p4.y + 4;
	}

	
	// ////////////////////////Licence////////////////////////////////////////////////////

	@Override
	public UtilityClass.INIT_STATE Licjudge() {
		// test 版本
		if (UtilityClass.bIsTestVer)
			return UtilityClass.INIT_STATE.TRIAL_PERIOD;

		// A non-empty licence that validates wins over the trial check. An empty or invalid one
		// falls through to the trial days.
		String strLic = configclass.getInstance("config.xml").getl();
		if (!strLic.isEmpty()) {
			if (checkCertificate(strLic)) {
				return UtilityClass.INIT_STATE.VALID_LICENSE;
			}
		}

		long overdays = configclass.getInstance("config.xml").dl4t();
		// Zero days left still counts as trial; only a negative value is overdue.
		if (overdays < 0) {
			return UtilityClass.INIT_STATE.TRIAL_OVERDUE;
		} else {
			return UtilityClass.INIT_STATE.TRIAL_PERIOD;
		}
	}

	/**
	 * Any exception during validation is treated as an invalid licence, never as a crash.
	 */
	private static boolean checkCertificate(String strLic) {
		boolean bRet = false;
		try {
			bRet =  Certificate.ValidateCertificate(strLic);
		} catch (Exception e) {
			if(UtilityClass.DebugMode)
				System.out.println(e.getMessage());
		}
		return bRet;
	}


	public void OnOpenAbstractText(String fileId, String fileTime){
		try {
			UtilityClass.OutputLogFile("OnOpenAbstractText");
			// Runs only for content searches with a non-empty key. searchKey starts as "", so
			// nothing is shown before the first search.
			if (bSearchContents == true && !searchKey.isEmpty()) {
				
				//here, we should convert the search key to non form,但不能把双引号也去掉
				String searchKey1 =searchKey.replace(" AND", "");
				String searchKey2 =searchKey1.replace(" OR", "");
				UtilityClass.OutputLogFile("ShowSelectedTextRanges_thread");
				txthitDetails.ShowSelectedTextRanges_thread(fileId, m_queryRegString, -1, _sf, searchKey2, fileTime, bSearchContents);
			}
		} catch (Exception e) {
			UtilityClass.OutputLogFile("OnOpenAbstractText:" + e.getMessage());

		}
	}
	
	// Browse Prev
	
	public boolean hasPrevious(String strfile){
		// Returns false for an empty name, an extension without paging, or when no preview of that
		// type has been opened yet. doc previews are never paged here.
		boolean bRet= false;
		String strExt = UtilityClass.getFileExtension(strfile);
		if (!strfile.isEmpty()) {
			if ("pdf".equalsIgnoreCase(strExt)) {
				if(pd != null){
					return pd.hasPrevious();
				}
			} else if ("xls".equalsIgnoreCase(strExt) || "xlsx".equalsIgnoreCase(strExt)) {
				if(ep != null){
					return ep.hasPrevious();
				}
			}else if("ppt".equalsIgnoreCase(strExt)){
				if(pt != null){
					return pt.hasPrevious();
				}
			}else if("pptx".equalsIgnoreCase(strExt)){
				if(ptx != null){
					return ptx.hasPrevious();
				}
			}
		}
		return bRet;
	}
	
	public boolean hasNext(String strfile){
		boolean bRet= false;
		String strExt = UtilityClass.getFileExtension(strfile);
		if (!strfile.isEmpty()) {
			if ("pdf".equalsIgnoreCase(strExt)) {
				if(pd != null){
					return pd.hasNext();
				}
			} else if ("xls".equalsIgnoreCase(strExt) || "xlsx".equalsIgnoreCase(strExt)) {
				if(ep != null){
					return ep.hasNext();
				}
			}else if("ppt".equalsIgnoreCase(strExt)){
				if(pt != null){
					return pt.hasNext();
				}
			}else if("pptx".equalsIgnoreCase(strExt)){
				if(ptx != null){
					return ptx.hasNext();
				}
			}
		}
		return bRet;
	}

	/**
	 * Pages the preview object made by the last OnclickPDFPreview call for that type. Any
	 * exception is swallowed and the browser keeps its current page.
	 */
	public void BrowsePrevious(String strfile){
		String strExt = UtilityClass.getFileExtension(strfile);
		String strHtml;
		try {
			if ("pdf".equalsIgnoreCase(strExt)) {
				if(pd != null){
					strHtml = pd.Previous(strfile);
					browser.setURL(strHtml, strfile);
				}
			} else if ("xls".equalsIgnoreCase(strExt) || "xlsx".equalsIgnoreCase(strExt)) {
				if(ep != null){
					strHtml = ep.Previous(strfile);
					browser.setURL(strHtml, strfile);
				}
			}else if("ppt".equalsIgnoreCase(strExt)){
				if(pt != null){
					strHtml = pt.Previous(strfile);
					browser.setURL(strHtml, strfile);
				}
			}else if("pptx".equalsIgnoreCase(strExt)){
				if(ptx != null){
					strHtml = ptx.Previous(strfile);
					browser.setURL(strHtml, strfile);
				}
			}
		} catch (Exception e1) {
		}
	}
	
	public void BrowseNext(String strfile){
		String strExt = UtilityClass.getFileExtension(strfile);
		String strHtml;
		try {
			if ("pdf".equalsIgnoreCase(strExt)) {
				if(pd != null){
					strHtml = pd.Next(strfile);
					browser.setURL(strHtml, strfile);
				}
			} else if ("xls".equalsIgnoreCase(strExt) || "xlsx".equalsIgnoreCase(strExt)) {
				if(ep != null){
					strHtml = ep.Next(strfile);
					browser.setURL(strHtml, strfile);
				}
			}else if("ppt".equalsIgnoreCase(strExt)){
				if(pt != null){
					strHtml = pt.Next(strfile);
					browser.setURL(strHtml, strfile);
				}
			}else if("pptx".equalsIgnoreCase(strExt)){
				if(ptx != null){
					strHtml = ptx.Next(strfile);
					browser.setURL(strHtml, strfile);
				}
			}
		} catch (Exception e1) {
		}
	}	

	/**
	 * Each field holds the last preview of its type and is replaced on every preview click. The
	 * Browse methods depend on these fields.
	 */
	PDFPreview pd = null;
	ExcelPreview ep = null;
	DocPreview wd = null;
	PPTPreview pt = null;
	PPTXPreview ptx = null;
	
	public void OnclickPDFPreview(String fileId) {
		UtilityClass.OutputLogFile("Show Preview -start");
		try {
			String strExt = UtilityClass.getFileExtension(fileId);
				// The text view is switched to preview mode before loading, even for unsupported
				// formats.
				txthitDetails.GetDataProvider().TextModeChanged(
						UtilityClass.ViewType.PreviewView);
				if ("pdf".equalsIgnoreCase(strExt)) {
					pd = new PDFPreview();
					String html = pd.previewFile(fileId);
					browser.setURL(html, fileId);
				} else if ("xls".equalsIgnoreCase(strExt) || "xlsx".equalsIgnoreCase(strExt)) {
					ep = new ExcelPreview();
					String html = ep.previewFile(fileId);
					browser.setURL(html, fileId);
				}else if("doc".equalsIgnoreCase(strExt)){
					wd = new DocPreview();
					String html = wd.previewFile(fileId);
					browser.setURL(html, fileId);
				}else if("ppt".equalsIgnoreCase(strExt)){
					pt = new PPTPreview();
					String html = pt.previewFile(fileId);
					browser.setURL(html, fileId);
				}else if("pptx".equalsIgnoreCase(strExt)){
					ptx = new PPTXPreview();
					String html = ptx.previewFile(fileId);
					browser.setURL(html, fileId);
				}else if("txt".equalsIgnoreCase(strExt)){
					// Plain text and HTML files are handed to the browser by path, with no
					// conversion.
					browser.setURL(fileId, fileId);
				}else if("htm".equalsIgnoreCase(strExt) || "html".equalsIgnoreCase(strExt)){
					browser.setURL(fileId, fileId);
				}else{
					browser.setNotSupportText(innergetTranslate("NotsupportedFormat"), fileId);
				}
		} catch (Exception e) {
				browser.setNotSupportText(innergetTranslate("ErrorInPreview"), fileId);
			UtilityClass.OutputLogFile("OnclickFileText:" + e.getMessage());
		}		
	}
	
	@Override
	public void OnclickFileText(String fileId, String fileTime) {
		UtilityClass.OutputLogFile("OnclickFileText-start");
		try {
			if (bSearchContents == true && !searchKey.isEmpty()) {
				//here, we should convert the search key to non form,但不能把双引号也去掉
				String searchKey1 = searchKey.replace(" AND", "");				
				String searchKey2 = searchKey1.replace(" OR", "");
				txthitDetails.setShowLineNo(ChkShowlineNo.getSelection());
				UtilityClass.OutputLogFile("OnclickFileText-setShowLineNO");
				txthitDetails.ShowFullText_thread(fileId, m_queryRegString, -1,
						_sf, searchKey2, fileTime, bSearchContents);
			}
			// For a file-name search, the content search is initialised before the full text is
			// shown. The text is shown with an empty key, so nothing is highlighted.
			if (bSearchContents == false && FileCanbeTexted()) {// if not searching
																// contents and
																// the file can
																// be shown as
																// text, show
																// the full text
				SearchBiz searchBiz = new SearchBiz();
				boolean searchFullResults = searchBiz.initFileContentsSearch(0, _sf, _sf.getCurrentIndexName());
				if (searchFullResults) {
					txthitDetails.setShowLineNo(ChkShowlineNo.getSelection());
					txthitDetails.ShowFullText_thread(fileId, m_queryRegString,
							-1, _sf, "", fileTime, bSearchContents);
				}
			}
		} catch (Exception e) {
			UtilityClass.OutputLogFile("OnclickFileText:" + e.getMessage());

		}
	}

	@Override
	public void OnclickIcon(String filename, String fileTime) {
		try {
			if (bSearchContents == true && !searchKey.isEmpty()) {				
				//here, we should convert the search key to non form,但不能把双引号也去掉
				String searchKey1 = searchKey.replace(" AND", "");				
				String searchKey2 = searchKey1.replace(" OR", "");
				txthitDetails.ShowMatchedLines_thread(filename, m_queryRegString,
						_sf, searchKey2, fileTime);
			}
		} catch (Exception e) {
			UtilityClass.OutputLogFile("OnclickIcon:" + e.getMessage());

		}

	}

	private static MyText txthitDetails;
	private static SearchText txtSearchString;
	private ArrayList<String> pathFilter = new ArrayList<String>();
	private static FilterDlgData filterDlgData = null;

	@Override
	public void OnFilterSearch(String[] files) {
		// files must not be null. An empty array clears the path filter.
		String[] items = files;
		pathFilter = new ArrayList<String>();
		if (items.length > 0)
			Collections.addAll(pathFilter, items);

		compositeText.UpdateFileFitlerLabel(pathFilter.size());
		
		// The filter dialog data is created once and kept. Every call hands it a new list, so a
		// list passed earlier is never changed afterwards.
		if(filterDlgData == null){
			filterDlgData = new FilterDlgData();
			filterDlgData.init();
		}			
		filterDlgData.setPathFilter(pathFilter);
		Search();
	}

	@Override
	public void OnBeforeCreateDirIndex(String strInclude, String strExclude,boolean stopSignal) {
		final String strDirTemp = strInclude;
		final boolean isStop = stopSignal;
		// Called from the indexing thread, so the UI is updated through asyncExec. The label is
		// checked for disposal because the window may close before the runnable runs.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (isStop) {
					if (!statusLabel.isDisposed())
						statusLabel.setText(innergetTranslate("WillPause")
								+ strDirTemp);
					iconTray.setTipText(
							innergetTranslate("WillPause") + strDirTemp,false);
					updateGlobalStatus(
							innergetTranslate("WillPause") + strDirTemp, -1);
				} else {
					if (!statusLabel.isDisposed())
						statusLabel.setText(strDirTemp
								+ innergetTranslate("IndexCreating"));
					iconTray.setTipText(strDirTemp
							+ innergetTranslate("IndexCreating"),true);
					iconTray.setTipText(strDirTemp
							+ innergetTranslate("IndexCreating"),false);
					updateGlobalStatus(strDirTemp + innergetTranslate("IndexCreating"), 0);
				}
			}
		});

	}

	@Override
	public void OnBeforeSearchDirIndex(String strkey, boolean stopSignal) {
		final boolean isStop = stopSignal;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (isStop) {
					if (!statusLabel.isDisposed())
						statusLabel.setText(innergetTranslate("WillPause"));
					iconTray.setTipText(innergetTranslate("WillPause"),false);
				} else {
					if (!myPageableTable.getProgressBar().isDisposed())
						myPageableTable.getResultComposite().overrideProgressBar(2);
				}
			}
		});
	}

	@Override
	public void OnMouseShaked() {
		// A mouse shake only restores the window when running as a tray program ("1") and the
		// shell is hidden.
		if ("1".equals(configclass.getInstance(
				"config.xml").getIsTrayProgram())) {
			if (shlmain != null && !shlmain.isVisible())
				mainUI.DoubleClickCtrl();
		}
	}

	@Override
	public void OnPressCtrlA() {
		int iItemCnt = myPageableTable.getTable().getSelection().length;
		if (!statusLabel.isDisposed())
			statusLabel.setText(String.valueOf(iItemCnt)
					+ innergetTranslate("fileselected"));
	}

	private boolean isOpenandSearchState() {
		TableItem[] curTableItem = myPageableTable.getTable().getSelection();
		boolean bRet = true;

		// Needs a non-empty selection whose first row has text.
		if (curTableItem == null)
			bRet = false;
		else if (curTableItem.length == 0)
			bRet = false;
		else if (curTableItem[0] == null)
			bRet = false;
		else if (curTableItem[0].getText().isEmpty())
			bRet = false;

		if (bRet) {
			bRet = false;
			String filename = curTableItem[0].getText(0);
			// Only a single term with no spaces qualifies, and not an empty pair of quotes. It
			// also must be a content search on a pdf, doc, docx, ppt, pptx, xls or xlsx file.
			if (bSearchContents == true && searchKey != null // if search for
																// content, and
																// is one key
																// word, not
																// quotes
					&& !searchKey.contains(" ") && !searchKey.equals("\"\"")) {
				String strKey = searchKey;
				if (strKey.startsWith("\"") && strKey.endsWith("\"")) {
					strKey = searchKey.substring(1, searchKey.length() - 1);
				}
				if (UtilityClass.isType(filename, "pdf")
						|| UtilityClass.isType(filename, "doc")
						|| UtilityClass.isType(filename, "docx")
						|| UtilityClass.isType(filename, "ppt")
						|| UtilityClass.isType(filename, "pptx")
						|| UtilityClass.isType(filename, "xls")
						|| UtilityClass.isType(filename, "xlsx"))
					bRet = true;
			}
		}
		return bRet;
	}

	private static RecentList recentList = null;
	private static Label statusLabel;
	private static String searchKey = "";
	public static Label btnSearch;
	private static MainUI mainUI = null;
	static Button ChkShowlineNo;
	private static searchFolder _sf;

	@Override
	public void OnclickFileDetail(String filename, String filetime,
			boolean isSearch) {
		try {
				UtilityClass.openFile(bSearchContents,searchKey,filename,isSearch);
			// Added to the recent list only if openFile does not throw. The mode is stored as "1"
			// for content search and "0" otherwise.
			recentList.Add(filename, filetime, txtSearchString.getText(),
					_sf.getCurrentIndexName(), bSearchContents ? "1" : "0", true);// add to the recent list
		} catch (Exception e) {
			UtilityClass.OutputLogFile("OnclickFileDetail:" + e.getMessage());
		}
	}

	@Override
	public boolean OnFindLineData(MySummaryData data, boolean stopSignal) {
		boolean bRet = true;
		final MySummaryData sSummaryData = data;

		if (bRet) {
			// syncExec blocks the search thread until the label shows the found file. The method
			// always returns true, so the search is never stopped here.
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					Label st = myPageableTable.getPagenationLabel();
					if (st != null && !st.isDisposed())
						st.setText(innergetTranslate("found")
								+ sSummaryData.fileID);
				}
			});
		}
		bRet = true;
		return bRet;
	}

	@Override
	public boolean stop() { 
		// AsynStop starts as true, meaning no search is running.
		return AsynStop;
	}

	@Override
	public void setStop(boolean b) {
		AsynStop = b;
	}

	@Override
	public void UponThreadEnd() {
		SetStopSignal(true);
	}

	/**
	 * The button stays enabled in both states; only its tooltip switches between Search and Pause.
	 */
	private static void SetSearchBtnText(boolean stop) {
		if (stop) {
			if (!btnSearch.isDisposed()) {
				btnSearch.setToolTipText(innergetTranslate("Search"));
				btnSearch.setEnabled(true);
			}
		} else {
			if (!btnSearch.isDisposed()) {
				btnSearch.setToolTipText(innergetTranslate("Pause"));
				btnSearch.setEnabled(true);
			}
		}
	}

	@Override
	public void OnBizInit(String strErr) {
		// strErr is a translation key, not display text.
		final String strFolderErr = innergetTranslate(strErr);
		SetStopSignal(true);
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (!statusLabel.isDisposed())
					statusLabel.setText(strFolderErr);
				// The modal box opens inside the async runnable and holds the UI thread until it
				// is dismissed.
				MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
				messageBox.setText(innergetTranslate("Info"));
				messageBox.setMessage(strFolderErr);
				messageBox.open();
			}
		});
	}

	@Override
	public void onCreateCurrentImage(String filename) {
		final String text = innergetTranslate("CreateCurrentImage") + filename;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (!statusLabel.isDisposed())
					statusLabel.setText(text);
			}
		});
	}

	@Override
	public void OnBeginNonRealItemIndexing() {
		final String text = innergetTranslate("BeginNonRealTimeIndexing");
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (!statusLabel.isDisposed())
					statusLabel.setText(text);
			}
		});
	}

	@Override
	public void OnCreateSnapshot(String filename) {
		final String text = innergetTranslate("ReadingFile") + filename;
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if (!statusLabel.isDisposed())
					statusLabel.setText(text);
			}
		});
	}

}
