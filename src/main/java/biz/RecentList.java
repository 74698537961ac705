/*
 * Keeps the 30 most recently opened files in memory, newest first, and mirrors them to recent.txt
 * as five tab-separated fields per line. Add moves an existing file name to the front instead of
 * adding it twice. ReadFromFile rebuilds the list by replaying each line through Add without
 * saving.
 */
package biz;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/*
 * The files opened lately, newest first, kept in recent.txt in the working folder:
 * one file a line, its fields separated by tabs
 */
public class RecentList {

	private static final String FILENAME = "recent.txt";
	private static final int MAX_COUNT = 30;
	private ArrayList<RecentFileData> recentFiles = new ArrayList<RecentFileData>();

	// isContentSearch is "1" for a content search, "0" for a file-name search
	public void Add(String filename, String fileDate, String searchKey, String indexName, String isContentSearch, boolean bSave) {
		RecentFileData data = new RecentFileData();
		data.filename = filename;
		data.fileDate = fileDate;
		data.searchKey = searchKey;
		data.indexName = indexName;
		data.isContentSearch = isContentSearch;
		recentFiles.removeIf(old -> old.filename.equals(filename));
		recentFiles.add(0, data);
		while (recentFiles.size() > MAX_COUNT)
			recentFiles.remove(MAX_COUNT);
		if (bSave)
			WriteFile();
	}

	// the files, newest first
	public ArrayList<RecentFileData> getRecentFiles() {
		return recentFiles;
	}

	public void ReadFromFile() {
		recentFiles.clear();
		try {
			File file = new File(FILENAME);
			if (!file.isFile())
				return;
			for (String strLine : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				// The limit -1 keeps trailing empty fields, so a line whose last fields are empty
				// still counts five and is kept; any other line is skipped.
				String[] fields = strLine.split("\t", -1);
				if (fields.length == 5)
					Add(fields[0], fields[1], fields[2], fields[3], fields[4], false);
			}
			// Add puts each line at the front, so lines A, B, C come out as C, B, A; reversing the
			// list restores the file's newest-first order.
			java.util.Collections.reverse(recentFiles);
		} catch (Exception e) {
			ui.UtilityClass.OutputLogFile("RecentList.ReadFromFile: " + e.getMessage());
		}
	}

	public void WriteFile() {
		List<String> lines = new ArrayList<String>();
		for (RecentFileData data : recentFiles)
			lines.add(String.join("\t", data.filename, data.fileDate, data.searchKey.replace('\t', ' '), data.indexName, data.isContentSearch));
		try {
			Files.write(new File(FILENAME).toPath(), lines, StandardCharsets.UTF_8);
		} catch (Exception e) {
			ui.UtilityClass.OutputLogFile("RecentList.WriteFile: " + e.getMessage());
		}
	}
}
