package biz;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.LongPoint;
import org.apache.lucene.document.NumericDocValuesField;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.StoredField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.LeafReaderContext;
import org.apache.lucene.index.StoredFields;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause.Occur;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.PrefixQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermInSetQuery;
import org.apache.lucene.search.WildcardQuery;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Bits;
import org.apache.lucene.util.BytesRef;
import org.apache.lucene.util.QueryBuilder;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.extractor.ExtractorFactory;
import org.apache.poi.extractor.POITextExtractor;
import ui.InterfaceAsynSearchDisplayEvent;
import ui.MainUI;
import ui.MySummaryData;
import ui.UtilityClass;

/*
 * The index and the search on Lucene. The index of a group lives in
 * indexDir/<NewestDataIndexFolderLong>/<group name>/subIndex
 */
public class SearchBiz {

	// the description of a PDF whose pages are known starts with this
	public static final String PAGE_INFO = "PageInfoExtracted";
	// how IndexGroups builds: all files anew, from the folder of the stop file on, or new and changed files only
	public static final int INDEX_CREATE = 0;
	public static final int INDEX_RESUME = 1;
	public static final int INDEX_UPDATE = 2;

	// the window that the index and search report to
	private static InterfaceAsynSearchDisplayEvent searchEvent = null;
	// one writer at a time on the index
	private static final Object writeLock = new Object();
	private static final Analyzer analyzer = new StandardAnalyzer();
	private static final Set<String> snapshotFields = Set.of("path", "filedate");

	public static void setInterface(InterfaceAsynSearchDisplayEvent event) {
		searchEvent = event;
	}

	//////////////////////////// text of the files ////////////////////////////////

	// the plain text of a file; the pages of a PDF are separated by '\f'
	public static String getFileText(String strFile) throws Exception {
		String strExt = UtilityClass.getFileExtension(strFile).toLowerCase(Locale.ROOT);
		File file = new File(strFile);
		if ("pdf".equals(strExt)) {
			try (PDDocument doc = Loader.loadPDF(file)) {
				PDFTextStripper stripper = new PDFTextStripper();
				// each page ends a line, and the next begins after the '\f'
				stripper.setPageEnd(stripper.getLineSeparator() + "\f");
				String strText = stripper.getText(doc);
				return strText.endsWith("\f") ? strText.substring(0, strText.length() - 1) : strText;
			}
		}
		if (strExt.matches("docx?|xlsx?|pptx?")) {
			try (POITextExtractor extractor = ExtractorFactory.createExtractor(file)) {
				return extractor.getText();
			}
		}
		String strText = ReadText(file);
		return strExt.matches("html?") ? HtmlToText(strText) : strText;
	}

