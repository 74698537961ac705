package ui;
import biz.configclass;
import biz.searchFolder;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class MainUI implements InterfaceAsynSearchDisplayEvent,InterfaceTableEvent,InterfaceTextEvent,KeyBoardEventInter,ShakeMouseEventInter,InterfaceUI {
	private static MyPageableTable myPageableTable;
	private static MyText txthitDetails;
	private static SearchText txtSearchString;
	private static CompositeSearchText compositeText;
	static boolean bSearchContents = true;
	private static SashForm sash;

	private static Shell shlmain;
	private static MainUI mainUI = null;
	private static int searchOption;
	private static searchFolder _sf;
	private static CLabel lblBuynow;
	private static ToolBar BottomBar, FileActionBar;
	private static gif logo;
	private static CCombo comboIndex;
	private static ToolItem sep;
	private static ToolItem btnManualUpdateNow=null;
	private static ToolItem btnDelete,btnOpen,btnCopy,btnMove;

	// Next/Prev navigation buttons
	private static ToolItem btnFindNext, btnFindPrev;
	private static ToolBar NextPrevBar;

	// Bottom bar buttons
	private static ToolItem abstractViewItem;
	private static ToolItem PDFPreViewItem;
	private static ToolItem txtViewItem;
	private static ToolItem lineViewItem;
	private static MyBrowser browser;
	/**
	 * The background reflects focus, while the text, image and tooltip depend on the license
	 * state. A null Boolean throws on unboxing.
	 */
	private static void SetlabelBuyNowAppear(Boolean isFocus)
	{
		if (isFocus) lblBuynow.setBackground(ColorManager.GethighlightColor());
		else lblBuynow.setBackground(ColorManager.GetbkColor());
		if(mainUI.Licjudge()==UtilityClass.INIT_STATE.VALID_LICENSE)
		{
			lblBuynow.setText(innergetTranslate("RegisterHere"));
			if(isFocus)lblBuynow.setImage(ResourceManager.getInstance().getImgRegister());
			else lblBuynow.setImage(ResourceManager.getInstance().getImgRegisterFocus());
			lblBuynow.setToolTipText(innergetTranslate("RegisterURL"));
		}
		else
		{
			lblBuynow.setText(innergetTranslate("BuyHere"));
			if(isFocus)lblBuynow.setImage(ResourceManager.getInstance().getImgBuynow());
			else lblBuynow.setImage(ResourceManager.getInstance().getImgBuynowFocus());
			lblBuynow.setToolTipText(innergetTranslate("onlinebuy"));
		}
	}

	/**
	 * Each widget is checked for null and disposal so this can run before the window is built or
	 * after it closes. An empty term array resets the filter.
	 */
	public void clearSearchResult()
	{
		if(txtSearchString!=null&&!txtSearchString.isDisposed())
			txtSearchString.SetTextHidePulldow("");
		if(myPageableTable!=null&&!myPageableTable.isDisposed())
			myPageableTable.getTable().removeAll();
		if(txthitDetails!=null&&!txthitDetails.isDisposed())
		{
			txthitDetails.Clear();
		}
		if(browser!=null&&!browser.isDisposed())
		{
			browser.setText("");
		}
		String[] str=new String[0];
		// Passing zero terms clears any active filter along with the visible results.
		OnFilterSearch(str);
	}

	/**
	 * Recurses through the whole widget tree, colouring each composite before its children.
	 * Non-composites are coloured directly.
	 */
	public static void setControlColor(Control parent,Color textColor,Color bkColor) {
		if (parent instanceof Composite) {
			Control[] ctrl = ((Composite) parent).getChildren();
			parent.setBackground(bkColor);
			parent.setForeground(textColor);
			for (Control aControl : ctrl)	{
				parent.setBackground(bkColor);
				parent.setForeground(textColor);
				setControlColor(aControl, textColor, bkColor);
			}
		} else {
			parent.setBackground(bkColor);
			parent.setForeground(textColor);
		}
	}

	private static void createColumns(TableViewer viewer) {
		// create tooltips on the table
		viewer.getTable().setToolTipText(""); //$NON-NLS-1$
		TableViewerColumn col = createTableViewerColumn(viewer, innergetTranslate("TableColumnName"), 150);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				// Every row element must be a MySummaryData; any other input type fails with a
				// ClassCastException in all three label providers.
				MySummaryData p = (MySummaryData) element;
				return p.fileID;
			}
		});

		col =  createTableViewerColumn(viewer, innergetTranslate("TableColumnDesc"), 150);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				MySummaryData p = (MySummaryData) element;
				return p.description;
			}
		});

		col =  createTableViewerColumn(viewer, innergetTranslate("TableColumnFileInfo"), 150);
		col.getColumn().setAlignment(SWT.RIGHT);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				MySummaryData p = (MySummaryData) element;
				return p.time;
			}
		});
	}

	private static TableViewerColumn createTableViewerColumn(TableViewer viewer,
															 String title, int bound) {
		TableViewerColumn viewerColumn = new TableViewerColumn(viewer, SWT.NONE);
		TableColumn column = viewerColumn.getColumn();
		column.setText(title);
		// Widths are given at base scale and adjusted for the screen's DPI so columns keep their
		// proportions on scaled displays.
		column.setWidth(UtilityClass.scaleForDpi(bound));
		column.setResizable(true);
		column.setMoveable(true);
		return viewerColumn;
	}

	/**
	 * Adds Next/Prev navigation bar to the given composite
	 */
	private static void AddNextPrevBar(Composite comp) {
		// Create navigation ToolBar with Next/Prev buttons
		NextPrevBar = new ToolBar(comp, SWT.FLAT | SWT.RIGHT);

		// Next button
		btnFindNext = new ToolItem(NextPrevBar, SWT.PUSH);
		btnFindNext.setImage(ResourceManager.getInstance().getImgFindNextKey());
		btnFindNext.setToolTipText(innergetTranslate("FindNext"));
		btnFindNext.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// This assumes txthitDetails has been created before the button can be clicked; a
				// null field would throw here.
				txthitDetails.findNext();
			}
		});

		// Prev button
		btnFindPrev = new ToolItem(NextPrevBar, SWT.PUSH);
		btnFindPrev.setImage(ResourceManager.getInstance().getImgFindPrevKey());
		btnFindPrev.setToolTipText(innergetTranslate("FindPrev"));
		btnFindPrev.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				txthitDetails.findPrev();
			}
		});
	}

	/**
	 * Adds File Action Bar to the given composite
	 */
	private static void AddFileActionBar(Composite comp) {
		// Create file action ToolBar (Open, Copy, Move, Delete)
		FileActionBar = new ToolBar(comp, SWT.FLAT | SWT.RIGHT);
		FileActionBar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));

		// Open button
		btnOpen = new ToolItem(FileActionBar, SWT.PUSH);
		btnOpen.setText(innergetTranslate("OpenFile"));
		btnOpen.setImage(ResourceManager.getInstance().getImgFileOpen());
		btnOpen.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				OpenCurFile(false);
			}
		});

		// Copy button
		btnCopy = new ToolItem(FileActionBar, SWT.PUSH);
		btnCopy.setText(innergetTranslate("Copyto"));
		btnCopy.setImage(ResourceManager.getInstance().getImgFileCopy());
		btnCopy.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileOperationsController.getInstance().onClickCopyButton();
			}
		});

		// Move button
		btnMove = new ToolItem(FileActionBar, SWT.PUSH);
		btnMove.setText(innergetTranslate("Moveto"));
		btnMove.setImage(ResourceManager.getInstance().getImgFileMove());
		btnMove.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileOperationsController.getInstance().onClickMoveButton();
			}
		});

		// Delete button
		btnDelete = new ToolItem(FileActionBar, SWT.PUSH);
		btnDelete.setText(innergetTranslate("Delete"));
		btnDelete.setImage(ResourceManager.getInstance().getImgFileDelete());
		btnDelete.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileOperationsController.getInstance().onClickDeleteButton();
			}
		});
		//非実時時間更新の手動ボタンを追加する
		btnManualUpdateNow= new ToolItem(FileActionBar, SWT.PUSH);
		btnManualUpdateNow.setText(innergetTranslate("IndexManualButton"));
		btnManualUpdateNow.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// A tray program in manual resident mode only raises _runSignal for the process
				// already running. Any other configuration starts an update thread in this process
				// instead.
				if(("1".equals(configclass.getInstance("config.xml").getIsTrayProgram()))
						&&(configclass.getInstance("config.xml").getResidentMode()==UtilityClass.TimeMode.MANUAL.ordinal()))
				{
					UtilityClass._runSignal=true;
				}
				else {
					NonRealTimeIndexUpdateThread updateThread = new NonRealTimeIndexUpdateThread();
					// searchOption is shared static state. It is set before init so the thread
					// receives the non-real-time update option, and it stays overwritten after the
					// click.
					searchOption = UtilityClass.SearchOptionNonRealTimeIndexUpdate;
					updateThread.init(mainUI, searchOption);

					updateThread.start();
				}
			}
		});
	}

	/**
	 * Adds the Bottom Bar to the given composite.
	 * Bottom Bar contains the PDF preview, text view, abstract view and line view buttons.
	 */
	private static void AddBottomBar(Composite bottomPaneComp) {
		// Create the main bottom ToolBar with view buttons
		BottomBar = new ToolBar(bottomPaneComp, SWT.FLAT | SWT.RIGHT);
		BottomBar.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1));

		// PDF Preview button
		PDFPreViewItem = new ToolItem(BottomBar, SWT.CHECK);
		PDFPreViewItem.setText(innergetTranslate("PDFPreview"));
		PDFPreViewItem.setToolTipText(innergetTranslate("PDFPreviewTooltip"));
		PDFPreViewItem.setImage(ResourceManager.getInstance().getImgPDFPreview());

		PDFPreViewItem.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				PDFView();
			}
		});

		// Text View button
		txtViewItem = new ToolItem(BottomBar, SWT.CHECK);
		txtViewItem.setText(innergetTranslate("TextView"));
		txtViewItem.setToolTipText(innergetTranslate("TextViewTooltip"));
		txtViewItem.setImage(ResourceManager.getInstance().getImgTextView());
		txtViewItem.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				textView();
			}
		});

		// Abstract view button
		abstractViewItem = new ToolItem(BottomBar, SWT.CHECK);
		abstractViewItem.setText(innergetTranslate("AbstractView"));
		abstractViewItem.setToolTipText(innergetTranslate("AbstractViewTooltip"));
		abstractViewItem.setImage(ResourceManager.getInstance().getImgAbstractView());
		abstractViewItem.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// A CHECK item has already toggled when this listener runs. When contents are not
				// searched, the toggle is undone so the button never looks active without its
				// view.
				if(bSearchContents) abstractView();
					else abstractViewItem.setSelection(false);
			}
		});

		// Line view button
		lineViewItem = new ToolItem(BottomBar, SWT.CHECK);
		lineViewItem.setText(innergetTranslate("LineView"));
		lineViewItem.setToolTipText(innergetTranslate("LineViewTooltip"));
		lineViewItem.setImage(ResourceManager.getInstance().getImgLineView());
		lineViewItem.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				if(bSearchContents) lineView();
				else lineViewItem.setSelection(false);
			}
		});

		// This fixed-width spacer, scaled for DPI, keeps the toolbar off the pane's right edge.
		Label lbl = new Label(bottomPaneComp, SWT.NONE);
		GridData gd_lbl = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_lbl.widthHint = UtilityClass.scaleForDpi(12);
		lbl.setLayoutData(gd_lbl);

		int iColorTheme = configclass.getInstance("config.xml").getColorTheme();
		// Only theme 1 recolours the bar; other themes keep the toolbar's default colours.
		if(iColorTheme==1)
		{
			BottomBar.setBackground(ColorManager.GetbkColor());
			BottomBar.setForeground(Display.getCurrent().getSystemColor(24));
		}
		//隱藏底部按鈕欄
		BottomBar.setVisible(false);

	}

	private static void initIndexCombox() {
		if (comboIndex != null && !comboIndex.isDisposed()) {
			comboIndex.removeAll();
			// _sf must be set before this runs, and the current index name must be non-null
			// because equals is called on it.
			String strCurIndex = _sf.getCurrentIndexName();
			int i=0,j=0,cur=0;
			// Only enabled indexes are added, so j (the combo position) can differ from i (the
			// index number). With index 0 disabled and the current index at 2, the combo shows two
			// entries and cur becomes 1. If the current name matches no enabled index, cur stays 0
			// and the first entry is selected.
			for (i = 0; i < _sf.getIndexNumber(); i++) {
				if(_sf.isEnable(i))
				{
					String strIndex = _sf.getIndexName(i);
					String strFolderInfo =  _sf.getTooltipString(i, UtilityClass.MaxLenIndexFolder);
					comboIndex.add(strIndex + ":" + strFolderInfo);
					if (strCurIndex.equals(strIndex)) {
						cur = j;
						if(UtilityClass.DebugMode) System.out.println("sf.current = " + i);
					}
					j++;
				}
			}
			// Selecting programmatically fires no selection event, so OnCombIndexSelectChange is
			// called directly to keep dependent state in step with the combo.
			comboIndex.select(cur);
			OnCombIndexSelectChange();
			String tooltip = _sf.getTooltipString(_sf.getCurrentIndex());
			comboIndex.setToolTipText(tooltip);
			comboIndex.pack();
			// The width comes from the packed combo and is set before setControl so the separator
			// reserves exactly the combo's space in the toolbar.
			sep.setWidth(comboIndex.getSize().x);
			sep.setControl(comboIndex);
		}
	}
	/**
	 * 设置控件的暗黑模式背景色
	 * @param control 目标控件（如Table、Text等）
	 * @param r 红色分量（0-255）
	 * @param g 绿色分量（0-255）
	 * @param b 蓝色分量（0-255）
	 */
	private static void setDarkModeBackground(Control control, int r, int g, int b) {
		// This only acts when the theme is 1; otherwise r, g and b are ignored. Each call
		// allocates a new Color, which is released only when the control is disposed.
		int iColorTheme = configclass.getInstance("config.xml").getColorTheme();
		if (iColorTheme == 1) { // 暗黑模式
			// 1. 创建RGB颜色
			final Color bgColor = new Color(control.getDisplay(), r, g, b);

			// 2. 设置控件背景色
			control.setBackground(bgColor);

			// 3. 注册销毁监听器，当控件被 dispose 时释放颜色资源
			control.addDisposeListener(new DisposeListener() {
				@Override
				public void widgetDisposed(DisposeEvent e) {
					if (bgColor != null && !bgColor.isDisposed()) {
						bgColor.dispose(); // 释放颜色资源
					}
				}
			});
		}
	}
	private static void setWhiteModeBackground(Control control, int r, int g, int b) {
		int iColorTheme = configclass.getInstance("config.xml").getColorTheme();
		// This only acts when the theme is 0. A theme value other than 0 or 1 leaves the
		// background untouched here and in the dark-mode helper.
		if (iColorTheme == 0) { // 白天模式（非暗黑模式）
			// 创建RGB颜色
			final Color bgColor = new Color(control.getDisplay(), r, g, b);

			// 设置控件背景色
			control.setBackground(bgColor);

			// 注册销毁监听器，当控件被 dispose 时释放颜色资源
			control.addDisposeListener(new DisposeListener() {
				@Override
				public void widgetDisposed(DisposeEvent e) {
					if (bgColor != null && !bgColor.isDisposed()) {
						bgColor.dispose();
					}
				}
			});
		}
	}
	/**
	 * 隐藏表格的系统滚动条
	 * @param table 要隐藏滚动条的表格
	 */
	private static void hideTableScrollbars(Table table) {
		// A null or disposed table is ignored so theme refreshes during shutdown do not throw.
		if (table == null || table.isDisposed()) {
			return;
		}

		// 隐藏垂直滚动条（如果存在且可见）
		if (table.getVerticalBar() != null && table.getVerticalBar().getVisible()) {
			table.getVerticalBar().setVisible(false);
		}

		// 隐藏水平滚动条（如果存在且可见）
		if (table.getHorizontalBar() != null && table.getHorizontalBar().getVisible()) {
			table.getHorizontalBar().setVisible(false);
		}
	}

	/**
	 * 应用主题背景色设置
	 * 根据当前ColorTheme设置，为各个界面元素设置相应的背景色
	 */
	private static void applyThemeBackgroundColors() {
		int iColorTheme = configclass.getInstance("config.xml").getColorTheme();

		// 1. 文件列表（myPageableTable内部的inner Table）
		if (myPageableTable != null && !myPageableTable.isDisposed()) {
			// Each theme step has its own try block so a failure in one area is logged and the
			// remaining areas are still recoloured.
			try {
				Table innerTable = myPageableTable.getTable().getInnerTable();
				if (iColorTheme == 1) { // 暗黑模式
					// 20,20,20 matches the dark sash line colour in customizeSashAppearance, so
					// the divider blends with the list.
					setDarkModeBackground(innerTable, 20, 20, 20);
				} else { // 白天模式
					setWhiteModeBackground(innerTable, 250, 249, 245);
				}
				// 设置表头背景色和前景色
				innerTable.setHeaderBackground(ColorManager.GetbkColor());
				innerTable.setHeaderForeground(ColorManager.GettextColor());
				innerTable.redraw();
			} catch (Exception e) {
				UtilityClass.OutputLogFile("applyThemeBackgroundColors - file list error: " + e.getMessage());
			}
		}

		// 2. 文本预览（txthitDetails）
		if (txthitDetails != null && !txthitDetails.isDisposed()) {
			try {
				if (iColorTheme == 1) { // 暗黑模式
					setDarkModeBackground(txthitDetails, 30, 30, 30);
				} else { // 白天模式
					setWhiteModeBackground(txthitDetails, 250, 250, 250);
				}
				txthitDetails.redraw();
			} catch (Exception e) {
				UtilityClass.OutputLogFile("applyThemeBackgroundColors - text preview error: " + e.getMessage());
			}
		}

		// 3. 搜索框（compositeText区域）
		if (compositeText != null) {
			try {
				compositeText.updateThemeColors();
			} catch (Exception e) {
				UtilityClass.OutputLogFile("applyThemeBackgroundColors - search text error: " + e.getMessage());
			}
		}

		// 4. logo图标
		try {
			// 重新加载logo图标（根据新的主题颜色）
			ResourceManager.getInstance().loadLogoImages(getSearchleftPic(false), getSearchleftPic(true));
			// 更新logo控件的图标
			if (logo != null && !logo.isDisposed()) {
				Image logoImg = ResourceManager.getInstance().getLogoImage();
				if (logoImg != null && !logoImg.isDisposed()) {
					logo.setImage(logoImg);
				}
				// The new image may differ in size, so the parent is laid out again.
				logo.getParent().layout(true, true); // 强制重新布局
			}
		} catch (Exception e) {
			UtilityClass.OutputLogFile("applyThemeBackgroundColors - logo reload error: " + e.getMessage());
		}

		// 5. 隐藏文件列表（myPageableTable的inner Table）的滚动条
		if (myPageableTable != null && !myPageableTable.isDisposed()) {
			try {
				Table innerTable = myPageableTable.getTable().getInnerTable();
				hideTableScrollbars(innerTable);
			} catch (Exception e) {
				UtilityClass.OutputLogFile("applyThemeBackgroundColors - hide scrollbars error: " + e.getMessage());
			}
		}

		// 6. 分隔栏（Sash）外观设置
		if (sash != null && !sash.isDisposed()) {
			try {
				customizeSashAppearance(sash);
			} catch (Exception e) {
				UtilityClass.OutputLogFile("applyThemeBackgroundColors - sash appearance error: " + e.getMessage());
			}
		}

		// 强制整个窗口重新布局和重绘，确保所有更改都生效
		if (shlmain != null && !shlmain.isDisposed()) {
			shlmain.layout(true, true);
			shlmain.redraw();
		}
	}
	/**
	 * 自定义Sash（分隔栏）的外观，设置分隔线颜色
	 *
	 * 在暗黑模式下：使用深灰色分隔线（与Table背景色一致）
	 * 在白天模式下：使用白色分隔线
	 *
	 * 在SashForm大小变化时重新应用颜色
	 *
	 * @param sashForm SashForm控件
	 */
	private static void customizeSashAppearance(final SashForm sashForm) {
		// Both branches differ only in the line colour: dark uses the table's 20,20,20 and light
		// uses white. The colour is owned by the sash form and disposed with it.
		if (sashForm == null || sashForm.isDisposed()) {
			return;
		}

		int iColorTheme = configclass.getInstance("config.xml").getColorTheme();

		if (iColorTheme == 1) { // 暗黑模式
			sashForm.setSashWidth(2); // 设置分隔线宽度

			// 暗黑模式下使用深灰色分隔线
			final Color sashLineColor = new Color(sashForm.getDisplay(), 20, 20, 20);

			// 监听SashForm的大小变化，重新应用分隔线颜色
			sashForm.addControlListener(new ControlListener() {
				@Override
				public void controlMoved(ControlEvent e) {
				}

				@Override
				public void controlResized(ControlEvent e) {
					if (!sashForm.isDisposed()) {
						customizeSashControls(sashForm, sashLineColor);
					}
				}
			});

			// 异步设置一次颜色
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					if (!sashForm.isDisposed()) {
						customizeSashControls(sashForm, sashLineColor);
					}
				}
			});

			// 当控件被 dispose 时释放颜色资源
			sashForm.addDisposeListener(new DisposeListener() {
				@Override
				public void widgetDisposed(DisposeEvent e) {
					if (sashLineColor != null && !sashLineColor.isDisposed()) {
						sashLineColor.dispose(); // 释放颜色资源
					}

				}
			});
		} else { // 白天模式
			sashForm.setSashWidth(2); // 设置分隔线宽度

			// 白天模式下使用白色分隔线
			final Color sashLineColor = new Color(sashForm.getDisplay(), 255, 255, 255);

			// 监听SashForm的大小变化，重新应用分隔线颜色
			sashForm.addControlListener(new ControlListener() {
				@Override
				public void controlMoved(ControlEvent e) {
				}

				@Override
				public void controlResized(ControlEvent e) {
					if (!sashForm.isDisposed()) {
						customizeSashControls(sashForm, sashLineColor);
					}
				}
			});

			// 异步设置一次颜色
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					if (!sashForm.isDisposed()) {
						customizeSashControls(sashForm, sashLineColor);
					}
				}
			});

			// 当控件被 dispose 时释放颜色资源
			sashForm.addDisposeListener(new DisposeListener() {
				@Override
				public void widgetDisposed(DisposeEvent e) {
					if (sashLineColor != null && !sashLineColor.isDisposed()) {
						sashLineColor.dispose(); // 释放颜色资源
					}
				}
			});
		}
	}
}
