package ui;

import Interface.Mytranslator;

import biz.Certificate;
import biz.FilterDlgData;
import biz.RecentFileData;
import biz.RecentList;
import biz.SearchBiz;
import biz.configclass;
import biz.searchFolder;
import java.io.File;
import java.util.ArrayList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class MainUI
        implements InterfaceAsynSearchDisplayEvent, InterfaceTableEvent, InterfaceTextEvent, KeyBoardEventInter, ShakeMouseEventInter, InterfaceUI {

    private static MyPageableTable myPageableTable;
    private static SearchText txtSearchString;
    private static CompositeSearchText compositeText;
    static boolean bSearchContents = true;
    private static Composite globalStatusComp;
    private static Label globalStatusLabel;
    private static MyProgress globalProgressBar;
    private static String searchKey = "";
    private static Composite bottomPaneComp;
    private static boolean bIsShowable = false;
    static Button ChkShowlineNo;
    private static Shell shlmain;
    private static MainUI mainUI = null;

    private static int searchOption;
    private static searchFolder _sf;
    private static String strMenuSortbyTimeAscending = "SortbyTimeAscending";
    private static String strMenuSortbyTimeDescending = "SortbyTimeDescending";
    private static String strMenuSortbyTypeAsc = "SortbyTypeAsc";
    private static String strMenuSortbyTypeDesc = "SortbyTypeDesc";
    private static String strMenuSortbyFileDesc = "SortbyFileDesc";
    private static String strMenuSortbyFileAsc = "SortbyFileAsc";

    private static FilterDlgData filterDlgData = null;
    private ArrayList<String> pathFilter = new ArrayList<>();
    private static ToolItem itemClear, itemFilter, itemTimeDown, itemTimeUp, itemTypeSortAsc, itemTypeSortDesc, itemZ2A,
            itemA2Z;
    private static CCombo comboIndex;
    static Spinner spinnerFontsize;
    static CCombo cbmFontName;
    private String m_errFilename = "";
    private static ToolItem btnFindNext;
    private static ToolItem btnFindPrev;
    private static ToolBar NextPrevBar;
    private static Button RdoSeachFilename;
    private static Button RdoSearchContent;
    private static RecentList recentList = null;

    private static boolean bFirstSearchDone = false;
    /**
     * True only when the first selected row has non-empty text in both column 0 and column 1. Only
     * the first selected row is checked, and a null table always yields false.
     */
    private boolean FileCanbeTexted() {
        boolean bCanTextable = false;
        if (myPageableTable != null) {
            TableItem[] curTableItem = myPageableTable.getTable().getSelection();
            if (curTableItem!=null&&curTableItem.length != 0 && curTableItem[0] != null && !curTableItem[0].getText().isEmpty()) {
                String dec = curTableItem[0].getText(1);
                if (!dec.isEmpty())
                    bCanTextable = true;
            }
        }
        return bCanTextable;
    }

    /**
     * Clears every sort button first, so at most one stays selected. A name that matches no
     * constant leaves them all cleared.
     */
    private void SetSortMenuItemState(String strMenu) {
        SelectSortToolbar(false);

        if (strMenuSortbyFileDesc.equals(strMenu)) {
            itemZ2A.setSelection(true);
        } else if (strMenuSortbyFileAsc.equals(strMenu)) {
            itemA2Z.setSelection(true);
        } else if (strMenuSortbyTypeDesc.equalsIgnoreCase(strMenu)) {
            itemTypeSortDesc.setSelection(true);
        } else if (strMenuSortbyTypeAsc.equalsIgnoreCase(strMenu)) {
            itemTypeSortAsc.setSelection(true);
        } else if (strMenuSortbyTimeDescending.equalsIgnoreCase(strMenu)) {
            itemTimeDown.setSelection(true);
        } else if (strMenuSortbyTimeAscending.equalsIgnoreCase(strMenu)) {
            itemTimeUp.setSelection(true);
        }
    }
    private void openRecentFileDlg(){
        RecentFileListDlg dlg = new RecentFileListDlg(shlmain, recentList);
        RecentFileData rfd = dlg.open();
        if (rfd != null){
            if (rfd.isContentSearch.equals(innergetTranslate("RdoSearchContent"))) {
                RdoSearchContent.setSelection(true);
                RdoSeachFilename.setSelection(false);
                bSearchContents = true;
            } else {
                RdoSearchContent.setSelection(false);
                RdoSeachFilename.setSelection(true);
                bSearchContents = false;
            }
            SearchModeChange(bSearchContents, false);


            // index starts at -1 and is incremented before the test, so after the loop it is the
            // zero-based position of the matching combo item.
            int index = -1;
            boolean bFound = false;
            for (String item : comboIndex.getItems()) {
                index++;
                // Matches "name:" anywhere in the item text, and the first match wins.
                int indexfound = item.indexOf(rfd.indexName + ":");
                if (indexfound >= 0) {
                    bFound = true;
                    break;
                }
            }
            // If the recent entry's index is no longer in the combo, nothing is searched, but the
            // search mode switch above has already been applied.
            if (!bFound)
                return;
            comboIndex.select(index);
            OnCombIndexSelectChange();
            // History popup is suppressed while the text is set from code, then re-enabled.
            // searchKey must be derived after setText, because it reads the box back.
            txtSearchString.noShowHistoryList(true);
            txtSearchString.setText(rfd.searchKey);
            searchKey = UtilityClass.getSearchKey(txtSearchString.getText(), bSearchContents);
            txtSearchString.noShowHistoryList(false);
            searchOption = UtilityClass.SearchOptionOnlySearch;
            ResetSearch();
            // ListOrderIndex 0 means descending; any other value means ascending.
            boolean bAsc = true;
            if (UtilityClass.ListOrderIndex == 0)
                bAsc = false;
            StartIndexThread(rfd.searchKey, searchOption,"filedate", bAsc, filterDlgData, rfd.filename, rfd.fileDate);


        }

    }

    /**
     * With no matching name, the sort falls back to filedate descending.
     */
    private void SortMenu(String strMenu) {
        searchOption = UtilityClass.SearchOptionOnlySearch;
        boolean bAsc;
        
        String strField = "filedate";
        bAsc = false;

        // Name sorts compare case-sensitively, while type and time sorts ignore case.
        if (strMenuSortbyFileDesc.equals(strMenu)) {
            strField = "shortname";
            bAsc=false;
        } else if (strMenuSortbyFileAsc.equals(strMenu)) {
            strField = "shortname";
            bAsc=true;
        } else if (strMenuSortbyTypeDesc.equalsIgnoreCase(strMenu)) {
            strField = "extension";
            bAsc=false;
        } else if (strMenuSortbyTypeAsc.equalsIgnoreCase(strMenu)) {
            strField = "extension";
            bAsc=true;
        } else if (strMenuSortbyTimeDescending.equalsIgnoreCase(strMenu)) {
            strField = "filedate";
            bAsc=false;
        } else if (strMenuSortbyTimeAscending.equalsIgnoreCase(strMenu)) {
            strField = "filedate";
            bAsc=true;
        }

        SetSortMenuItemState(strMenu);

        // Sorting reuses the current searchKey and filters, and passes no target file or date.
        StartIndexThread(searchKey, searchOption,strField, bAsc, filterDlgData,"","");
        if (UtilityClass.DebugMode)
            System.out.println("sort menu");
    };

    /**
     * Always resets the filter, creating it first if needed. itemFilter may still be null if this
     * runs before the toolbar exists.
     */
    public static void InitFilterDlgData() {
        if (filterDlgData == null)
            filterDlgData = new FilterDlgData();

        filterDlgData.init();
        if (itemFilter != null)
            itemFilter.setSelection(false);
    }

    private static void ResetSearch() {
        InitFilterDlgData();
        // Requires mainUI to be set.
        mainUI._onReset();
    }

    /**
     * The search runs only when the dialog is confirmed. The toolbar state below is refreshed
     * either way, based on whatever flags the filter now holds.
     */
    private void FilterMenu() {
        if (filterDlgData == null) {
            filterDlgData = new FilterDlgData();
            filterDlgData.init();
        }
        FilterDlg dlg = new FilterDlg(shlmain, filterDlgData);

        // The dialog gets the include and exclude folders of the current index only.
        if(dlg.open(_sf.getIncludeFolder(_sf.getCurrentIndex()),_sf.getExcludeFolder(_sf.getCurrentIndex()))){
            filterDlgData.Set(dlg.getDlgFilters());
            filterDlgData.setPathFilter(pathFilter);
            Search();
        }

        // Any active filter enables Clear and replaces the sort highlight with the filter
        // highlight.
        if (filterDlgData.chkFileFilter || filterDlgData.chkTimeFilter || filterDlgData.chkFolderFilter) {
            itemClear.setEnabled(true);
            SelectSortToolbar(false);
            itemFilter.setSelection(true);
        } else {
            itemClear.setEnabled(false);
            itemFilter.setSelection(false);
        }
    }

    /**
     * The checked-file list is attached again after init, so clearing the filter keeps the rows
     * the user ticked.
     */
    private void ClearFilter(boolean search) {
        itemFilter.setSelection(false);
        SelectSortToolbar(false);
        if (filterDlgData != null) {
            filterDlgData.init();
            filterDlgData.setPathFilter(pathFilter);
        }
        if (search)
            Search();
    }

    private static String innergetTranslate(String strKey){
        return Mytranslator.getInstance().getTranslate(strKey);
    }

    /**
     * ホームページ用 HTML を生成する
     *
     * @return ホームページ用 HTML文字列
     */
    private static String buildHomepageHtml() {
        configclass config = configclass.getInstance("config.xml");

        /* カラーテーマ */
        int iColorTheme = config.getColorTheme();
        // Only theme value 1 is dark; every other value uses the light palette.
        boolean isDark = (iColorTheme == 1);

        String bgColor     = isDark ? "#252526" : "#FFFFFF";
        String textColor   = isDark ? "#CCCCCC" : "#333333";
        String labelColor  = isDark ? "#888888" : "#999999";
        String titleColor  = isDark ? "#DDDDDD" : "#222222";
        String borderColor = isDark ? "#3C3C3C" : "#E0E0E0";

        /* アプリ名 */
        String appTitle = (shlmain != null && !shlmain.isDisposed()) ? shlmain.getText() : "Search++";

        /* 設定情報の取得 */
        String indexDir      = config.getIndexDir();
        // The tray setting counts as resident only when it is exactly "1".
        boolean isResident   = "1".equals(config.getIsTrayProgram());
        String trayMode      = isResident
                ? innergetTranslate("OptionIsDynamicIndex")
                : innergetTranslate("OptionNotDynamicIndex1");
        // The hotkey setting must be a numeric index into UtilityClass.keyArray. A non-numeric
        // value throws NumberFormatException. Example: "3" shows "Ctrl + " followed by
        // keyArray[3].
        int    hotkeyIdx     = Integer.parseInt(config.getMainScreenHotkey());
        String hotkeyStr     = "Ctrl + " + UtilityClass.keyArray[hotkeyIdx];

        /* インデクスフォルダ検索対象フォルダ */
        StringBuilder searchFolderRows = new StringBuilder();
        // No folder rows are built while _sf is null, and disabled indexes are skipped.
        if (_sf != null) {
            for (int i = 0; i < _sf.getIndexNumber(); i++) {
                if (!_sf.isEnable(i)) continue;
                String name     = _sf.getIndexName(i);
                String include  = _sf.getIncludeFolder(i);
                String exclude  = _sf.getExcludeFolder(i);
                searchFolderRows.append("<tr>")
                        .append("<td style='padding:6px 12px;color:").append(labelColor)
                        .append(";white-space:nowrap;vertical-align:top;'>")
                        .append(escapeHtml(name)).append("</td>")
                        .append("<td style='padding:6px 12px;color:").append(textColor).append(";word-break:break-all;'>")
                        .append("<div>").append(escapeHtml(innergetTranslate("IconSearchFolder")))
                        .append(" ").append(escapeHtml(include)).append("</div>");
                // The exclude line appears only when an exclude folder is set.
                if(exclude!=null&&!exclude.isEmpty()){
                    searchFolderRows.append("<div style='margin-top:2px;'>").append(escapeHtml(innergetTranslate("IconExcludeFolder")))
                            .append(" ").append(escapeHtml(exclude)).append("</div>");

                }
                searchFolderRows.append("</td></tr>");
            }
        }

        /* HTML 組み立て */
        StringBuilder sb = new StringBuilder();
        // Every config value and translated string below goes through escapeHtml before it is
        // inserted.
        sb.append("<HTML><HEAD><meta charset='UTF-8'></HEAD>");
        sb.append("<BODY style='background-color:").append(bgColor)
                .append("; font-family:\"Segoe UI\",\"Yu Gothic UI\",\"Meiryo\",sans-serif; margin:0; padding:40px;'>");
        sb.append("<div style='max-width:800px; margin:40px auto; text-align:center;'>");

        /* タイトル */
        sb.append("<div style='font-size:22px; font-weight:300; color:").append(titleColor)
                .append("; letter-spacing:1px;'>").append(escapeHtml(appTitle)).append("</div>");
        sb.append("<hr style='border:none; border-top:1px solid ").append(borderColor)
                .append("; margin:24px 0;'>");

        /* 設定情報 */
        sb.append("<div style='font-size:14px; color:").append(titleColor)
                .append("; margin-bottom:16px;'>設定情報</div>");
        sb.append("<table style='width:100%; text-align:left; font-size:12px; border-collapse:collapse;'>");
        sb.append("<tr>")
                .append("<td style='padding:6px 12px; color:").append(labelColor).append(";white-space:nowrap;'>")
                .append(escapeHtml(innergetTranslate("IconIndexFolder"))).append("</td>")
                .append("<td style='padding:6px 12px; color:").append(textColor).append(";word-break:break-all;'>").append(escapeHtml(indexDir)).append("</td>")
                .append("</tr>");
        sb.append("<tr>")
                .append("<td style='padding:6px 12px; color:").append(labelColor).append(";white-space:nowrap;'>")
                .append(escapeHtml(innergetTranslate("DynamicIndex"))).append("</td>")
                .append("<td style='padding:6px 12px; color:").append(textColor).append(";'>")
                .append(escapeHtml(trayMode)).append("</td>")
                .append("</tr>");
        sb.append("<tr>")
                .append("<td style='padding:6px 12px; color:").append(labelColor).append(";white-space:nowrap;'>")
                .append(escapeHtml(innergetTranslate("HotKey"))).append("</td>")
                .append("<td style='padding:6px 12px; color:").append(textColor).append(";'>")
                .append(escapeHtml(hotkeyStr)).append("</td>")
                .append("</tr>");
        sb.append("</table>");

        /* インデックスフォルダ */
        if (searchFolderRows.length() > 0) {
            sb.append("<hr style='border:none; border-top:1px solid ").append(borderColor)
                    .append("; margin:20px 0;'>");
            sb.append("<table style='width:100%; text-align:left; font-size:12px; border-collapse:collapse;'>");
            sb.append(searchFolderRows.toString());
            sb.append("</table>");
        }

        sb.append("</div></BODY></HTML>");
        return sb.toString();
    }

    /** HTML特殊文字をエスケープする */
    private static String escapeHtml(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    /** ホームページを表示すべき状態かどうかを判定する。
     *  検索が一度も実行される前はホームページを表示する。 */
    private static boolean isHomepageView() {
        // Stays true until bFirstSearchDone is set.
        return !bFirstSearchDone;
    }

    /**
     * グローバルステータスバーの表示/非表示を切り替える。
     */
    private static void setGlobalStatusVisible(boolean show) {
        // Hiding also sets exclude and a zero width hint, so GridLayout gives the composite no
        // space. Showing restores the default width and lets it grab spare width.
        if (globalStatusComp == null || globalStatusComp.isDisposed()) return;
        globalStatusComp.setVisible(show);
        GridData gd = (GridData) globalStatusComp.getLayoutData();
        gd.exclude = !show;
        if (!show) {
            gd.widthHint = 0;
            gd.grabExcessHorizontalSpace = false;
        } else {
            gd.widthHint = SWT.DEFAULT;
            gd.grabExcessHorizontalSpace = true;
        }
        // Relayout goes through the parent recursively so the neighbouring controls take up or
        // give back the space.
        if (bottomPaneComp != null && !bottomPaneComp.isDisposed())
            bottomPaneComp.layout(true, true);
    }

    /**
     * グローバルステータスバーのテキストとプログレスを更新する。
     * 検索結果表示中（ホームページ以外）は更新しない。
     * @param message ステータスメッセージ
     * @param progress 進捗値。0 未満の場合はプログレスバーを非表示にする。
     */
    private static void updateGlobalStatus(String message, int progress) {
        // Ignored once results are shown, so index progress does not overwrite the result view.
        if (!isHomepageView()) return;
        if (globalStatusComp == null || globalStatusComp.isDisposed()) return;
        if (!globalStatusComp.isVisible()) setGlobalStatusVisible(true);
        if (globalStatusLabel != null && !globalStatusLabel.isDisposed())
            globalStatusLabel.setText(message);
        if (globalProgressBar != null && !globalProgressBar.isDisposed()) {
            // Layout runs only when the bar's visibility actually changes, not on every progress
            // tick.
            boolean wasVisible = globalProgressBar.isVisible();
            if (progress < 0) {
                globalProgressBar.setVisible(false);
            } else {
                globalProgressBar.setVisible(true);
                globalProgressBar.setSelection(progress);
            }
            if (wasVisible != globalProgressBar.isVisible()) {
                globalStatusComp.layout(true);
            }
        }
    }

    @Override
    public void OnBeginCreateDirIndex(){
        // Widget work is posted to the UI thread with asyncExec, since SWT widgets may only be
        // touched there.
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                // Checked because the table may be disposed by the time the posted job runs.
                if (!myPageableTable.getProgressBar().isDisposed()) {
                    myPageableTable.getResultComposite().overrideProgressBar(65536);
                }
                // Progress 0 shows the bar empty rather than hiding it.
                updateGlobalStatus(innergetTranslate("IndexCreating"), 0);
            }
        });
    }
    @Override
    public void DoubleClickCtrl() {
        // Ignored until bIsShowable is set.
        if(!bIsShowable){
            return;
        }
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                // A hidden window is shown and restored. A visible one is minimized and restored
                // again, which brings it to the front.
                if(!shlmain.isVisible()){
                    shlmain.setVisible(true);
                    shlmain.setMinimized(false);
                    shlmain.forceActive();
                    if (txtSearchString != null && !txtSearchString.isDisposed()) {
                        // The text is selected only if it is not the initial placeholder string.
                        if (!innergetTranslate("TextInit").equals(txtSearchString.getText())) {
                            txtSearchString.selectAll();
                            txtSearchString.setFocus();
                        }
                    }
                }else {
                    shlmain.setMinimized(true);
                    shlmain.setVisible(true);
                    shlmain.setMinimized(false);
                    shlmain.forceActive();
                    if (txtSearchString != null && !txtSearchString.isDisposed()) {
                        if(!innergetTranslate("TextInit").equals(txtSearchString.getText())) {
                            txtSearchString.selectAll();
                            txtSearchString.setFocus();
                        }
                    }
                }
            }
        });
    }
    @Override
    public void NotifyStopAtFile(String filename) {
        // Keeps only the last file reported.
        m_errFilename = filename;
        System.out.println("+++stopped at" + filename);
    }
    @Override
    public void TextModeChange(final UtilityClass.ViewType status) {
        final UtilityClass.ViewType _status = status;
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {
                // Text views enable find next/prev and the font controls. The line number checkbox
                // is enabled only in full text view. Other statuses, apart from preview, leave the
                // controls unchanged.
                if (_status == UtilityClass.ViewType.FullTextView ||
                        _status == UtilityClass.ViewType.LineView ||
                        _status == UtilityClass.ViewType.TextRangeView) {
                    btnFindNext.setEnabled(true);
                    btnFindPrev.setEnabled(true);
                    NextPrevBar.setVisible(true);
                    ChkShowlineNo.setVisible(true);
                    spinnerFontsize.setVisible(true);
                    cbmFontName.setVisible(true);
                    if (_status == UtilityClass.ViewType.FullTextView) {
                        ChkShowlineNo.setEnabled(true);
                        bottomToolState(1);
                    }else if (_status == UtilityClass.ViewType.LineView) {
                        ChkShowlineNo.setEnabled(false);
                        bottomToolState(3);
                    }
                    else {
                        ChkShowlineNo.setEnabled(false);
                        bottomToolState(2);
                    }
                } else if (_status == UtilityClass.ViewType.PreviewView) {
                    btnFindNext.setEnabled(false);
                    btnFindPrev.setEnabled(false);
                    NextPrevBar.setVisible(false);
                    ChkShowlineNo.setVisible(false);
                    spinnerFontsize.setVisible(false);
                    cbmFontName.setVisible(false);
                    bottomToolState(0);
                }
                // In filename search mode the next/prev bar is hidden whatever the view.
                if (!bSearchContents) {
                    NextPrevBar.setVisible(false);
                }
            }
        });
    }

    @Override
    public int GetPageNobyLineNo(int lineNo, String filename) {
        SearchBiz searchBiz = new SearchBiz();
        // If content search cannot be initialised for the current index, page 1 is returned.
        if (!searchBiz.initFileContentsSearch(0, _sf, _sf.getCurrentIndexName()))
            return 1;
        return searchBiz.GetPageNobyLineNo(lineNo, filename);

    }

    @Override
    public boolean EnableRightMenuJumpPDFPage() {
        boolean bRet = false;
        TableItem[] curTableItem = myPageableTable.getTable().getSelection();
        if (curTableItem!=null && curTableItem.length != 0 && curTableItem[0] != null && !curTableItem[0].getText().isEmpty()) {
            String desc = curTableItem[0].getText(1);
            // Jump to page is offered only when the description column starts with
            // "PageInfoExtracted".
            if (desc.startsWith("PageInfoExtracted")) {
                bRet = true;
            }
        }
        return bRet;
    }

    @Override
    public void AddtoSearch(String strText) {
        // History popup is suppressed while the box is filled from code.
        txtSearchString.noShowHistoryList(true);
        txtSearchString.setText(txtSearchString.getText() + " AND " + strText);
        txtSearchString.noShowHistoryList(false);
        Search();
    }
    @Override
    public void NewSearch(String strText) {
        txtSearchString.noShowHistoryList(true);
        txtSearchString.setText(strText);
        txtSearchString.noShowHistoryList(false);
        Search();
    }
    /**
     * The stored value is read before it is overwritten with "none". The ".cert" file is deleted
     * before the config is saved.
     */
    static void ExportRemoveRegisterCert() {
        configclass conf = configclass.getInstance("config.xml");
        String str = conf.getl();
        Certificate.init(conf.getVer());
        Certificate.RemoveRegisterCert(str);
        File file = new File(".cert");
        if (file.isFile() && file.exists())
            file.delete();
        conf.setl("none");
        conf.Save();
    }

    @Override
    public boolean isSearchContent() {
        return bSearchContents;
    }

    @Override
    public String getSearchKey() {
        return searchKey;
    }

    @Override
    public ArrayList<String> getFileFilterList() {
        return pathFilter;
    }

    @Override
    public void onTableItemChecked(boolean b, String filename) {
        // add does not check for duplicates, and remove drops only the first equal entry.
        if (b)
            pathFilter.add(filename);
        else
            pathFilter.remove(filename);
        // The label shows the list size, duplicates included.
        compositeText.UpdateFileFitlerLabel(pathFilter.size());
        NotifyFileSelected w = new NotifyFileSelected(shlmain);
        w.open(String.format(innergetTranslate("FilterChange"), filename, b ? innergetTranslate("FilterAdd") : innergetTranslate("FilterRemove")));
    }
}
