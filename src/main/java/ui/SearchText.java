package ui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/*
 * The search box: Enter searches, typing searches file names, a history drop-down
 */
public class SearchText extends Text {

	public SearchText(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	protected void checkSubclass() {
	}

	public void AddHistoryWords(String strWords) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void SetTextHidePulldow(String strText) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void noShowHistoryList(boolean b) {
	}
}
