/*
 * Draws each row itself. MeasureItem gives every row the same height, EraseItem drops the native
 * text, and PaintItem draws the text through a TextLayout, with bold names and yellow marks on the
 * words set by onSearch. Double clicks, check toggles and Ctrl+A go to the InterfaceTableEvent
 * given by setInterface, and none go out while it is null. The Resize handler spreads the width
 * over the three columns.
 */
package ui;

import biz.SearchBiz;
import java.util.ArrayList;
import java.util.List;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/*
 * The table of the result rows. It paints each row itself: the file name and its folder, the
 * description and the date, with the words of the search highlighted.
 */
public class MyTable extends Table {
	private InterfaceTableEvent tableEvent = null;
	// the words to highlight, in lower case
	private List<String> words = new ArrayList<String>();
	private Font boldFont = null;

	public MyTable(Composite parent, int style) {
		super(parent, style);
		addListener(SWT.MeasureItem, new Listener() {
			public void handleEvent(Event e) {
				e.height = UtilityClass.tableHeight;
			}
		});
		addListener(SWT.EraseItem, new Listener() {
			public void handleEvent(Event e) {
				// Clearing the foreground bit stops the native text from drawing under the custom
				// text, while the selection background is still drawn.
				e.detail &= ~SWT.FOREGROUND;
			}
		});
		addListener(SWT.PaintItem, new Listener() {
			public void handleEvent(Event e) {
				OnPaintItem(e);
			}
		});
		// a double click opens the file
		addListener(SWT.DefaultSelection, new Listener() {
			public void handleEvent(Event e) {
				if (tableEvent != null && e.item != null)
					tableEvent.OnclickFileDetail(((TableItem) e.item).getText(0), ((TableItem) e.item).getText(2), false);
			}
		});
		addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				// CHECK in detail marks a check box toggle rather than a plain row selection.
				if (tableEvent != null && e.detail == SWT.CHECK && e.item != null)
					tableEvent.onTableItemChecked(((TableItem) e.item).getChecked(), ((TableItem) e.item).getText(0));
			}
		});
		addListener(SWT.KeyDown, new Listener() {
			public void handleEvent(Event e) {
				if ((e.stateMask & SWT.CTRL) != 0 && e.keyCode == 'a' && tableEvent != null) {
					selectAll();
					tableEvent.OnPressCtrlA();
				}
			}
		});
		// name and folder, description, date
		addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event e) {
				int iWidth = getClientArea().width;
				if (getColumnCount() == 3 && iWidth > 0) {
					// At 1000 pixels and 100% scale, column 0 gets 350, column 2 gets 130 and
					// column 1 the remaining 520, never under 10.
					getColumn(0).setWidth(iWidth * 35 / 100);
					getColumn(2).setWidth(UtilityClass.scaleForDpi(130));
					getColumn(1).setWidth(Math.max(10, iWidth - getColumn(0).getWidth() - getColumn(2).getWidth()));
				}
			}
		});
		addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event e) {
				if (boldFont != null)
					boldFont.dispose();
			}
		});
	}

	/**
	 * Left empty so SWT allows Table to be subclassed.
	 */
	@Override
	protected void checkSubclass() {
	}

	public MyTable getInnerTable() {
		return this;
	}

	// the words of the search text to highlight in the rows
	public void onSearch(String strText) {
		words = UtilityClass.getKeyWords(strText);
		redraw();
	}

	public void setInterface(InterfaceTableEvent tableEvent) {
		this.tableEvent = tableEvent;
	}

	public InterfaceTableEvent getTableEvent() {
		return tableEvent;
	}

	private void OnPaintItem(Event e) {
		TableItem item = (TableItem) e.item;
		String strText = item.getText(e.index);
		int iBold = 0;
		if (e.index == 0) {
			String strName = UtilityClass.getFilename(strText);
			// The folder is what remains after the name's length is cut off the end; for a
			// 13-character path with a 5-character name, that is the first 8 characters.
			String strFolder = strText.substring(0, Math.max(0, strText.length() - strName.length()));
			strText = strName + "\n" + strFolder;
			iBold = strName.length();
		} else if (e.index == 1 && strText.startsWith(SearchBiz.PAGE_INFO))
			strText = strText.substring(SearchBiz.PAGE_INFO.length()).trim();
		else if (e.index == 2) {
			try {
				// A time that is not a number is shown as it is.
				strText = UtilityClass.getDatefromLong(Long.parseLong(strText));
			} catch (NumberFormatException ex) {
			}
		}
		// The bold font is built on the first paint from the table font and freed in the Dispose
		// listener.
		if (boldFont == null) {
			FontData fontData = getFont().getFontData()[0];
			boldFont = new Font(getDisplay(), fontData.getName(), fontData.getHeight(), SWT.BOLD);
		}
		TextLayout layout = new TextLayout(getDisplay());
		layout.setFont(getFont());
		layout.setText(strText);
		// Leaves 3 pixels on each side, matching the x + 3 draw offset; the minimum of 1 keeps the
		// width positive.
		layout.setWidth(Math.max(1, getColumn(e.index).getWidth() - 6));
		if (iBold > 0)
			layout.setStyle(new TextStyle(boldFont, null, null), 0, iBold - 1);
		TextStyle highlight = new TextStyle(null, getDisplay().getSystemColor(SWT.COLOR_BLACK), getDisplay().getSystemColor(SWT.COLOR_YELLOW));
		String strLower = strText.toLowerCase();
		// Each search resumes after the end of the last match, so "ab" in "abab" marks 0 to 1 and
		// 2 to 3; the words are kept in lower case to match strLower.
		for (String strWord : words)
			for (int i = strLower.indexOf(strWord); i >= 0; i = strLower.indexOf(strWord, i + strWord.length()))
				layout.setStyle(highlight, i, i + strWord.length() - 1);
		// Clipping to the column keeps long text out of the next column; the clip is reset after
		// drawing.
		e.gc.setClipping(e.x, e.y, getColumn(e.index).getWidth(), e.height);
		layout.draw(e.gc, e.x + 3, e.y + 2);
		e.gc.setClipping((org.eclipse.swt.graphics.Rectangle) null);
		// A new layout is made on each paint, so it is disposed to free its native resources.
		layout.dispose();
	}
}
