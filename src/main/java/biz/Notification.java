package biz;

/*
 * The news of the notify file
 */
public class Notification {

	// the unread text of the notify file
public String AnyNews() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void readcomplete() {
		throw new UnsupportedOperationException("not written yet");
	}
}
