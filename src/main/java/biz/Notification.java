package biz;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/*
 * The news of the notify file: its text is unread until readcomplete; the time of the file
 * that was read is kept in <notify file>.read
 */
public class Notification {

	private File getNotifyFile() {
		return new File(configclass.getInstance("config.xml").getNotifyFile());
	}

	private File getReadMark() {
		return new File(getNotifyFile().getPath() + ".read");
	}

	// the unread text of the notify file, "" when there is none
	public String AnyNews() {
		File file = getNotifyFile();
		try {
			if (!file.isFile())
				return "";
			File mark = getReadMark();
			if (mark.isFile() && new String(Files.readAllBytes(mark.toPath())).trim().equals(String.valueOf(file.lastModified())))
				return "";
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
		} catch (Exception e) {
			ui.UtilityClass.OutputLogFile("AnyNews: " + e.getMessage());
			return "";
		}
	}

	// the news of the notify file as it is now are read
	public void readcomplete() {
		try {
			if (getNotifyFile().isFile())
				Files.write(getReadMark().toPath(), String.valueOf(getNotifyFile().lastModified()).getBytes());
		} catch (Exception e) {
			ui.UtilityClass.OutputLogFile("readcomplete: " + e.getMessage());
		}
	}
}
