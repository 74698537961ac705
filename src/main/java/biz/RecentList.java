package biz;

/*
 * The files opened lately
 */
public class RecentList {

	public void Add(String filename, String fileDate, String searchKey, String indexName, String isContentSearch, boolean bSave) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void ReadFromFile() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void WriteFile() {
		throw new UnsupportedOperationException("not written yet");
	}
}
