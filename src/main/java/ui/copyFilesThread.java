package ui;

import java.io.File;
import org.apache.commons.io.FileUtils;

/*
 * Copies or moves the files to a folder, or deletes them, reporting each file to the listener;
 * after a move or a delete the index is brought up to date
 */
public class copyFilesThread extends Thread {
	private InterfaceAsynSearchDisplayEvent listener;
	private String[] files;
	private String strDestFolder;
	private String strCmd;

	// bCopy true copies, false moves; no destination folder (null) deletes the files
	public void init(InterfaceAsynSearchDisplayEvent listener, String[] files, String strDestFolder, boolean bCopy) {
		this.listener = listener;
		this.files = files;
		this.strDestFolder = strDestFolder;
		if (strDestFolder == null)
			strCmd = "deleteCmd";
		else
			strCmd = bCopy ? "copyCmd" : "moveCmd";
	}

	public void run() {
		for (String strFile : files) {
			listener.OnHandleFile(strCmd, strFile);
			try {
				File file = new File(strFile);
				if ("deleteCmd".equals(strCmd))
					FileUtils.forceDelete(file);
				else if ("moveCmd".equals(strCmd))
					FileUtils.moveToDirectory(file, new File(strDestFolder), true);
				else if (file.isDirectory())
					FileUtils.copyDirectoryToDirectory(file, new File(strDestFolder));
				else
					FileUtils.copyFileToDirectory(file, new File(strDestFolder));
			} catch (Exception e) {
				UtilityClass.OutputLogFile("copyFilesThread " + strCmd + " " + strFile + ": " + e.getMessage());
			}
		}
		listener.OnCompleteHandleAllFiles(strCmd, strDestFolder);
		if (!"copyCmd".equals(strCmd)) {
			// the moved and deleted files leave the index, and the search runs again
			NonRealTimeIndexUpdateThread updateThread = new NonRealTimeIndexUpdateThread();
			updateThread.init(listener, UtilityClass.SearchOptionNonRealTimeIndexUpdate);
			updateThread.start();
		}
	}
}
