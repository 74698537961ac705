package ui;

import org.eclipse.swt.widgets.Composite;

/*
 * Links of the synonyms of the searched words
 */
public class MySynonymLink extends Composite {
	private SearchText searchText;

	public MySynonymLink(Composite parent, int style, SearchText searchText) {
		super(parent, style);
		this.searchText = searchText;
	}

	public void DisplaySynonym(String strText) {
		throw new UnsupportedOperationException("not written yet");
	}
}
