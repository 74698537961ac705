package biz;

/*
 * The list of the files that the index skipped
 */
public class UnhandledFileListWrapper {

	public static void DeleteInstance() {
		throw new UnsupportedOperationException("not written yet");
	}
}
