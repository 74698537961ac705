package biz;

import java.io.File;
import java.nio.file.Files;

/*
 * The disk that holds the index data
 */
public class HardDiskMap {

	// remember the disk of the index folder
	public static void saveIndexHDVolume() {
		configclass conf = configclass.getInstance("config.xml");
		conf.setIndexHDVolume(getVolume(conf.getIndexDir()));
	}

	// the disk of the folder or of its nearest existing parent, "" when there is none
	public static String getVolume(String strFolder) {
		File file = new File(strFolder).getAbsoluteFile();
		while (file != null && !file.exists())
			file = file.getParentFile();
		try {
			return file == null ? "" : Files.getFileStore(file.toPath()).toString();
		} catch (Exception e) {
			return "";
		}
	}
}
