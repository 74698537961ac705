/*
 * Turns a search text into links. Each word found in the synonym map gets a label, then one link
 * per other word of its group; clicking a link puts the stored variant in the search box and runs
 * the search. The map is static, loaded once on first use and shared by every instance.
 */
package ui;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;

/*
 * Links of the synonyms of the searched words, from the synonyms file of the resources;
 * a click searches with the synonym in place of its word
 */
public class MySynonymLink extends Composite {
	private SearchText searchText;
	private Link link;
	// the search texts of the links, by their number
	private List<String> searchTexts = new ArrayList<String>();
	// each word with the group of words that mean the same
	private static Map<String, String[]> synonyms = null;

	public MySynonymLink(Composite parent, int style, SearchText searchText) {
		super(parent, style);
		this.searchText = searchText;
		setLayout(new FillLayout());
		link = new Link(this, SWT.NONE);
		link.addListener(SWT.Selection, e -> {
			// The history list is held back only while the text is set.
			searchText.noShowHistoryList(true);
			// The href is an index into searchTexts, so the list and the link text must come from
			// the same DisplaySynonym call.
			searchText.setText(searchTexts.get(Integer.parseInt(e.text)));
			searchText.noShowHistoryList(false);
			MainUI.Search();
		});
	}

	public void DisplaySynonym(String strText) {
		List<String> words = UtilityClass.SplitWords(strText);
		String strLinks = "";
		searchTexts.clear();
		for (int i = 0; i < words.size(); i++) {
			String[] group = getSynonyms().get(words.get(i).toLowerCase());
			if (group == null)
				continue;
			// Ampersands are doubled because a Link shows a single one as a mnemonic marker.
			strLinks += (strLinks.isEmpty() ? "" : "    ") + words.get(i).replace("&", "&&") + ":";
			for (String strSynonym : group) {
				// The group includes the looked-up word itself.
				if (strSynonym.equalsIgnoreCase(words.get(i)))
					continue;
				List<String> newWords = new ArrayList<String>(words);
				newWords.set(i, strSynonym);
				// The href is the list size before the add below, so it is that text's index; for
				// "fast car" with the group car, auto, the link auto gets href 0 and text "fast
				// auto".
				strLinks += " <a href=\"" + searchTexts.size() + "\">" + strSynonym + "</a>";
				searchTexts.add(String.join(" ", newWords));
			}
		}
		link.setText(strLinks);
		layout();
	}

	private static synchronized Map<String, String[]> getSynonyms() {
		if (synonyms != null)
			return synonyms;
		// Assigned before reading, so a failed or partial read is kept and not retried.
		synonyms = new HashMap<String, String[]>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(MySynonymLink.class.getResourceAsStream("/data/synonyms.txt"), StandardCharsets.UTF_8))) {
			String strLine;
			while ((strLine = reader.readLine()) != null) {
				if (strLine.startsWith("#") || strLine.trim().isEmpty())
					continue;
				String[] group = strLine.trim().split("\\s*,\\s*");
				// Every word of a line maps to the same array; a word on several lines keeps the
				// group of the last one.
				for (String strWord : group)
					synonyms.put(strWord.toLowerCase(), group);
			}
		} catch (Exception e) {
			UtilityClass.OutputLogFile("synonyms: " + e.getMessage());
		}
		return synonyms;
	}
}
