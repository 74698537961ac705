package biz;

import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;

/*
 * The list of the files that the index skipped or could not read, kept in UnhandledFileList.txt
 */
public class UnhandledFileListWrapper {

	private static UnhandledFileListWrapper instance = null;
	private HashSet<String> files = new HashSet<String>();

	public static synchronized UnhandledFileListWrapper getInstance() {
		if (instance == null)
			instance = new UnhandledFileListWrapper();
		return instance;
	}

	public static synchronized void DeleteInstance() {
		instance = null;
	}

	// add a file once a run
	public synchronized void Add(String strFile) {
		if (!files.add(strFile))
			return;
		try (FileWriter writer = new FileWriter("UnhandledFileList.txt", true)) {
			writer.write(strFile + System.lineSeparator());
		} catch (IOException e) {
			System.out.println("UnhandledFileList: " + e.getMessage());
		}
	}
}
