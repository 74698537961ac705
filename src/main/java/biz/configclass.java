/*
 * Keeps the program's settings as string properties, read from and written back to an XML file,
 * with one shared instance for each file name. The constructor loads the file, then adds defaults
 * only for keys it lacks, and writes the file at once only when it did not exist. Getters and
 * setters change only the in-memory properties. Nothing reaches disk until Save is called, except
 * the per-user first-run record and a data-folder rename in setNewestDataIndexFolderLong. Index
 * groups are flattened into numbered keys such as SearchFolderName0. The trial is counted from the
 * earlier of the stored first run and a per-user record in the home folder.
 */
package biz;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Properties;

/*
 * The settings of the program, kept as plain XML in the working folder.
 * One instance a file: getInstance("config.xml").
 */
public class configclass {

	/**
	 * Cache of loaded settings keyed by the exact file name string, so two spellings of the same
	 * path give two separate instances.
	 */
	private static HashMap<String, configclass> instances = new HashMap<String, configclass>();

	// days of the trial, counted from the first run
	private static final long TRIAL_DAYS = 30;
	/**
	 * 86,400,000 ms, used to turn elapsed milliseconds into whole days.
	 */
	private static final long DAY_MS = 24L * 60 * 60 * 1000;

	private String strFilename;
	private Properties props = new Properties();

	/**
	 * Reuses the cached instance for the name, so only the first call for a name reads the file.
	 */
	public static synchronized configclass getInstance(String strFilename) {
		configclass conf = instances.get(strFilename);
		if (conf == null) {
			conf = new configclass(strFilename);
			instances.put(strFilename, conf);
		}
		return conf;
	}

	// forget the loaded settings; the next getInstance reads the file again
	public static synchronized void DeleteInstance(String strFilename) {
		instances.remove(strFilename);
	}

