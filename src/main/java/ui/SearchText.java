package ui;

import java.util.ArrayList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/*
 * The search box: Enter searches, typing searches file names, a history drop-down
 * of the words searched before, Escape clears the result
 */
public class SearchText extends Text {
	private static final int MAX_HISTORY = 20;
	private static final int TYPING_PAUSE = 250;
	private int iTextChanges = 0;
	private MainUI mainUI;
	private boolean bNoShowHistory = false;
	private ArrayList<String> history = new ArrayList<String>();
	private Shell popup = null;
	private org.eclipse.swt.widgets.List historyList = null;

	public SearchText(MainUI mainUI, Composite parent, int style) {
		super(parent, style);
		this.mainUI = mainUI;
		addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event e) {
				OnTextChange();
			}
		});
		addListener(SWT.DefaultSelection, new Listener() {
			public void handleEvent(Event e) {
				if (isHistoryShown() && historyList.getSelectionIndex() >= 0)
					SetTextHidePulldow(historyList.getSelection()[0]);
				HideHistory();
				MainUI.Search();
			}
		});
		addListener(SWT.KeyDown, new Listener() {
			public void handleEvent(Event e) {
				OnKeyDown(e);
			}
		});
		addListener(SWT.FocusOut, new Listener() {
			public void handleEvent(Event e) {
				// later, so that a click on the drop-down still counts
				getDisplay().timerExec(300, new Runnable() {
					public void run() {
						if (!isDisposed() && !isFocusControl())
							HideHistory();
					}
				});
			}
		});
	}

	@Override
	protected void checkSubclass() {
	}

	// the newest words first, each once
	public void AddHistoryWords(String strWords) {
		if (strWords.isEmpty())
			return;
		history.remove(strWords);
		history.add(0, strWords);
		if (history.size() > MAX_HISTORY)
			history.remove(MAX_HISTORY);
	}

	// set the text without the drop-down and without a search
	public void SetTextHidePulldow(String strText) {
		noShowHistoryList(true);
		setText(strText);
		noShowHistoryList(false);
	}

	// while true, a change of the text is not typing: no drop-down and no search
	public void noShowHistoryList(boolean b) {
		bNoShowHistory = b;
		if (b) {
			// a name search still waiting for the typing is dropped
			iTextChanges++;
			HideHistory();
		}
	}

	private void OnTextChange() {
		if (bNoShowHistory)
			return;
		if (!MainUI.bSearchContents) {
			// search the names once the typing pauses
			final int iChange = ++iTextChanges;
			getDisplay().timerExec(TYPING_PAUSE, new Runnable() {
				public void run() {
					if (isDisposed() || iChange != iTextChanges || MainUI.bSearchContents)
						return;
					// the key of the window is the key of the thread, so that stale results are known
					MainUI.SetsearchKey(getText().toLowerCase());
					MainUI.SearchTextChange(getText());
				}
			});
		} else if (!getText().isEmpty())
			ShowHistory(getText());
		else
			HideHistory();
	}

	private void OnKeyDown(Event e) {
		if (e.keyCode == SWT.ESC) {
			if (isHistoryShown())
				HideHistory();
			else
				mainUI.clearSearchResult();
		} else if (e.keyCode == SWT.ARROW_DOWN || e.keyCode == SWT.ARROW_UP) {
			if (!isHistoryShown()) {
				ShowHistory("");
				return;
			}
			int i = historyList.getSelectionIndex() + (e.keyCode == SWT.ARROW_DOWN ? 1 : -1);
			historyList.setSelection(Math.max(0, Math.min(i, historyList.getItemCount() - 1)));
			e.doit = false;
		}
	}

	private boolean isHistoryShown() {
		return popup != null && !popup.isDisposed() && popup.isVisible();
	}

	// the words of the history that begin with strText, under the box
	private void ShowHistory(String strText) {
		ArrayList<String> items = new ArrayList<String>();
		for (String str : history)
			if (str.toLowerCase().startsWith(strText.toLowerCase()) && !str.equals(strText))
				items.add(str);
		if (items.isEmpty()) {
			HideHistory();
			return;
		}
		if (popup == null || popup.isDisposed()) {
			popup = new Shell(getShell(), SWT.ON_TOP | SWT.NO_TRIM);
			popup.setLayout(new FillLayout());
			historyList = new org.eclipse.swt.widgets.List(popup, SWT.SINGLE | SWT.V_SCROLL);
			historyList.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event e) {
					if (historyList.getSelectionIndex() >= 0) {
						SetTextHidePulldow(historyList.getSelection()[0]);
						setFocus();
						MainUI.Search();
					}
				}
			});
		}
		historyList.setItems(items.toArray(new String[0]));
		Point point = toDisplay(0, getSize().y);
		popup.setBounds(point.x, point.y, getSize().x, historyList.getItemHeight() * Math.min(items.size(), 8) + 6);
		popup.setVisible(true);
	}

	private void HideHistory() {
		if (isHistoryShown())
			popup.setVisible(false);
	}
}
