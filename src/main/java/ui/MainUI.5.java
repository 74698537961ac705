package ui;

import biz.Certificate;
import biz.FilterDlgData;
import biz.HttpServer;
import biz.RecentList;
import biz.UnhandledFileListWrapper;
import biz.configclass;
import biz.loggerWrapper;
import biz.searchFolder;
import java.io.File;
import java.net.ServerSocket;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class MainUI implements InterfaceAsynSearchDisplayEvent, InterfaceTableEvent, InterfaceTextEvent,
		KeyBoardEventInter, ShakeMouseEventInter, InterfaceUI {
	private static MyPageableTable myPageableTable;
	private static MyText txthitDetails;
	private static Composite leftPaneComp;
	private static Composite leftrightComp;
	private static Composite mainComposite;// this is the root composite
	private static SashForm sash;
	
	static Button ChkShowlineNo;
	private static Shell shlmain;
	/**
	 * This is the single instance that the static handlers forward to.
	 */
	private static MainUI mainUI = null;
	private static int searchOption;
	public static ServerSocket socket = null;
	private static searchFolder _sf;


	//--
	private static String strMenuSortbyTimeAscending = "SortbyTimeAscending";
	private static String strMenuSortbyTimeDescending = "SortbyTimeDescending";
	private static String strMenuSortbyTypeAsc = "SortbyTypeAsc";
	private static String strMenuSortbyTypeDesc = "SortbyTypeDesc";
	private static String strMenuSortbyFileDesc = "SortbyFileDesc";
	private static String strMenuSortbyFileAsc = "SortbyFileAsc";
	// changes the sash style: draws a vertical line in the middle of each sash of the SashForm
	private static void customizeSashControls(SashForm sashForm, Color sashLineColor) {
		
        // 参数验证
		if(sashForm==null||sashForm.isDisposed()) 
			return;		
        if (sashLineColor == null || sashLineColor.isDisposed()) {
            return;
        }
        
        // 获取SashForm的所有子控件
        Control[] children = sashForm.getChildren();
        if (children == null) 
        	return;
        //====
        
        for (Control child : children) {
            if (child == null || child.isDisposed()) {
                continue;
            }
            
            // 检查是否为Sash类型
            String className = child.getClass().getName();
            // The class name is compared exactly, so only plain Sash children match and subclasses
            // are skipped.
            if ("org.eclipse.swt.widgets.Sash".equals(className)) {
                // 检查是否已处理过
                Object data = child.getData("sashCustomized");
                
                // The "sashCustomized" mark keeps each sash at exactly one PaintListener. Later
                // calls only swap the stored colour and redraw.
                if (data == null) {
                    // 首次处理，标记为已处理并添加绘制监听器
                    child.setData("sashCustomized", "true");
                    child.setData("sashLineColor", sashLineColor);                 
                    // 添加PaintListener用于绘制中间线条
                    Control sashControl = child;
                    sashControl.addPaintListener(new PaintListener() {
                        public void paintControl(PaintEvent e) {
                            // 检查SWT资源是否可用
                            if (sashControl.isDisposed()) {
                                return;
                            }                           
                            // 获取线条颜色
                            Object colorData = sashControl.getData("sashLineColor");
                            if (colorData instanceof Color) {
                                Color currentColor = (Color) colorData;
                                if (currentColor.isDisposed()) {
                                    return;
                                }
                                
                                // 获取控件边界
                                Rectangle bounds = sashControl.getBounds();
                                
                                // 计算中间位置
                                int centerX = bounds.width / 2;
                               
                                // 设置线条颜色
                                e.gc.setForeground(currentColor);
                                
                                // 设置线条宽度
                                e.gc.setLineWidth(2);
                                
                                // 绘制中间垂直线条
                                e.gc.drawLine(centerX, 0, centerX, bounds.height);
                            }
                        }
                    });
                    
                } else {
                    // 已处理过，更新颜色数据
                    Object oldColorData = child.getData("sashLineColor");
                    
                    // 安全地处理旧颜色资源
                    if (oldColorData instanceof Color) {
                        Color oldColor = (Color) oldColorData;
                        // Only a colour that differs from the new one is disposed, so passing the
                        // same colour again leaves it alive. Every replaced colour is disposed
                        // here, so the sash owns the colours handed to it and must not get one
                        // shared with other widgets.
                        if (!oldColor.isDisposed() && oldColor != sashLineColor) {
                            oldColor.dispose();
                        }
                    }
                    
                    // 设置新颜色
                    child.setData("sashLineColor", sashLineColor);
                    
                    // 触发重绘
                    child.redraw();
                }
            }
        }
    }



	private static FilterDlgData filterDlgData = null;

	private static ToolBar BottomBar;
	private static ToolItem itemClear;
	private static ToolItem itemFilter;
	private static ToolItem separatorItem;// used as filler
	private static ToolItem itemTimeDown;
	private static ToolItem itemTimeUp;
	private static ToolItem itemTypeSortAsc;
	private static ToolItem itemTypeSortDesc;
	private static ToolItem itemZ2A;
	private static ToolItem itemA2Z;
	private static ToolItem itemRecentFile;
	private static CCombo comboIndex;
	private static Spinner tableHeightSpin;
	private static ToolItem sep;
	
	static Spinner spinnerFontsize;
	static CCombo cbmFontName;
	private static ShakeMouseDetector _ShakeMouseDetector;
	private static RecentList recentList = null;
	/**
	 * This flag also tells SaveWindowsStatebeforeShellDispose whether to read the live sash
	 * weights.
	 */
	private static boolean bFirstSearchDone = false;
	
	// temporarily saves the sash weights until the content display pane is shown
	private static int[] savedSashWeights = new int[]{3, 1}; // 默认比例(only initial)
	
	private static void AddSortToolbar(Composite leftPaneComp) {
		// *******************sort toolbar********************************
		ToolBar toolbarSort = new ToolBar(leftPaneComp, SWT.NONE);
		itemRecentFile = new ToolItem(toolbarSort, SWT.NONE);
		itemRecentFile.setImage(ResourceManager.getInstance().getImgTB_History());
		itemRecentFile.setToolTipText(innergetTranslate("RecentFile"));
		itemRecentFile.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event e) {
				// The static mainUI handles all toolbar clicks, so it must be assigned before the
				// toolbar is used.
				mainUI.openRecentFileDlg();

			}
		});

		itemA2Z = new ToolItem(toolbarSort, SWT.CHECK);
		itemA2Z.setImage(ResourceManager.getInstance().getImgTB_A2Z());
		itemA2Z.setToolTipText(innergetTranslate("SortbyFileAsc"));
		itemA2Z.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {

				mainUI.SortMenu(strMenuSortbyFileAsc);
			}
		});
		itemZ2A = new ToolItem(toolbarSort, SWT.CHECK);
		itemZ2A.setImage(ResourceManager.getInstance().getImgTB_Z2A());
		itemZ2A.setToolTipText(innergetTranslate("SortbyFileDesc"));
		itemZ2A.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				mainUI.SortMenu(strMenuSortbyFileDesc);
			}
		});
		// new item for type a ,z
		itemTypeSortAsc = new ToolItem(toolbarSort, SWT.CHECK);
		itemTypeSortAsc.setImage(ResourceManager.getInstance().getImgTB_ABCSortAsc());
		itemTypeSortAsc.setToolTipText(innergetTranslate("SortbyTypeAsc"));
		itemTypeSortAsc.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {

				mainUI.SortMenu(strMenuSortbyTypeAsc);
			}
		});
		itemTypeSortDesc = new ToolItem(toolbarSort, SWT.CHECK);
		itemTypeSortDesc.setImage(ResourceManager.getInstance().getImgTB_ABCSortDesc());
		itemTypeSortDesc.setToolTipText(innergetTranslate("SortbyTypeDesc"));
		itemTypeSortDesc.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				mainUI.SortMenu(strMenuSortbyTypeDesc);
			}
		});

		itemTimeUp = new ToolItem(toolbarSort, SWT.CHECK);
		itemTimeUp.setImage(ResourceManager.getInstance().getImgTB_ClockWise());
		itemTimeUp.setToolTipText(innergetTranslate("SortbyTimeAscending"));
		itemTimeUp.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				mainUI.SortMenu(strMenuSortbyTimeAscending);
			}
		});
		itemTimeDown = new ToolItem(toolbarSort, SWT.CHECK);
		itemTimeDown.setImage(ResourceManager.getInstance().getImgTB_AntiClockWise());
		itemTimeDown.setToolTipText(innergetTranslate("SortbyTimeDescending"));
		itemTimeDown.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				mainUI.SortMenu(strMenuSortbyTimeDescending);
			}
		});

		// used as filler
		separatorItem = new ToolItem(toolbarSort, SWT.SEPARATOR | SWT.CENTER);
		// This separator only pads the bar, and its width is scaled for DPI.
		separatorItem.setWidth(UtilityClass.scaleForDpi(4));
		// **********************Filter toolbar**********************
		filterToolbar = new ToolBar(leftPaneComp, SWT.NONE);

		itemFilter = new ToolItem(filterToolbar, SWT.CHECK);
		itemFilter.setImage(ResourceManager.getInstance().getImgTB_Filter());
		itemFilter.setToolTipText(innergetTranslate("Filter"));
		itemFilter.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				mainUI.FilterMenu();
			}
		});
		itemClear = new ToolItem(filterToolbar, SWT.NONE);
		itemClear.setImage(ResourceManager.getInstance().getImgTB_Rubber());
		itemClear.setToolTipText(innergetTranslate("Reset"));
		// The reset button starts disabled until a filter is applied.
		itemClear.setEnabled(false);
		itemClear.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				mainUI.ClearFilter(true);// reset all filter condition
			}
		});

		sep = new ToolItem(filterToolbar, SWT.SEPARATOR);

		// choose one index to search
		comboIndex = new CCombo(filterToolbar, SWT.FLAT);
		// init the content the ComboBox
		initIndexCombox();

		comboIndex.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) { 
				OnCombIndexSelectChange();
			}
		});
		// special spinner for set tableHeight
		tableHeightSpin = new Spinner(leftPaneComp, SWT.NONE);
		// The row height is limited to 5..150. It is stored globally and applied at once to the
		// inner table when one exists.
		tableHeightSpin.setMinimum(5);
		tableHeightSpin.setMaximum(150);
		tableHeightSpin.setSelection(UtilityClass.tableHeight);
		tableHeightSpin.setToolTipText(innergetTranslate("barHeightTip"));
		tableHeightSpin.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				if (UtilityClass.DebugMode)
					System.out.println("tableHeight = " + tableHeightSpin.getSelection());
				UtilityClass.tableHeight = tableHeightSpin.getSelection();
				if (null != myPageableTable) {
					Table myTable = myPageableTable.getTable().getInnerTable();
					ReflectTableSetRowHeight.setItemHeight(myTable, UtilityClass.tableHeight);
				}
			}
		});

		// the sort toolbar is disabled at first
		EnableSortToolbar(false);

	}

	private static void OnCombIndexSelectChange()
	{
		if(UtilityClass.DebugMode)
			System.out.println("combIndex.SelectionListening");
		String str = comboIndex.getText();
		// Only the text before the first colon is matched against the index names. With no match,
		// the current index stays as it was, but the tooltip is still refreshed.
		String[] strArray = str.split(":");
		for (int i = 0; i < mainUI._sf.getIndexNumber(); i++) {
			if(strArray[0].equals(mainUI._sf.getIndexName(i)))
			{
				mainUI._sf.setCurrentIndex(i);
				break;
			}
		}
		String s=mainUI._sf.getTooltipString(mainUI._sf.getCurrentIndex());
		comboIndex.setToolTipText(s);
	}

	private static void SearchModeChange(boolean bContentSearch, boolean bSearch) {
		// Copy, move, delete, find and the view switches work only for content search.
		btnCopy.setEnabled(bContentSearch);
		btnMove.setEnabled(bContentSearch);
		btnDelete.setEnabled(bContentSearch);
		btnFindNext.setEnabled(bContentSearch);
		btnFindPrev.setEnabled(bContentSearch);
		// change the abstractViewItem or lineViewItem
		lineViewItem.setEnabled(bContentSearch);
		abstractViewItem.setEnabled(bContentSearch);
		// bSearch decides whether the search filter is reset as well.
		mainUI.ClearFilter(bSearch);// whether reset search filter or not
	}

	private static ToolBar filterToolbar;
	private static ToolItem btnDelete;
	private static ToolItem btnCopy;
	private static ToolItem btnMove;
	private static ToolItem btnFindNext;
	private static ToolItem btnFindPrev;
	private static ToolItem abstractViewItem;
	private static ToolItem lineViewItem;

	private static void SaveWindowsStatebeforeShellDispose() {
		// If the shell or sash is already gone, nothing is saved, including the search folders.
		if(shlmain==null||shlmain.isDisposed())
			return ;
		if(sash==null||sash.isDisposed())
			return ;
		if (UtilityClass.DebugMode)
			System.out.println("save ratio");
		// *************************saving the current sash ratio*************************************
		// 保存比例：首次搜索后使用SashForm的当前设置，否则使用保存的比例
		int[] weight = bFirstSearchDone ? sash.getWeights() : savedSashWeights;
		// Before the first search the split layout has not been applied, so the pending
		// savedSashWeights are stored instead of the live ones, for example "3:1". Only the first
		// two weights are written.
		final String strWeight  = String.valueOf(weight[0]) + ":" + String.valueOf(weight[1]);
		configclass.getInstance("config.xml").setWeight(strWeight);

		// **************************saving the current dialog position and size*******************
		{
			Rectangle rect = shlmain.getBounds();		
			// The window bounds are stored as width:height:x:y, for example "800:600:100:50".
			String strRect = String.valueOf(rect.width) +":" + String.valueOf(rect.height) +":" + String.valueOf(rect.x)
						+ ":" + String.valueOf(rect.y);
			configclass.getInstance("config.xml").setDisplaySize(strRect);
		}
		// *****************saving the current search folders
		configclass.getInstance("config.xml").setSearchFolder(mainUI._sf);
		// ****************** the last step is to write file
		configclass.getInstance("config.xml").Save();
		ColorManager.Dispose();
	}

	
	@Override
	public void exit() {
		if(_ShakeMouseDetector!=null)
			_ShakeMouseDetector.end();
		boolean isTrayApp = "1".equals(configclass.getInstance("config.xml").getIsTrayProgram());
		// A tray program hands shutdown to iconTray. Index threads, the keyboard hook, the shell
		// and the socket are not handled on this path.
		if (isTrayApp)
			iconTray.exitIconTray(true);
		else {
			mainUI.StopOtherCreateIndexThread();
			UtilityClass.KeyboardHookUnInstall();
			if (null != shlmain && !shlmain.isDisposed()) {
				
				shlmain.dispose();
				shlmain = null;
			}
			try {
				if (null != socket) {
					socket.close();
					// Setting the socket to null keeps a second exit from closing it again.
					socket = null;
				}
			} catch (Exception e) {
				UtilityClass.OutputLogFile("socket close error" + e.getMessage());
			}
		}
		// The recent list, the HTTP server and the log files are handled on both the tray and the
		// non-tray paths.
		if (recentList != null)
			recentList.WriteFile();
		if ("STARTED".equals(HttpServer.getHttpServerStatus()))
			HttpServer.HttpServerStop();
		mainUI.CloseLogFile();
	}

	@Override
	public void CloseLogFile  () {
		// hook.log is deleted from the working directory when the log is closed.
		File file = new File("hook.log");
		if (file.exists())
			file.delete();
		loggerWrapper.DeleteInstance();
		UnhandledFileListWrapper.DeleteInstance();
	}

	

	
	private static boolean indexDataExist() {
		boolean bRet = true;
		long lCreatedDate = configclass.getInstance("config.xml").getNewestDataIndexFolderLong();

		// A value of -1 means no index folder is recorded. Otherwise both indexDir/<time>/<current
		// index name> and its subIndex must be directories.
		if (-1 != lCreatedDate) {
			String fullPath = UtilityClass.getFullname(
					configclass.getInstance("config.xml").getIndexDir(), String.valueOf(lCreatedDate));
			fullPath = UtilityClass.getFullname(fullPath, mainUI._sf.getCurrentIndexName());
			String subStr = UtilityClass.getFullname(fullPath, "subIndex");
			File file = new File(fullPath);
			File subFile = new File(subStr);
			if (!file.exists() || !file.isDirectory() || !subFile.exists() || !subFile.isDirectory())
				bRet = false;
		} else
			bRet = false;
		return bRet;
	}

	@Override
	public void AboutMe() {
		AboutMeDlg aboutmeDlg = new AboutMeDlg(shlmain);
		aboutmeDlg.open();
	}

	
	
	@Override
	public void RegisterOrNot() {

		if (mainUI.Licjudge() == UtilityClass.INIT_STATE.VALID_LICENSE) {
			MessageBox messageBox = new MessageBox(shlmain, SWT.OK | SWT.CANCEL | SWT.ICON_INFORMATION);
			messageBox.setText(innergetTranslate("Info"));
			messageBox.setMessage(innergetTranslate("WantRemoveLic"));
			int e = messageBox.open();

			if (SWT.OK == e) {
				String strRet = Certificate.RemoveRegisterCert(configclass.getInstance("config.xml").getl());
				// The results "1" and "0" both count as removed. In that case the .cert file is
				// deleted, the stored licence becomes "none" and the title switches to trial.
				// "100" reports offline, and anything else reports a general error.
				if ("1".equals(strRet) || "0".equals(strRet)) {
					MessageBox messageBox2 = new MessageBox(shlmain, SWT.OK | SWT.ICON_INFORMATION);
					messageBox2.setText(innergetTranslate("Info"));
					messageBox2.setMessage(innergetTranslate("RemovedLic"));
					messageBox2.open();
					File file = new File(".cert");
					if (file.isFile() && file.exists()) {
						file.delete();
					}
					configclass.getInstance("config.xml").setl("none");
					configclass.getInstance("config.xml").Save();

					SetMainWindowTitle(true);

				} else if ("100".equals(strRet)) {
					MessageBox messageBox2 = new MessageBox(shlmain, SWT.OK | SWT.ICON_INFORMATION);
					messageBox2.setText(innergetTranslate("Info"));
					messageBox2.setMessage(innergetTranslate("OfflineError"));
					messageBox2.open();
				} else {
					MessageBox messageBox2 = new MessageBox(shlmain, SWT.OK | SWT.ICON_INFORMATION);
					messageBox2.setText(innergetTranslate("Info"));
					messageBox2.setMessage(innergetTranslate("GeneralError"));
					messageBox2.open();
				}
			}
		} else {
			LicDlg licdlg = new LicDlg(shlmain);
			boolean bret = licdlg.open();
			if (bret) {
				// change title
				SetMainWindowTitle(false);
			}
		}
		// This runs on every path, including when either dialog is cancelled.
		SetlabelBuyNowAppear(false);

	}

	private static void SetMainWindowTitle(boolean isTrialVer) {
		String strTitle;
		// An IndexAgent value of "1" shows the agent title and "0" the client title. Any other
		// value adds neither suffix.
		if ("1".equals(configclass.getInstance("config.xml").getIndexAgent()))
			strTitle = innergetTranslate("Title") + innergetTranslate("Version") + innergetTranslate("TitleAgent");
		else if ("0".equals(configclass.getInstance("config.xml").getIndexAgent()))
			strTitle = innergetTranslate("Title") + innergetTranslate("Version") + innergetTranslate("TitleClient");
		else
			strTitle = innergetTranslate("Title") + innergetTranslate("Version");
		if (isTrialVer)
			strTitle += " : " + innergetTranslate("Trying");
		else
			strTitle += " : " + innergetTranslate("ValidLic");
		shlmain.setText(strTitle);
	}

	public static void SearchFileName(String searchText) {
		// The search text is lower-cased here, and a null text throws.
		searchText = searchText.toLowerCase();
		if (UtilityClass.DebugMode)
			System.out.println("+++++++++++++++SearchFileName: searchText(" + searchText+ ")");
		showSplitLayout();		
		mainUI.SetStopSignal(false);
		// SWT widgets may only be touched on the UI thread, so calls from the named index/search
		// thread post the clearing through asyncExec. Any other caller is assumed to be on the UI
		// thread already.
		if (UtilityClass._threadCreateIndexThreadOrSearch.equals(Thread.currentThread().getName()))
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					SetSearchBtnText(false);
					myPageableTable.getTable().removeAll();
					txthitDetails.Clear();
					ChkShowlineNo.setVisible(true);
					ChkShowlineNo.setEnabled(false);
					spinnerFontsize.setVisible(false);
					cbmFontName.setVisible(false);
				}// end of run
			});// end asyncExec
		else {
			SetSearchBtnText(false);
			myPageableTable.getTable().removeAll();
			txthitDetails.Clear();
			ChkShowlineNo.setVisible(true);
			ChkShowlineNo.setEnabled(false);
			spinnerFontsize.setVisible(false);
			cbmFontName.setVisible(false);
		}

		boolean bAsc = true;
		// A ListOrderIndex of 0 sorts the "filedate" results descending; any other value sorts
		// them ascending.
		if (UtilityClass.ListOrderIndex == 0)
			bAsc = false;
		searchOption = UtilityClass.SearchOptionOnlySearch;
		if (UtilityClass.DebugMode)
			System.out.println("search thread is starting...");
		StartIndexThread(searchText, searchOption, "filedate", bAsc, filterDlgData, "", "");
	}

	
	private static void showSplitLayout() {
	    // 如果已经执行过一次，直接返回，保持用户之前的设置
	    if (bFirstSearchDone || sash == null || sash.isDisposed() || 
	        leftrightComp == null || leftrightComp.isDisposed()) 
	        return;

	    // 重新布局mainComposite
	    if (mainComposite != null && !mainComposite.isDisposed()) 
	        mainComposite.layout(true, true);
	    
	    // 初始化左右分区容器
	    leftrightComp.layout(true, true);
	    
	    // 应用保存的比例
	    sash.setWeights(savedSashWeights);
	    sash.layout(true, true);
	    
	    // 恢复组件显示
	    if (leftPaneComp != null && !leftPaneComp.isDisposed()) leftPaneComp.layout(true, true);
	    setGlobalStatusVisible(false);
	    if (BottomBar!=null&&!BottomBar.isDisposed()) BottomBar.setVisible(true);
	    
	    // 标记都完成
	    bFirstSearchDone = true;
	}

}
