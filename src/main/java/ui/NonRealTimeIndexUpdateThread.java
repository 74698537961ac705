package ui;

/*
 * Brings the index up to date by comparing it with the folders
 */
public class NonRealTimeIndexUpdateThread extends Thread {

	public void init(InterfaceAsynSearchDisplayEvent listener, int iOption) {
		throw new UnsupportedOperationException("not written yet");
	}
}
