/*
 * Builds a three-column row holding the search text box, a clickable search label and a
 * file-filter label, and hands each control to the main window through getters. A click on the
 * search label starts a search when mainUI.stop() returns true and otherwise raises the stop
 * signal, so one label both starts and halts a search. The filter label is refreshed only through
 * UpdateFileFitlerLabel. The constructor calls it once with 0, so the label starts disabled until
 * rows are checked.
 */
package ui;

import Interface.Mytranslator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/*
 * The search box with its search label (search, or pause while a search runs) and
 * its file-filter label (the count of the checked rows; a click searches only them)
 */
public class CompositeSearchText {
	private Composite baseComposite;
	private SearchText txtSearch;
	private Label lblSearch;
	private Label lblFileFilter;

	public CompositeSearchText(final MainUI mainUI, Composite parent, GridData gridData, Display display) {
		baseComposite = new Composite(parent, SWT.NONE);
		baseComposite.setLayoutData(gridData);
		baseComposite.setLayout(new GridLayout(3, false));
		txtSearch = new SearchText(mainUI, baseComposite, SWT.BORDER | SWT.SINGLE);
		txtSearch.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// One system hand cursor is shared by both labels; system cursors belong to the Display,
		// so nothing here disposes it.
		Cursor cursor = display.getSystemCursor(SWT.CURSOR_HAND);
		lblSearch = new Label(baseComposite, SWT.NONE);
		lblSearch.setText(Mytranslator.getInstance().getTranslate("Search"));
		lblSearch.setCursor(cursor);
		lblSearch.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				if (mainUI.stop())
					MainUI.Search();
				else
					mainUI.SetStopSignal(true);
			}
		});
		lblFileFilter = new Label(baseComposite, SWT.NONE);
		lblFileFilter.setCursor(cursor);
		lblFileFilter.addMouseListener(new MouseAdapter() {
			public void mouseDown(MouseEvent e) {
				// The enabled test keeps a click from searching with an empty list, since the
				// label is enabled only while the count passed last to UpdateFileFitlerLabel is
				// above 0.
				if (lblFileFilter.isEnabled())
					mainUI.OnFilterSearch(mainUI.getFileFilterList().toArray(new String[0]));
			}
		});
		UpdateFileFitlerLabel(0);
	}

	public SearchText GetTextControl() {
		return txtSearch;
	}

	public Label GetlblSearch() {
		return lblSearch;
	}

	public Label GetlblFileFilter() {
		return lblFileFilter;
	}

	public Composite getBaseComposite() {
		return baseComposite;
	}

	// the count of the checked rows; a click needs at least one
	public void UpdateFileFitlerLabel(int iCount) {
		// The translated text is used as a format pattern with the count as its one argument.
		lblFileFilter.setText(String.format(Mytranslator.getInstance().getTranslate("FileFilterLabel"), iCount));
		lblFileFilter.setEnabled(iCount > 0);
		// The row is laid out again because a longer or shorter text changes the label's width.
		baseComposite.layout(true);
	}

	public void updateThemeColors() {
		MainUI.setControlColor(baseComposite, ColorManager.GettextColor(), ColorManager.GetbkColor());
	}
}
