package ui;

class MainUI$109
implements Runnable {
    final UtilityClass.ViewType viewType;
    final MainUI mainUI;

    MainUI$109(MainUI mainUI, UtilityClass.ViewType viewType) {
        this.mainUI = mainUI;
        this.viewType = viewType;
    }

    @Override
    public void run() {
        // The three text views share this branch, and PreviewView hides or disables the same
        // controls; any other view type leaves them untouched.
        if (this.viewType != UtilityClass.ViewType.FullTextView && this.viewType != UtilityClass.ViewType.LineView && this.viewType != UtilityClass.ViewType.TextRangeView) {
            if (this.viewType == UtilityClass.ViewType.PreviewView) {
                MainUI.access$7800().setEnabled(false);
                MainUI.access$7900().setEnabled(false);
                MainUI.access$8000().setVisible(false);
                MainUI.ChkShowlineNo.setVisible(false);
                MainUI.spinnerFontsize.setVisible(false);
                MainUI.cbmFontName.setVisible(false);
                MainUI.access$8100(0);
            }
        } else {
            MainUI.access$7800().setEnabled(true);
            MainUI.access$7900().setEnabled(true);
            // This may be hidden again by the content-search check at the end, so that check must
            // stay last.
            MainUI.access$8000().setVisible(true);
            MainUI.ChkShowlineNo.setVisible(true);
            MainUI.spinnerFontsize.setVisible(true);
            MainUI.cbmFontName.setVisible(true);
            // Only FullTextView enables the line-number checkbox; LineView and TextRangeView show
            // it disabled.
            if (this.viewType == UtilityClass.ViewType.FullTextView) {
                MainUI.ChkShowlineNo.setEnabled(true);
                MainUI.access$8100(1);
            } else if (this.viewType == UtilityClass.ViewType.LineView) {
                MainUI.ChkShowlineNo.setEnabled(false);
                MainUI.access$8100(3);
            } else {
                MainUI.ChkShowlineNo.setEnabled(false);
                MainUI.access$8100(2);
            }
        }
        // Content search controls stay hidden while content search is off
        if (!MainUI.bSearchContents) {
            MainUI.access$8000().setVisible(false);
        }
    }
}
