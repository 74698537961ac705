package biz;

/*
 * The list of the files that the index skipped
 */
public class UnhandledFileListWrapper {

	private static UnhandledFileListWrapper instance = null;

	public static synchronized void DeleteInstance() {
		instance = null;
	}
}
