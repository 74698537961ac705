package ui;
import biz.HttpServer;
import biz.RecentList;
import biz.searchFolder;
import java.io.File;

import org.apache.commons.io.FileUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Main window controller. Its widgets and state are static, so the static view helpers reach
 * instance callbacks through mainUI, which must be set before any menu action runs.
 */
public class MainUI implements InterfaceAsynSearchDisplayEvent, InterfaceTableEvent, InterfaceTextEvent, KeyBoardEventInter, ShakeMouseEventInter, InterfaceUI {

	private static MyPageableTable myPageableTable;
	private static MyText txthitDetails;
	private static SearchText txtSearchString;
	static boolean bSearchContents = true;
	private static Label statusLabel;
	private static Composite rightPaneStackComp;
	private static Shell shlmain;

	private static MainUI mainUI = null;
	private static searchFolder _sf;

	// Menu ID and Event process
	private static String strMenuSortbyTimeAscending = "SortbyTimeAscending";
	private static String strMenuSortbyTimeDescending = "SortbyTimeDescending";
	private static String strMenuSortbyTypeAsc = "SortbyTypeAsc";
	private static String strMenuSortbyTypeDesc = "SortbyTypeDesc";
	private static String strMenuSortbyFileDesc = "SortbyFileDesc";
	private static String strMenuSortbyFileAsc = "SortbyFileAsc";

	private static ToolBar BottomBar;
	private static ToolItem txtViewItem;

	// search history
	private static RecentList recentList = null;

	private static MyBrowser browser;
	private static StackLayout stackLayout;