	// UTF-8 when the bytes are, else the charset of the system (Latin-1 where that is UTF-8 too)
	private static String ReadText(File file) throws IOException {
		byte[] data = Files.readAllBytes(file.toPath());
		String strText;
		try {
			strText = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(data)).toString();
		} catch (CharacterCodingException e) {
			Charset charset = Charset.defaultCharset();
			strText = new String(data, StandardCharsets.UTF_8.equals(charset) ? StandardCharsets.ISO_8859_1 : charset);
		}
		return strText.startsWith("\uFEFF") ? strText.substring(1) : strText;
	}

	// the text of a web page: no scripts, styles, comments or tags; blocks end a line
	private static String HtmlToText(String strHtml) {
		String strText = strHtml.replaceAll("(?is)<(script|style)\\b.*?</\\1\\s*>", "").replaceAll("(?s)<!--.*?-->", "")
				.replaceAll("(?i)<(br|/p|/div|/tr|/li|/h\\d|/title)\\b[^>]*>", "\n").replaceAll("(?s)<[^>]*>", "");
		strText = Pattern.compile("&#(\\d{1,6});").matcher(strText)
				.replaceAll(m -> Matcher.quoteReplacement(new String(Character.toChars(Integer.parseInt(m.group(1))))));
		strText = Pattern.compile("&#[xX]([0-9a-fA-F]{1,5});").matcher(strText)
				.replaceAll(m -> Matcher.quoteReplacement(new String(Character.toChars(Integer.parseInt(m.group(1), 16)))));
		return strText.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
	}

	//////////////////////////// index folders ////////////////////////////////

	// the index folder is missing: false when its disk changed, else the folder is made again
	public static boolean checkIndexDataHD() {
		configclass conf = configclass.getInstance("config.xml");
		String strDir = conf.getIndexDir();
		String strVolume = conf.getIndexHDVolume();
		if (!strVolume.isEmpty() && !strVolume.equals(HardDiskMap.getVolume(strDir))) {
			if (searchEvent != null)
				searchEvent.NotifyDiskChange(strDir);
			return false;
		}
		return new File(strDir).mkdirs();
	}

	// the folder of the newest index data, which follows NewestDataIndexFolderLong: a client (IndexAgent "0")
	// takes a newer folder of its agent, bCreate names a first one; null when there is none
	public static synchronized File getDataFolder(boolean bCreate) {
		configclass conf = configclass.getInstance("config.xml");
		File indexDir = new File(conf.getIndexDir());
		long lTime = conf.getNewestDataIndexFolderLong();
		boolean bClient = "0".equals(conf.getIndexAgent());
		// only a client looks for a newer folder here; the setter below renames the data of the others
		long lFound = bClient ? getNewestDataFolderTime(indexDir) : -1;
		if (bClient && lFound > lTime) {
			if (lTime >= 0 && searchEvent != null)
				searchEvent.NotifyIndexFolderChange(new File(indexDir, String.valueOf(lTime)).getPath(), new File(indexDir, String.valueOf(lFound)).getPath());
			lTime = lFound;
		} else if (lTime < 0 && bCreate)
			lTime = System.currentTimeMillis();
		if (lTime < 0)
			return null;
		conf.setNewestDataIndexFolderLong(lTime);
		return new File(indexDir, String.valueOf(lTime));
	}

	// the time of the newest data folder under indexDir, -1 when there is none
	public static long getNewestDataFolderTime(File indexDir) {
		long lFound = -1;
		File[] dirs = indexDir.listFiles();
		for (int i = 0; dirs != null && i < dirs.length; i++)
			if (dirs[i].isDirectory() && dirs[i].getName().matches("\\d{1,18}"))
				lFound = Math.max(lFound, Long.parseLong(dirs[i].getName()));
		return lFound;
	}

	private static File getGroupFolder(File dataFolder, String strGroup) {
		return new File(new File(dataFolder, strGroup), "subIndex");
	}

	// true when the index of the group can be read
	public boolean initFileContentsSearch(int iOption, searchFolder sf, String strIndexName) {
		File dataFolder = getDataFolder(false);
		if (dataFolder == null)
			return false;
		try (Directory dir = FSDirectory.open(getGroupFolder(dataFolder, strIndexName).toPath())) {
			return DirectoryReader.indexExists(dir);
		} catch (IOException e) {
			UtilityClass.OutputLogFile("initFileContentsSearch: " + e.getMessage());
			return false;
		}
	}

	// the page (from 1) of the line lineNo (from 0) of the text of a file: the '\f' up to the end of that line
	public int GetPageNobyLineNo(int lineNo, String filename) {
		try {
			String strText = getFileText(filename);
			int iPage = 1;
			int iLine = 0;
			for (int i = 0; i < strText.length() && iLine <= lineNo; i++) {
				char c = strText.charAt(i);
				if (c == '\f')
					iPage++;
				else if (c == '\n' || (c == '\r' && (i + 1 == strText.length() || strText.charAt(i + 1) != '\n')))
					iLine++;
			}
			return iPage;
		} catch (Exception e) {
			UtilityClass.OutputLogFile("GetPageNobyLineNo: " + e.getMessage());
			return 1;
		}
	}

	//////////////////////////// index ////////////////////////////////

	// true when the extension is in the ";"-separated list (entries like pdf, .pdf or *.pdf)
	public static boolean isInList(String strExt, String strList) {
		for (String str : strList.split(";"))
			if (!strExt.isEmpty() && str.trim().replaceFirst("^\\*?\\.", "").equalsIgnoreCase(strExt))
				return true;
		return false;
	}

	// the ";"-separated folders as absolute paths ending in the separator
	public static List<String> FolderPrefixes(String strFolders) {
		List<String> folders = new ArrayList<String>();
		for (String str : strFolders.split(";"))
			if (!str.trim().isEmpty()) {
				String strPath = new File(str.trim()).getAbsolutePath();
				folders.add(strPath.endsWith(File.separator) ? strPath : strPath + File.separator);
			}
		return folders;
	}

	// the files under folder in a fixed order, without the excluded folders; excluded types are skipped
	private static void ListFiles(File folder, List<String> excludes, List<String> files, InterfaceAsynSearchDisplayEvent listener, boolean bReport) {
		if (listener.stop() || excludes.contains(folder.getPath() + File.separator))
			return;
		if (bReport)
			listener.onCreateCurrentImage(folder.getPath());
		File[] children = folder.listFiles();
		if (children == null)
			return;
		Arrays.sort(children);
		String strExcludedTypes = configclass.getInstance("config.xml").getExcludedFileType();
		for (File child : children) {
			if (child.isDirectory()) {
				if (!Files.isSymbolicLink(child.toPath()))
					ListFiles(child, excludes, files, listener, bReport);
			} else if (isInList(UtilityClass.getFileExtension(child.getName()), strExcludedTypes)) {
				listener.OnSkipCreatingFileIndex(child.getPath());
				UnhandledFileListWrapper.getInstance().Add(child.getPath());
			} else
				files.add(child.getPath());
		}
	}

	// the indexed files of a group with their times
	private static Map<String, Long> ReadSnapshot(File groupFolder) throws IOException {
		Map<String, Long> snapshot = new HashMap<String, Long>();
		if (!groupFolder.isDirectory())
			return snapshot;
		try (Directory dir = FSDirectory.open(groupFolder.toPath())) {
			if (!DirectoryReader.indexExists(dir))
				return snapshot;
			try (DirectoryReader reader = DirectoryReader.open(dir)) {
				for (LeafReaderContext leaf : reader.leaves()) {
					Bits live = leaf.reader().getLiveDocs();
					StoredFields fields = leaf.reader().storedFields();
					for (int i = 0; i < leaf.reader().maxDoc(); i++)
						if (live == null || live.get(i)) {
							Document doc = fields.document(i, snapshotFields);
							snapshot.put(doc.get("path"), doc.getField("filedate").numericValue().longValue());
						}
				}
			}
		}
		return snapshot;
	}

	// index the files of the groups; null when done, else the file it stopped at ("" when there is none)
	public String IndexGroups(InterfaceAsynSearchDisplayEvent listener, searchFolder sf, List<Integer> groups, int iMode, String strStopFile) throws IOException {
		listener.OnBeginEstimate(listener.stop());
		File dataFolder = getDataFolder(true);
		List<List<String>> lists = new ArrayList<List<String>>();
		List<List<String>> deletes = new ArrayList<List<String>>();
		int iTotal = 0;
		for (int iGroup : groups) {
			List<String> files = new ArrayList<String>();
			List<String> excludes = FolderPrefixes(sf.getExcludeFolder(iGroup));
			for (String strFolder : FolderPrefixes(sf.getIncludeFolder(iGroup)))
				ListFiles(new File(strFolder), excludes, files, listener, iMode == INDEX_UPDATE);
			List<String> deleted = new ArrayList<String>();
			if (iMode == INDEX_UPDATE) {
				// compare the folders with the snapshot of the index: new and changed files to index, the rest to delete
				File groupFolder = getGroupFolder(dataFolder, sf.getIndexName(iGroup));
				listener.OnCreateSnapshot(groupFolder.getPath());
				Map<String, Long> snapshot = ReadSnapshot(groupFolder);
				List<String> changed = new ArrayList<String>();
				for (String strFile : files) {
					Long lTime = snapshot.remove(strFile);
					if (lTime == null || lTime != new File(strFile).lastModified())
						changed.add(strFile);
				}
				files = changed;
				deleted.addAll(snapshot.keySet());
			}
			lists.add(files);
			deletes.add(deleted);
			iTotal += files.size();
		}
		listener.OnEndEstimate(listener.stop());
		if (listener.stop())
			return strStopFile;
		// resume: the files before the folder of the stop file are in the index already
		int iFrom = -1;
		if (iMode == INDEX_RESUME) {
			String strParent = new File(strStopFile).getParent();
			int i = 0;
			for (List<String> files : lists)
				for (String strFile : files) {
					if (iFrom < 0 && new File(strFile).getParent().equals(strParent))
						iFrom = i;
					i++;
				}
		}
		iFrom = Math.max(iFrom, 0);
		int iCur = 0;
		synchronized (writeLock) {
			for (int g = 0; g < groups.size(); g++) {
				int iGroup = groups.get(g);
				if (iCur + lists.get(g).size() <= iFrom && deletes.get(g).isEmpty()) {
					iCur += lists.get(g).size();
					continue;
				}
				listener.OnBeforeCreateDirIndex(sf.getIncludeFolder(iGroup), sf.getExcludeFolder(iGroup), listener.stop());
				IndexWriterConfig config = new IndexWriterConfig(analyzer);
				config.setOpenMode(iMode == INDEX_CREATE ? IndexWriterConfig.OpenMode.CREATE : IndexWriterConfig.OpenMode.CREATE_OR_APPEND);
				// the writer commits what is done when it closes, also after a stop
				try (Directory dir = FSDirectory.open(getGroupFolder(dataFolder, sf.getIndexName(iGroup)).toPath());
						IndexWriter writer = new IndexWriter(dir, config)) {
					List<String> deleted = deletes.get(g);
					for (int i = 0; i < deleted.size(); i++) {
						if (listener.stop()) {
							listener.OnDeleteIndexFile(deleted.get(i), true, deleted.size(), i + 1);
							return "";
						}
						writer.deleteDocuments(new Term("path", deleted.get(i)));
						listener.OnDeleteIndexFile(deleted.get(i), false, deleted.size(), i + 1);
					}
					for (String strFile : lists.get(g)) {
						if (iCur++ < iFrom)
							continue;
						if (listener.stop()) {
							listener.OnBeginCreatedFileIndex(strFile, iTotal, iCur, true);
							return strFile;
						}
						listener.OnBeginCreatedFileIndex(strFile, iTotal, iCur, false);
						writer.updateDocument(new Term("path", strFile), MakeDocument(strFile));
						listener.OnEndCreatedFileIndex(strFile, iTotal, iCur, false);
					}
				}
			}
		}
		return null;
	}

	// the document of a file: its name, type and time; the text for the ObjectFileExt types
	private static Document MakeDocument(String strFile) {
		File file = new File(strFile);
		String strName = file.getName().toLowerCase(Locale.ROOT);
		String strExt = UtilityClass.getFileExtension(strName);
		long lTime = file.lastModified();
		Document doc = new Document();
		doc.add(new StringField("path", strFile, Field.Store.YES));
		doc.add(new StringField("name", strName, Field.Store.NO));
		doc.add(new SortedDocValuesField("shortname", new BytesRef(strName)));
		doc.add(new StringField("ext", strExt, Field.Store.NO));
		doc.add(new SortedDocValuesField("extension", new BytesRef(strExt)));
		doc.add(new LongPoint("filedate", lTime));
		doc.add(new NumericDocValuesField("filedate", lTime));
		doc.add(new StoredField("filedate", lTime));
		if (isInList(strExt, configclass.getInstance("config.xml").getObjectFileExt())) {
			try {
				doc.add(new TextField("contents", getFileText(strFile), Field.Store.YES));
				if ("pdf".equals(strExt))
					doc.add(new StoredField("pageinfo", 1));
			} catch (OutOfMemoryError e) {
				MainUI.MemErrOnCreateSingleFile(strFile);
				UnhandledFileListWrapper.getInstance().Add(strFile);
			} catch (Exception e) {
				// a file whose text cannot be read is found by its name only
				UtilityClass.OutputLogFile("no text of " + strFile + ": " + e);
				UnhandledFileListWrapper.getInstance().Add(strFile);
			}
		}
		return doc;
	}

	//////////////////////////// search ////////////////////////////////

	// words joined by AND bind first, the groups joined by OR; a quoted phrase is one word; null when no word is left
	public static Query BuildQuery(String strKey) {
		QueryBuilder builder = new QueryBuilder(analyzer);
		BooleanQuery.Builder orQuery = new BooleanQuery.Builder();
		BooleanQuery.Builder andQuery = new BooleanQuery.Builder();
		int iAnd = 0;
		int iOr = 0;
		List<String> words = new ArrayList<String>(UtilityClass.SplitWords(strKey));
		words.add("OR");
		for (String strWord : words) {
			if ("OR".equals(strWord)) {
				if (iAnd > 0) {
					orQuery.add(andQuery.build(), Occur.SHOULD);
					iOr++;
				}
				andQuery = new BooleanQuery.Builder();
				iAnd = 0;
			} else if (!"AND".equals(strWord)) {
				Query query = builder.createPhraseQuery("contents", strWord.replace("\"", ""));
				if (query != null) {
					andQuery.add(query, Occur.MUST);
					iAnd++;
				}
			}
		}
		return iOr == 0 ? null : orQuery.build();
	}

	// the query with the filters of the filter dialog and the checked files
	public static Query AddFilter(Query query, FilterDlgData filter) {
		if (filter == null)
			return query;
		BooleanQuery.Builder builder = new BooleanQuery.Builder().add(query, Occur.MUST);
		if (filter.chkFileFilter && !filter.strFileTypes.trim().isEmpty()) {
			List<BytesRef> types = new ArrayList<BytesRef>();
			for (String str : filter.strFileTypes.split(";"))
				types.add(new BytesRef(str.trim().replaceFirst("^\\*?\\.", "").toLowerCase(Locale.ROOT)));
			builder.add(new TermInSetQuery("ext", types), Occur.FILTER);
		}
		if (filter.chkTimeFilter)
			builder.add(LongPoint.newRangeQuery("filedate", filter.lTimeFrom, filter.lTimeTo), Occur.FILTER);
		List<String> folders = FolderPrefixes(filter.strFolders);
		if (filter.chkFolderFilter && !folders.isEmpty()) {
			BooleanQuery.Builder folderQuery = new BooleanQuery.Builder();
			for (String strFolder : folders)
				folderQuery.add(new PrefixQuery(new Term("path", strFolder)), Occur.SHOULD);
			builder.add(folderQuery.build(), Occur.FILTER);
		}
		if (!filter.pathFilter.isEmpty()) {
			List<BytesRef> paths = new ArrayList<BytesRef>();
			for (String str : filter.pathFilter)
				paths.add(new BytesRef(str));
			builder.add(new TermInSetQuery("path", paths), Occur.FILTER);
		}
		return builder.build();
	}

	// the files of the group that match the key, sorted by strSortField; null when stopped
	public List<MySummaryData> Search(InterfaceAsynSearchDisplayEvent listener, String strGroup, String strKey, boolean bContents, String strSortField, boolean bAsc, FilterDlgData filter) throws IOException {
		List<MySummaryData> results = new ArrayList<MySummaryData>();
		String strName = strKey.trim().toLowerCase(Locale.ROOT).replace("\\", "\\\\").replace("*", "\\*").replace("?", "\\?");
		Query query = bContents ? BuildQuery(strKey) : strName.isEmpty() ? null : new WildcardQuery(new Term("name", "*" + strName + "*"));
		File dataFolder = getDataFolder(false);
		if (query == null || dataFolder == null || !getGroupFolder(dataFolder, strGroup).isDirectory())
			return results;
		List<String> words = UtilityClass.getKeyWords(strKey);
		try (Directory dir = FSDirectory.open(getGroupFolder(dataFolder, strGroup).toPath()); DirectoryReader reader = DirectoryReader.open(dir)) {
			IndexSearcher searcher = new IndexSearcher(reader);
			SortField.Type type = "filedate".equals(strSortField) ? SortField.Type.LONG : SortField.Type.STRING;
			ScoreDoc[] hits = searcher.search(AddFilter(query, filter), Math.max(1, reader.maxDoc()), new Sort(new SortField(strSortField, type, !bAsc))).scoreDocs;
			StoredFields fields = searcher.storedFields();
			long lShown = System.currentTimeMillis();
			for (ScoreDoc hit : hits) {
				if (listener.stop())
					return null;
				// a file whose text is in the index gets a piece of it: in a file-name search its start
				Document doc = fields.document(hit.doc);
				String strDesc = Snippet(doc.get("contents"), bContents ? words : List.of());
				if (doc.getField("pageinfo") != null)
					strDesc = PAGE_INFO + " " + strDesc;
				MySummaryData data = new MySummaryData(doc.get("path"), strDesc, String.valueOf(doc.getField("filedate").numericValue()));
				results.add(data);
				// a long search shows a found file now and then
				if (System.currentTimeMillis() - lShown > 200) {
					listener.OnFindLineData(data, false);
					lShown = System.currentTimeMillis();
				}
			}
		}
		return results;
	}

	// about 160 characters of the text from a little before the first word found
	private static String Snippet(String strText, List<String> words) {
		if (strText == null)
			return "";
		String strLower = strText.toLowerCase(Locale.ROOT);
		int iPos = strText.length();
		for (String strWord : words) {
			int i = strLower.indexOf(strWord);
			if (i >= 0 && i < iPos)
				iPos = i;
		}
		int iStart = iPos == strText.length() ? 0 : Math.max(0, iPos - 40);
		return strText.substring(iStart, Math.min(strText.length(), iStart + 160)).replaceAll("\\s+", " ").trim();
	}
}
