package ui;

import Interface.Mytranslator;
import biz.PDFPreview;
import biz.SearchBiz;
import biz.TextScrollDataProvider;
import biz.configclass;
import biz.searchFolder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.Bullet;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.GlyphMetrics;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/*
 * The text pane: the file text with the words of the search highlighted, as the whole text,
 * the lines around the hits or the matching lines; with its own right-click menu
 */
public class MyText extends StyledText {
	private static final Color colorHit = new Color(255, 255, 0);
	private static final Color colorLineNo = new Color(128, 128, 128);
	private InterfaceTextEvent textEvent;
	private TextScrollDataProvider provider;
	private boolean bShowLineNo = false;
	private Font font = null;
	// the text of the file last shown, and the hits in the pane
	private String strFileText = "";
	private StyleRange[] hits = new StyleRange[0];
	// the number of the last load: a load that a later one overtook shows nothing
	private int iLoadNo = 0;

	public MyText(Composite parent, int style, InterfaceTextEvent textEvent, TextScrollDataProvider provider) {
		super(parent, style);
		this.textEvent = textEvent;
		this.provider = provider;
		setEditable(false);
		String strFontName = configclass.getInstance("config.xml").getFontName();
		if (!strFontName.isEmpty())
			setFont(strFontName, getFontsize());
		addDisposeListener(e -> {
			if (font != null)
				font.dispose();
		});
		CreateMenu();
	}

	public TextScrollDataProvider GetDataProvider() {
		return provider;
	}

	public void ShowFullText_thread(String fileId, String queryRegString, int iPage, searchFolder sf, String strKey, String fileTime, boolean bSearchContents) {
		Load(fileId, strKey, UtilityClass.ViewType.FullTextView, -1);
	}

	public void ShowSelectedTextRanges_thread(String fileId, String queryRegString, int iPage, searchFolder sf, String strKey, String fileTime, boolean bSearchContents) {
		Load(fileId, strKey, UtilityClass.ViewType.TextRangeView, configclass.getInstance("config.xml").getAbstractDisplayLines());
	}

	public void ShowMatchedLines_thread(String fileId, String queryRegString, searchFolder sf, String strKey, String fileTime) {
		Load(fileId, strKey, UtilityClass.ViewType.LineView, 0);
	}

	// read the file's text off the UI thread, then show it (all of it when iAround < 0, else the
	// lines within iAround lines of a hit) with the words of the key highlighted
	private void Load(final String strFile, String strKey, UtilityClass.ViewType type, final int iAround) {
		final int iNo = ++iLoadNo;
		final Pattern pattern = KeyPattern(strKey);
		final Display display = getDisplay();
		provider.setFilename(strFile);
		provider.TextModeChanged(type);
		setText("");
		new Thread(() -> {
			String strText = "";
			try {
				strText = SearchBiz.getFileText(strFile);
			} catch (Exception e) {
				UtilityClass.OutputLogFile("MyText " + strFile + ": " + e.getMessage());
			}
			final String strFull = strText;
			final String strShow = (iAround < 0 ? strText : AroundHits(strText, pattern, iAround)).replace("\f", "");
			final StyleRange[] ranges = FindHits(strShow, pattern);
			display.asyncExec(() -> {
				if (isDisposed() || iNo != iLoadNo)
					return;
				strFileText = strFull;
				hits = ranges;
				setText(strShow);
				setStyleRanges(ranges);
				ShowLineNumbers();
				if (hits.length > 0)
					ShowHit(hits[0]);
			});
		}, "MyText").start();
	}

