package ui;

import biz.searchFolder;

/*
 * The status of the program: groups, index folder, progress
 */
public class UIGeneral {
	private searchFolder sf;

	public void init(searchFolder sf) {
		this.sf = sf;
	}

	public void setsearchFolder(searchFolder sf) {
		this.sf = sf;
	}

	public void DisplayStatus() {
		throw new UnsupportedOperationException("not written yet");
	}
}
