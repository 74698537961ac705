package ui;

/*
 * Copies the files to a folder
 */
public class copyFilesThread extends Thread {

	public void init(InterfaceAsynSearchDisplayEvent listener, String[] files, String strDestFolder, boolean bCopy) {
		throw new UnsupportedOperationException("not written yet");
	}
}