	// the words and quoted phrases of the key in any case, longest first; null for no key
	private static Pattern KeyPattern(String strKey) {
		ArrayList<String> words = new ArrayList<String>();
		Matcher m = Pattern.compile("\"([^\"]+)\"|(\\S+)").matcher(strKey == null ? "" : strKey);
		while (m.find()) {
			String strWord = (m.group(1) != null ? m.group(1) : m.group(2)).trim();
			if (!strWord.isEmpty())
				words.add(String.join("\\s+", Arrays.stream(strWord.split("\\s+")).map(Pattern::quote).toArray(String[]::new)));
		}
		if (words.isEmpty())
			return null;
		words.sort((a, b) -> b.length() - a.length());
		return Pattern.compile(String.join("|", words), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	}

	// the lines with a hit and iAround lines each side; ranges apart are parted by a line of dots
	private static String AroundHits(String strText, Pattern pattern, int iAround) {
		String[] lines = strText.split("\r\n|\r|\n");
		StringBuilder sb = new StringBuilder();
		int iEnd = -1;
		for (int i = 0; pattern != null && i < lines.length; i++) {
			if (!pattern.matcher(lines[i]).find())
				continue;
			int iFrom = Math.max(i - iAround, iEnd + 1);
			if (iAround > 0 && iFrom > iEnd + 1 && sb.length() > 0)
				sb.append("......\n");
			iEnd = Math.min(i + iAround, lines.length - 1);
			for (int j = iFrom; j <= iEnd; j++)
				sb.append(lines[j]).append('\n');
		}
		return sb.toString();
	}

	private static StyleRange[] FindHits(String strText, Pattern pattern) {
		ArrayList<StyleRange> ranges = new ArrayList<StyleRange>();
		Matcher m = pattern == null ? null : pattern.matcher(strText);
		while (m != null && m.find())
			ranges.add(new StyleRange(m.start(), m.end() - m.start(), null, colorHit));
		return ranges.toArray(new StyleRange[0]);
	}

	private void ShowHit(StyleRange hit) {
		setSelection(hit.start, hit.start + hit.length);
	}

	// the next hit after the selection
	public void findNext() {
		int iFrom = getSelection().y;
		for (StyleRange hit : hits)
			if (hit.start >= iFrom) {
				ShowHit(hit);
				return;
			}
	}

	// the hit before the selection
	public void findPrev() {
		int iTo = getSelection().x;
		for (int i = hits.length - 1; i >= 0; i--)
			if (hits[i].start + hits[i].length <= iTo) {
				ShowHit(hits[i]);
				return;
			}
	}

	// line numbers are shown in the full text view only
	public void setShowLineNo(boolean bShow) {
		bShowLineNo = bShow;
		ShowLineNumbers();
	}

	private void ShowLineNumbers() {
		Bullet bullet = null;
		if (bShowLineNo && provider.getStatus() == UtilityClass.ViewType.FullTextView) {
			GC gc = new GC(this);
			int iWidth = gc.stringExtent(getLineCount() + "00").x;
			gc.dispose();
			StyleRange style = new StyleRange();
			style.foreground = colorLineNo;
			style.metrics = new GlyphMetrics(0, 0, iWidth);
			bullet = new Bullet(ST.BULLET_NUMBER, style);
		}
		setLineBullet(0, getLineCount(), bullet);
	}

	// the font of the text, whose name is kept in the settings
	public void setFont(String strFontName, int iSize) {
		Font old = font;
		font = new Font(getDisplay(), strFontName, iSize, SWT.NORMAL);
		setFont(font);
		if (old != null)
			old.dispose();
		configclass.getInstance("config.xml").setFontName(strFontName);
		ShowLineNumbers();
	}

	public int getFontsize() {
		return getFont().getFontData()[0].getHeight();
	}

	public void Clear() {
		iLoadNo++;
		strFileText = "";
		hits = new StyleRange[0];
		setText("");
	}

	private void CreateMenu() {
		Menu menu = new Menu(this);
		MenuItem itemAdd = AddMenuItem(menu, "AddtoSearch", () -> textEvent.AddtoSearch(getSelectedWords()));
		MenuItem itemNew = AddMenuItem(menu, "NewSearch", () -> textEvent.NewSearch(getSelectedWords()));
		MenuItem itemJump = AddMenuItem(menu, "JumpPDFPage", () -> OnJumpPDFPage());
		menu.addListener(SWT.Show, e -> {
			boolean bSelected = !getSelectedWords().isEmpty();
			itemAdd.setEnabled(bSelected);
			itemNew.setEnabled(bSelected);
			itemJump.setEnabled(getData() != null && !"".equals(getData()) && provider.getFilename().toLowerCase().endsWith(".pdf")
					&& textEvent.EnableRightMenuJumpPDFPage());
		});
		setMenu(menu);
	}

	private MenuItem AddMenuItem(Menu menu, String strKey, Runnable action) {
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText(Mytranslator.getInstance().getTranslate(strKey));
		item.addListener(SWT.Selection, e -> action.run());
		return item;
	}

	private String getSelectedWords() {
		return getSelectionText().replaceAll("\\s+", " ").trim();
	}

	// the PDF preview at the page of the line right-clicked last (the main window keeps its text as data)
	private void OnJumpPDFPage() {
		String strFile = provider.getFilename();
		String[] lines = strFileText.split("\r\n|\r|\n");
		int iLine = 0;
		for (int i = 0; i < lines.length; i++)
			if (lines[i].replace("\f", "").equals(getData())) {
				iLine = i;
				break;
			}
		int iPage = textEvent.GetPageNobyLineNo(iLine, strFile);
		try {
			MainUI mainUI = (MainUI) textEvent;
			mainUI.pd = new PDFPreview();
			String strUrl = mainUI.pd.previewFile(strFile, iPage - 1);
			provider.TextModeChanged(UtilityClass.ViewType.PreviewView);
			for (Control control : getParent().getChildren())
				if (control instanceof MyBrowser)
					((MyBrowser) control).setURL(strUrl, strFile);
		} catch (Exception e) {
			UtilityClass.OutputLogFile("OnJumpPDFPage: " + e.getMessage());
		}
	}
}