	/**
	 * Builds the result table's context menu. myPageableTable must already exist, because the menu
	 * is created on its inner table.
	 */
	public void createPopupMenu() {
		final Menu menu = new Menu(myPageableTable.getTable().getInnerTable());
		// The Show listener addresses items by position in creation order: 0 copy path, 1 open
		// folder, 2 open, 3 second open, 4 share, 5 search lines, 6 text, 7 highlighted text, 8
		// separator, 9 to 14 sort, 15 separator, 16 filter, 17 separator, 18 export, 19 select
		// all, 20 header toggle. Adding, removing or reordering any MenuItem below shifts these
		// indices.
		menu.addListener(SWT.Show, new Listener() {
			public void handleEvent(Event event) {
				if (myPageableTable.getTable().getItems().length == 0) {

					for (int i = 0; i < menu.getItemCount(); i++) {

						menu.getItem(i).setEnabled(false);
					}

				} else {
					for (int i = 0; i < menu.getItemCount(); i++) {

						menu.getItem(i).setEnabled(true);
					}
					// In file-name search mode the line search (5) and highlighted text (7) views
					// are off, and the text view (6) follows FileCanbeTexted.
					if (bSearchContents == false) {
						menu.getItem(5).setEnabled(false);
						menu.getItem(7).setEnabled(false);
						if (FileCanbeTexted()) menu.getItem(6).setEnabled(true);
						else menu.getItem(6).setEnabled(false);
					}
					// With a single row, sort items 9 to 12 and 14 are disabled.
					if (myPageableTable.getTable().getItems().length == 1) {
						menu.getItem(9).setEnabled(false);
						menu.getItem(10).setEnabled(false);
						menu.getItem(11).setEnabled(false);
						menu.getItem(12).setEnabled(false);
						menu.getItem(14).setEnabled(false);
					}
					// Item 3 is the second open action, OpenCurFile(true).
					if (isOpenandSearchState()) {
						menu.getItem(3).setEnabled(true);
					} else {
						menu.getItem(3).setEnabled(false);
					}
				}

			}

		});

		MenuItem MnuItemCopyPath = new MenuItem(menu, SWT.PUSH);
		MnuItemCopyPath.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				// avoid Exception
				TableItem[] curTableItem = myPageableTable.getTable().getSelection();
				// The same guard appears in every action: no selection, a null first row or an
				// empty first column counts as nothing selected. Only the first selected row is
				// used.
				boolean bRet = false;
				if (curTableItem == null)
					bRet = true;
				else if (curTableItem.length == 0)
					bRet = true;
				else if (curTableItem[0] == null)
					bRet = true;
				else if (curTableItem[0].getText().isEmpty())
					bRet = true;

				if (bRet == true) {
					MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
					messageBox.setText(innergetTranslate("ErrorInfo"));
					messageBox.setMessage(innergetTranslate("MustSelectFile"));
					messageBox.open();
				} else {

					Object[] objectArr = { curTableItem[0].getText() };
					UtilityClass.copyPathtoClipboard(objectArr);
				}
			}
		});
		MnuItemCopyPath.setText(innergetTranslate("FilenameCopy"));

		// The menu is attached to the table after the first item; later items are still added to
		// the same menu.
		myPageableTable.getTable().getInnerTable().setMenu(menu);

		MenuItem MnuItemOpenFolder = new MenuItem(menu, SWT.NONE);
		MnuItemOpenFolder.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				// avoid Exception
				TableItem[] curTableItem = myPageableTable.getTable().getSelection();
				boolean bRet = false;
				if (curTableItem == null)
					bRet = true;
				else if (curTableItem.length == 0)
					bRet = true;
				else if (curTableItem[0] == null)
					bRet = true;
				else if (curTableItem[0].getText().isEmpty())
					bRet = true;

				if (bRet == true) {
					MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
					messageBox.setText(innergetTranslate("ErrorInfo"));
					messageBox.setMessage(innergetTranslate("MustSelectFile"));
					messageBox.open();
				} else {
					try {
						// The first column holds the full path.
						File file = new File(curTableItem[0].getText());
						UtilityClass.openFolder(file);
					} catch (Exception ee) {
						UtilityClass.OutputLogFile("createPopupMenu:" + ee.getMessage());
					}

				}

			}
		});
		MnuItemOpenFolder.setText(innergetTranslate("OpenFolder"));

		MenuItem MnuItemOpenFile = new MenuItem(menu, SWT.NONE);
		MnuItemOpenFile.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				OpenCurFile(false);

			}
		});
		MnuItemOpenFile.setText(innergetTranslate("FileOpenExternal"));

		MenuItem MnuItemOpenFile2 = new MenuItem(menu, SWT.NONE);
		MnuItemOpenFile2.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				OpenCurFile(true);

			}
		});
		MnuItemOpenFile2.setText(innergetTranslate("FileOpenExternal2"));

		MenuItem MnuItemShareFile = new MenuItem(menu, SWT.NONE);
		MnuItemShareFile.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				ShareCurFile();

			}
		});
		MnuItemShareFile.setText(innergetTranslate("ShareFile"));

		MenuItem MnuItemSearchLines = new MenuItem(menu, SWT.NONE);
		MnuItemSearchLines.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				lineView();

			}
		});
		MnuItemSearchLines.setText(innergetTranslate("SearchLine"));

		MenuItem MnuItemOpenText = new MenuItem(menu, SWT.NONE);
		MnuItemOpenText.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				textView();

			}
		});
		MnuItemOpenText.setText(innergetTranslate("Opentext"));

		MenuItem MnuItemOpenAbstractText = new MenuItem(menu, SWT.NONE);
		MnuItemOpenAbstractText.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				abstractView();

			}
		});
		MnuItemOpenAbstractText.setText(innergetTranslate("DisplayHighlighKey"));

		new MenuItem(menu, SWT.SEPARATOR);
		MenuItem MnuItemSortbyFilenameAsc = new MenuItem(menu, SWT.NONE);
		MnuItemSortbyFilenameAsc.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				SortMenu(strMenuSortbyFileAsc);

			}
		});
		MnuItemSortbyFilenameAsc.setText(innergetTranslate("SortbyFileAsc"));

		MenuItem MnuItemSortbyFilenameDesc = new MenuItem(menu, SWT.NONE);
		MnuItemSortbyFilenameDesc.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				SortMenu(strMenuSortbyFileDesc);

			}
		});
		MnuItemSortbyFilenameDesc.setText(innergetTranslate("SortbyFileDesc"));

		MenuItem MnuItemSortbyTypeAsc = new MenuItem(menu, SWT.NONE);
		MnuItemSortbyTypeAsc.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				SortMenu(strMenuSortbyTypeAsc);

			}
		});
		MnuItemSortbyTypeAsc.setText(innergetTranslate("SortbyTypeAsc"));

		MenuItem MnuItemSortbyTypeDesc = new MenuItem(menu, SWT.NONE);
		MnuItemSortbyTypeDesc.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				SortMenu(strMenuSortbyTypeDesc);

			}
		});
		MnuItemSortbyTypeDesc.setText(innergetTranslate("SortbyTypeDesc"));

		MenuItem MnuItemSortbyTimeAscending = new MenuItem(menu, SWT.NONE);
		MnuItemSortbyTimeAscending.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				SortMenu(strMenuSortbyTimeAscending);

			}
		});
		MnuItemSortbyTimeAscending.setText(innergetTranslate("SortbyTimeAscending"));

		MenuItem MnuItemSortbyTimeDescending = new MenuItem(menu, SWT.NONE);
		MnuItemSortbyTimeDescending.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				SortMenu(strMenuSortbyTimeDescending);

			}
		});
		MnuItemSortbyTimeDescending.setText(innergetTranslate("SortbyTimeDescending"));

		new MenuItem(menu, SWT.SEPARATOR);
		MenuItem MnuItemFilter = new MenuItem(menu, SWT.NONE);
		MnuItemFilter.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				FilterMenu();

			}
		});
		MnuItemFilter.setText(innergetTranslate("Filter"));

		new MenuItem(menu, SWT.SEPARATOR);
		MenuItem menuExport2Txt = new MenuItem(menu, SWT.NONE);
		menuExport2Txt.setText(innergetTranslate("Export2Txt"));
		menuExport2Txt.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {

					String strLine = "";

					for (int i = 0; i < myPageableTable.getTable().getInnerTable().getItemCount(); i++) {
						String filename = myPageableTable.getTable().getInnerTable().getItem(i).getText(0);
						File file = new File(filename);
						String fileDesc = "";
						// Only .pst rows get column 1 appended after the file name.
						if (filename.toLowerCase().endsWith(".pst")) {
							fileDesc = " - " + myPageableTable.getTable().getInnerTable().getItem(i).getText(1);
						}

						// Column 2 must hold a number as text; a non-numeric value throws here,
						// the catch below logs it, and nothing is exported.
						long ltime = Long.valueOf(myPageableTable.getTable().getInnerTable().getItem(i).getText(2));
						String strDate = UtilityClass.getDatefromLong(ltime);
						String strDirorNot = file.isDirectory() ? "<DIR>" : " ";
						String strSize = "";
						if (file.isDirectory())
							strSize = " ";
						else
							strSize = UtilityClass.getFilesize(file);
						// Each line is date, <DIR> or blank, size or blank, then path, tab
						// separated, for example "date\t \t12 KB\tC:\a.txt".
						strLine += strDate + "\t" + strDirorNot + "\t" + strSize + "\t" + filename + fileDesc + System.getProperty("line.separator");
					}
					File ofile = File.createTempFile("temp", ".txt");

					// This commons-io overload writes with the platform default charset.
					FileUtils.writeStringToFile(ofile, strLine);

					String tempfilename = ofile.getCanonicalPath();
					Program.launch(tempfilename);
					// deleteOnExit only registers removal at JVM exit, so the launched viewer can
					// still read the file while the application runs.
					ofile.deleteOnExit();

				} catch (Exception ve) {
					UtilityClass.OutputLogFile("ExporttoText:" + ve.getMessage());

				}

			}
		});

		MenuItem menuSelectAll = new MenuItem(menu, SWT.NONE);
		menuSelectAll.setText(innergetTranslate("SelectAll"));
		menuSelectAll.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {

					myPageableTable.getTable().selectAll();
					int iItemCnt = myPageableTable.getTable().getSelection().length;
					// The label may already be disposed while the window closes.
					if (statusLabel.isDisposed() == false) {
						statusLabel.setText(String.valueOf(iItemCnt) + innergetTranslate("fileselected"));
					}

				} catch (Exception ve) {
					UtilityClass.OutputLogFile("SelectAll button:" + ve.getMessage());

				}

			}
		});

		MenuItem menuShowHideTableHeader = new MenuItem(menu, SWT.NONE);
		menuShowHideTableHeader.setText(innergetTranslate("ShowTableHeader"));
		menuShowHideTableHeader.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {

					// Toggles header visibility; redraw makes the change show at once.
					if (myPageableTable.getTable().isDisposed() == false) {
						Boolean bVisible = myPageableTable.getTable().getInnerTable().getHeaderVisible();
						myPageableTable.getTable().getInnerTable().setHeaderVisible(!bVisible);
						myPageableTable.getTable().getInnerTable().redraw();
					}
				} catch (Exception ve) {
					UtilityClass.OutputLogFile("ShowTableHeader button:" + ve.getMessage());

				}

			}
		});

	}

	/**
	 * Marks bottom toolbar button iCmd as the only selected one. Index 0 shows the browser and any
	 * other index shows the text pane; getItem throws if iCmd is outside the toolbar.
	 */
	private static void bottomToolState(int iCmd) {
		ResetButtonBtnState();
		BottomBar.getItem(iCmd).setSelection(true);

		if (stackLayout != null) {
			if (iCmd == 0)
				stackLayout.topControl = browser;
			else
				stackLayout.topControl = txthitDetails;
		}
		rightPaneStackComp.layout();
	}

	/**
	 * Clears every bottom toolbar selection; the view helpers call it on a failed selection so no
	 * view button stays pressed.
	 */
	private static void ResetButtonBtnState() {
		for (ToolItem txtViewItem : BottomBar.getItems()) {
			txtViewItem.setSelection(false);
		}

	}

	/**
	 * Opens the highlighted-key view for the path (column 0) and column 2. Unlike the text, line
	 * and PDF views, it adds nothing to the recent list.
	 */
	private static void abstractView() {
		// avoid Exception
		TableItem[] curTableItem = myPageableTable.getTable().getSelection();
		boolean bRet = false;
		if (curTableItem == null)
			bRet = true;
		else if (curTableItem.length == 0)
			bRet = true;
		else if (curTableItem[0] == null)
			bRet = true;
		else if (curTableItem[0].getText().isEmpty())
			bRet = true;

		if (bRet == true) {
			MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
			messageBox.setText(innergetTranslate("ErrorInfo"));
			messageBox.setMessage(innergetTranslate("MustSelectFile"));
			messageBox.open();
			ResetButtonBtnState();
		} else {

			UtilityClass.OutputLogFile("abstractView");

			mainUI.OnOpenAbstractText(curTableItem[0].getText(0), curTableItem[0].getText(2));

		}

	}

	private static void PDFView() {
		TableItem[] curTableItem = myPageableTable.getTable().getSelection();
		boolean bRet = false;
		if (curTableItem == null)
			bRet = true;
		else if (curTableItem.length == 0)
			bRet = true;
		else if (curTableItem[0] == null)
			bRet = true;
		else if (curTableItem[0].getText().isEmpty())
			bRet = true;

		if (bRet == true) {
			MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
			messageBox.setText(innergetTranslate("ErrorInfo"));
			messageBox.setMessage(innergetTranslate("MustSelectFile"));
			messageBox.open();
			ResetButtonBtnState();
		}

		else {

			mainUI.OnclickPDFPreview(curTableItem[0].getText(0));

			// The history entry stores path, column 2, the current search text, index name, "1"
			// for content search or "0" for file-name search, and true.
			recentList.Add(curTableItem[0].getText(0), curTableItem[0].getText(2), txtSearchString.getText(), _sf.getCurrentIndexName(), bSearchContents ? "1" : "0", true);

		}

	}

	private static void textView() {
		TableItem[] curTableItem = myPageableTable.getTable().getSelection();
		boolean bRet = false;
		if (curTableItem == null)
			bRet = true;
		else if (curTableItem.length == 0)
			bRet = true;
		else if (curTableItem[0] == null)
			bRet = true;
		else if (curTableItem[0].getText().isEmpty())
			bRet = true;

		if (bRet == true) {
			MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
			messageBox.setText(innergetTranslate("ErrorInfo"));
			messageBox.setMessage(innergetTranslate("MustSelectFile"));
			messageBox.open();
			ResetButtonBtnState();
		}

		else {

			mainUI.OnclickFileText(curTableItem[0].getText(0), curTableItem[0].getText(2));

			recentList.Add(curTableItem[0].getText(0), curTableItem[0].getText(2), txtSearchString.getText(), _sf.getCurrentIndexName(), bSearchContents ? "1" : "0", true);

		}

	}

	/**
	 * Does nothing at all in file-name search mode: no message and no toolbar reset.
	 */
	private static void lineView() {
		if (bSearchContents) {
			// avoid Exception
			TableItem[] curTableItem = myPageableTable.getTable().getSelection();
			boolean bRet = false;
			if (curTableItem == null)
				bRet = true;
			else if (curTableItem.length == 0)
				bRet = true;
			else if (curTableItem[0] == null)
				bRet = true;
			else if (curTableItem[0].getText().isEmpty())
				bRet = true;

			if (bRet == true) {
				MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
				messageBox.setText(innergetTranslate("ErrorInfo"));
				messageBox.setMessage(innergetTranslate("MustSelectFile"));
				messageBox.open();
				ResetButtonBtnState();
			}

			else {

				mainUI.OnclickIcon(curTableItem[0].getText(0), curTableItem[0].getText(2));

				recentList.Add(curTableItem[0].getText(0), curTableItem[0].getText(2), txtSearchString.getText(), _sf.getCurrentIndexName(), bSearchContents ? "1" : "0", true);

			}

		}// end bSearchContents

	}

	/**
	 * Copies the selected file into the HTTP public folder, starts the server if needed, and shows
	 * and copies the share message.
	 */
	private static void ShareCurFile() {
		// avoid Exception
		TableItem[] curTableItem = myPageableTable.getTable().getSelection();
		boolean bRet = false;
		if (curTableItem == null)
			bRet = true;
		else if (curTableItem.length == 0)
			bRet = true;
		else if (curTableItem[0] == null)
			bRet = true;
		else if (curTableItem[0].getText().isEmpty())
			bRet = true;

		if (bRet == true) {
			MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
			messageBox.setText(innergetTranslate("ErrorInfo"));
			messageBox.setMessage(innergetTranslate("MustSelectFile"));
			messageBox.open();

		} else {
			copyFilesThread copyThread = new copyFilesThread();
			String[] strlist = { curTableItem[0].getText(0) };
			copyThread.init(mainUI, strlist, HttpServer.getPublicFolder(), true);

			copyThread.start();

			// The copy thread runs on its own, so the link below may be shown before the file
			// reaches the public folder.
			if (HttpServer.getHttpServerStatus() != "STARTED")
				HttpServer.HttpServerStart();

			// The link is the server address plus "/" plus the bare file name, so the shared file
			// is expected directly in the public folder.
			String strMsg = String.format(innergetTranslate("FileSharedMsg"), curTableItem[0].getText(0), HttpServer.getHttpServerlink() + "/" + UtilityClass.getFilename(curTableItem[0].getText(0)));

			MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
			messageBox.setText(innergetTranslate("Info"));
			messageBox.setMessage(strMsg);

			// The clipboard is filled before open(), because the dialog blocks until it is
			// dismissed.
			UtilityClass.Copy2ClipBoard(strMsg);
			messageBox.open();

		}

	}

	/**
	 * bSearch is false for the first open item and true for the second; it is passed unchanged to
	 * OnclickFileDetail.
	 */
	private static void OpenCurFile(boolean bSearch) {
		// avoid Exception
		TableItem[] curTableItem = myPageableTable.getTable().getSelection();
		boolean bRet = false;
		if (curTableItem == null)
			bRet = true;
		else if (curTableItem.length == 0)
			bRet = true;
		else if (curTableItem[0] == null)
			bRet = true;
		else if (curTableItem[0].getText().isEmpty())
			bRet = true;

		if (bRet == true) {
			MessageBox messageBox = new MessageBox(shlmain, SWT.ICON_INFORMATION | SWT.OK);
			messageBox.setText(innergetTranslate("ErrorInfo"));
			messageBox.setMessage(innergetTranslate("MustSelectFile"));
			messageBox.open();

		}

		else {

			mainUI.OnclickFileDetail(curTableItem[0].getText(0), curTableItem[0].getText(2), bSearch);

		}

	}

}