	/**
	 * Loading comes before SetDefaults so that stored values win over defaults. A read error is
	 * only printed, leaving whatever was loaded plus the defaults.
	 */
	private configclass(String strFilename) {
		this.strFilename = strFilename;
		File file = new File(strFilename);
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				props.loadFromXML(in);
			} catch (Exception e) {
				System.out.println("config read error: " + e.getMessage());
			}
		}
		SetDefaults();
		// Only a new file is written here. An existing file that gained defaults keeps them in
		// memory only, until the next Save.
		if (!file.isFile())
			Save();
	}

	// a new file gets working defaults
	private void SetDefaults() {
		Default("IndexDir", "none");
		Default("IndexAgent", "2");
		Default("DisplaySize", "1066:764");
		Default("Weight", "75:25");
		Default("MainScreenHotkey", "0");
		Default("ListOrder", "0");
		Default("SearchOption", "0");
		Default("Progress", "0");
		Default("Lang", "2");
		Default("l", "none");
		Default("PageSize", "50");
		Default("WebSearchOption", "0");
		Default("SynonymOption", "1");
		Default("NotifyFile", "notify.txt");
		Default("ObjectFileExt", "txt;htm;html;pdf;doc;docx;xls;xlsx;ppt;pptx");
		Default("ExcludedFileType", "exe;dll;sys;tmp;lnk");
		// The first construction that lacks this key takes the current time. It is written to disk
		// at once only when the file is new.
		Default("FirstRunDate", String.valueOf(System.currentTimeMillis()));
		Default("Port", "4001");
		Default("HttpPort", "0");
		Default("TabletVer", "");
		Default("ColorTheme", "0");
		Default("FontName", "");
		Default("KeyboardMonitorEnable", "1");
		Default("AutoShutdown", "0");
		Default("AbstractDisplayLines", "3");
		Default("IsTrayProgram", "0");
		Default("IsFixedKeyword", "0");
		Default("IndexCreateInterval", "60");
		Default("ScheduledTime", "0");
		Default("ResidentMode", "0");
		Default("NewestDataIndexFolderLong", "-1");
		Default("TableHeight", "0");
		Default("LastTimeReturnVal", "0");
		Default("NotBotherMe", "0");
		Default("StopFile", "");
		Default("ErrFileIndex", "0");
		Default("SkipFlag", "0");
		Default("DebugMode", "0");
		Default("Ver", "1.0");
		Default("ProxyEnable", "0");
		Default("ProxyHost", "");
		Default("ProxyPort", "");
		Default("LicenseServer", "");
	}

	private void Default(String strKey, String strValue) {
		// Only a missing key is filled; a key stored with an empty value keeps that empty value.
		if (props.getProperty(strKey) == null)
			props.setProperty(strKey, strValue);
	}

	private String get(String strKey) {
		// Missing keys read as "", so the string getters never return null.
		return props.getProperty(strKey, "");
	}

	private void set(String strKey, String strValue) {
		props.setProperty(strKey, strValue);
	}

	private int getInt(String strKey) {
		try {
			// Surrounding spaces are trimmed, and an empty, non-numeric or out-of-range value
			// reads as 0. For example, " 50 " gives 50 and "abc" gives 0.
			return Integer.parseInt(get(strKey).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private long getLong(String strKey) {
		try {
			return Long.parseLong(get(strKey).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// write config.xml.tmp first, then config.xml
	public synchronized void Save() {
		File tmp = new File(strFilename + ".tmp");
		try {
			try (OutputStream out = new FileOutputStream(tmp)) {
				// Storing into the .tmp file first means a failure here throws before the copy,
				// leaving the existing settings file as it was.
				props.storeToXML(out, "settings", "UTF-8");
			}
			Files.copy(tmp.toPath(), new File(strFilename).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			System.out.println("config save error: " + e.getMessage());
		}
	}

	//////////////////////////// index groups ////////////////////////////////

	// fill sf with the groups of the config
	public void getSearchFolder(searchFolder sf) {
		// Groups are appended to sf, so it should start empty for the stored current number to
		// point at the right group. Enable is true for any stored value except "0", a missing key
		// included.
		int iCnt = getInt("SearchFolderNumber");
		for (int i = 0; i < iCnt; i++) {
			int index = sf.addIndex(get("SearchFolderName" + i), get("SearchFolderInclude" + i), get("SearchFolderExclude" + i),
					!"0".equals(get("SearchFolderEnable" + i)));
			sf.setDirty(index, getInt("SearchFolderDirty" + i));
		}
		int iCur = getInt("CurrentSearchFolder");
		// A stored current number at or past the count falls back to 0. For example, 3 groups and
		// CurrentSearchFolder 5 select group 0.
		sf.setCurrentIndex(iCur < iCnt ? iCur : 0);
	}

	public void setSearchFolder(searchFolder sf) {
		int iOld = getInt("SearchFolderNumber");
		// Removes the keys of groups past the new count, so getSearchFolder reads no stale
		// entries. For example, going from 5 groups to 3 removes numbers 3 and 4. The changed flag
		// is not stored, and nothing is saved here.
		for (int i = sf.getIndexNumber(); i < iOld; i++) {
			props.remove("SearchFolderName" + i);
			props.remove("SearchFolderInclude" + i);
			props.remove("SearchFolderExclude" + i);
			props.remove("SearchFolderEnable" + i);
			props.remove("SearchFolderDirty" + i);
		}
		set("SearchFolderNumber", String.valueOf(sf.getIndexNumber()));
		for (int i = 0; i < sf.getIndexNumber(); i++) {
			set("SearchFolderName" + i, sf.getIndexName(i));
			set("SearchFolderInclude" + i, sf.getIncludeFolder(i));
			set("SearchFolderExclude" + i, sf.getExcludeFolder(i));
			set("SearchFolderEnable" + i, sf.isEnable(i) ? "1" : "0");
			set("SearchFolderDirty" + i, String.valueOf(sf.getDirty(i)));
		}
		set("CurrentSearchFolder", String.valueOf(sf.getCurrentIndex()));
	}

	// an old single search-folder setting becomes the group strName; true when moved
	public boolean convertOldSearchFolder(searchFolder sf, String strName) {
		String strOld = get("SearchFolder");
		// Runs only when an old value exists and no group is loaded. A second call returns false,
		// because the old keys are removed below.
		if (strOld.isEmpty() || sf.getIndexNumber() != 0)
			return false;
		sf.addIndex(strName, strOld, get("ExcludeFolder"), true);
		sf.setCurrentIndex(0);
		props.remove("SearchFolder");
		props.remove("ExcludeFolder");
		// Writes the new group keys into memory only; saving is left to the caller.
		setSearchFolder(sf);
		return true;
	}

	//////////////////////////// licence and trial ////////////////////////////////

	// the days left of the trial; negative when overdue
	public long dl4t() {
		// The earlier of the two first-run times wins, so replacing either record alone does not
		// restart the count. An unparsable FirstRunDate reads as 0, which makes the result deeply
		// negative.
		long lFirst = Math.min(getLong("FirstRunDate"), FirstRunOfUser());
		// Integer division gives whole days. For example, 10.9 days used gives 10 and returns 20,
		// and 45 days returns -15.
		long lUsedDays = (System.currentTimeMillis() - lFirst) / DAY_MS;
		// a first run more than a day ahead is a moved clock or an edited setting: overdue
		if (lUsedDays < 0)
			return -1;
		return TRIAL_DAYS - lUsedDays;
	}

	// the first run of this user, kept in the home folder, so that new settings start no new trial
	private static long FirstRunOfUser() {
		// On the first call the file is created with the current time, then read back, so later
		// calls return the stored value.
		File file = new File(System.getProperty("user.home"), ".fulltext-search-first-run");
		try {
			if (!file.isFile()) {
				file.getParentFile().mkdirs();
				Files.writeString(file.toPath(), String.valueOf(System.currentTimeMillis()));
			}
			// If the file is missing and cannot be written, the catch returns Long.MAX_VALUE.
			// Math.min in dl4t then uses FirstRunDate alone.
			return Long.parseLong(Files.readString(file.toPath()).trim());
		} catch (Exception e) {
			// a record that cannot be read starts no new trial: it counts as the earliest first run
			return file.exists() ? 0 : Long.MAX_VALUE;
		}
	}

	public String getl() {
		return get("l");
	}

	public void setl(String str) {
		set("l", str);
	}

	public String getVer() {
		return get("Ver");
	}

	public String getLicenseServer() {
		return get("LicenseServer");
	}

	//////////////////////////// settings ////////////////////////////////

	public String getIndexDir() {
		return get("IndexDir");
	}

	public void setIndexDir(String str) {
		set("IndexDir", str);
	}

	public String getIndexAgent() {
		return get("IndexAgent");
	}

	public String getDisplaySize() {
		return get("DisplaySize");
	}

	public void setDisplaySize(String str) {
		set("DisplaySize", str);
	}

	public String getWeight() {
		return get("Weight");
	}

	public void setWeight(String str) {
		set("Weight", str);
	}

	public String getMainScreenHotkey() {
		return get("MainScreenHotkey");
	}

	public void setMainScreenHotkey(String str) {
		set("MainScreenHotkey", str);
	}

	public int getKeyboardMonitorEnable() {
		return getInt("KeyboardMonitorEnable");
	}

	public void setKeyboardMonitorEnable(int i) {
		set("KeyboardMonitorEnable", String.valueOf(i));
	}

	public String getListOrder() {
		return get("ListOrder");
	}

	public void setListOrder(String str) {
		set("ListOrder", str);
	}

	public String getSearchOption() {
		return get("SearchOption");
	}

	public void setSearchOption(String str) {
		set("SearchOption", str);
	}

	public String getProgress() {
		return get("Progress");
	}

	public void setProgress(String str) {
		set("Progress", str);
	}

	// the index of the language: 0 Chinese Simplified, 1 Japanese, 2 English, 3 Chinese Traditional
	public String getLang() {
		return get("Lang");
	}

	public void setLang(int i) {
		set("Lang", String.valueOf(i));
	}

	/**
	 * A non-numeric or missing PageSize reads as 0.
	 */
	public int getPageSize() {
		return getInt("PageSize");
	}

	public String getWebSearchOption() {
		return get("WebSearchOption");
	}

	public String getSynonymOption() {
		return get("SynonymOption");
	}

	public void setSynonymOption(String str) {
		set("SynonymOption", str);
	}

	public String getNotifyFile() {
		return get("NotifyFile");
	}

	public String getObjectFileExt() {
		return get("ObjectFileExt");
	}

	public void setObjectFileExt(String str) {
		set("ObjectFileExt", str);
	}

	public String getExcludedFileType() {
		return get("ExcludedFileType");
	}

	public void setExcludedFileType(String str) {
		set("ExcludedFileType", str);
	}

	public int getPort() {
		return getInt("Port");
	}

	public void setPort(int i) {
		set("Port", String.valueOf(i));
	}

	public int getHttpPort() {
		return getInt("HttpPort");
	}

	public void setHttpPort(int i) {
		set("HttpPort", String.valueOf(i));
	}

	public String getTabletVer() {
		return get("TabletVer");
	}

	/**
	 * Stored from an int but read back as a string, "" by default.
	 */
	public void setTabletVer(int i) {
		set("TabletVer", String.valueOf(i));
	}

	// 0 light, 1 dark
	public int getColorTheme() {
		return getInt("ColorTheme");
	}

	public void setColorTheme(int i) {
		set("ColorTheme", String.valueOf(i));
	}

	public String getFontName() {
		return get("FontName");
	}

	public void setFontName(String str) {
		set("FontName", str);
	}

	/**
	 * Only the exact string "1" counts as true; "true" or " 1" read as false. The same holds for
	 * NotBotherMe and DebugMode.
	 */
	public boolean getAutoShutdown() {
		return "1".equals(get("AutoShutdown"));
	}

	public void setAutoShutdown(boolean b) {
		set("AutoShutdown", b ? "1" : "0");
	}

	public int getAbstractDisplayLines() {
		return getInt("AbstractDisplayLines");
	}

	public void setAbstractDisplayLines(int i) {
		set("AbstractDisplayLines", String.valueOf(i));
	}

	public String getIsTrayProgram() {
		return get("IsTrayProgram");
	}

	public void setIsTrayProgram(String str) {
		set("IsTrayProgram", str);
	}

	public String getIsFixedKeyword() {
		return get("IsFixedKeyword");
	}

	public void setIsFixedKeyword(String str) {
		set("IsFixedKeyword", str);
	}

	// minutes between two updates in INTERVAL mode
	public long getIndexCreateInterval() {
		return getLong("IndexCreateInterval");
	}

	public void setIndexCreateInterval(long l) {
		set("IndexCreateInterval", String.valueOf(l));
	}

	// minutes after midnight of the update in SPECIFIED_TIME mode
	public long getScheduledTime() {
		return getLong("ScheduledTime");
	}

	public void setScheduledTime(long l) {
		set("ScheduledTime", String.valueOf(l));
	}

	// the ordinal of UtilityClass.TimeMode
	public int getResidentMode() {
		return getInt("ResidentMode");
	}

	public void setResidentMode(int i) {
		set("ResidentMode", String.valueOf(i));
	}

	// the time of the newest index data folder, -1 when there is none
	public long getNewestDataIndexFolderLong() {
		return getLong("NewestDataIndexFolderLong");
	}

	// an update or a re-index gives the data a new time: the newest data folder takes its name at once,
	// before the time is read anywhere (not on a client, IndexAgent "0", whose agent names the folders)
	public synchronized void setNewestDataIndexFolderLong(long l) {
		// Take a newest data folder named 100 and l = 250. Folder 100 is renamed to 250, the value
		// is set, and the file is saved. If 250 already exists, or the agent is "0", only the
		// value is set in memory.
		File indexDir = new File(getIndexDir());
		File folder = new File(indexDir, String.valueOf(l));
		// -1 marks the cases where no rename is tried. A negative result from the search also
		// skips the rename.
		long lFound = "0".equals(getIndexAgent()) || folder.exists() ? -1 : SearchBiz.getNewestDataFolderTime(indexDir);
		boolean bRenamed = lFound >= 0 && new File(indexDir, String.valueOf(lFound)).renameTo(folder);
		set("NewestDataIndexFolderLong", String.valueOf(l));
		// Saving follows a rename so the time on disk matches the renamed folder. Otherwise the
		// new value stays in memory until a later Save.
		if (bRenamed)
			Save();
	}

	// the stored row height of the result table, 0 = measure it
	public int getTableHeight() {
		return getInt("TableHeight");
	}

	public void setTableHeight(int i) {
		set("TableHeight", String.valueOf(i));
	}

	public int getLastTimeReturnVal() {
		return getInt("LastTimeReturnVal");
	}

	public void setLastTimeReturnVal(int i) {
		set("LastTimeReturnVal", String.valueOf(i));
	}

	// the disk of the index folder when the index was made
	public String getIndexHDVolume() {
		// No default is set for IndexHDVolume, so it reads "" until set.
		return get("IndexHDVolume");
	}

	public void setIndexHDVolume(String str) {
		set("IndexHDVolume", str);
	}

	public boolean getNotBotherMe() {
		return "1".equals(get("NotBotherMe"));
	}

	public void setNotBotherMe(boolean b) {
		set("NotBotherMe", b ? "1" : "0");
	}

	public String getStopFile() {
		return get("StopFile");
	}

	public void setStopFile(String str) {
		set("StopFile", str);
	}

	public int getErrFileIndex() {
		return getInt("ErrFileIndex");
	}

	public void setErrFileIndex(int i) {
		set("ErrFileIndex", String.valueOf(i));
	}

	public int getSkipFlag() {
		return getInt("SkipFlag");
	}

	public void setSkipFlag(int i) {
		set("SkipFlag", String.valueOf(i));
	}

	public boolean getDebugMode() {
		return "1".equals(get("DebugMode"));
	}

	public String getProxyEnable() {
		return get("ProxyEnable");
	}

	public void setProxyEnable(String str) {
		set("ProxyEnable", str);
	}

	public String getProxyHost() {
		return get("ProxyHost");
	}

	public void setProxyHost(String str) {
		set("ProxyHost", str);
	}

	public String getProxyPort() {
		return get("ProxyPort");
	}

	public void setProxyPort(String str) {
		set("ProxyPort", str);
	}
}
