package Interface;

import biz.configclass;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Properties;

/*
 * The strings of the program in the language of the config file: one strings file a language,
 * 0 Chinese Simplified, 1 Japanese, 2 English, 3 Chinese Traditional
 */
public class Mytranslator {

	private static Mytranslator instance = null;
	private HashMap<String, Properties> languages = new HashMap<String, Properties>();

	public static synchronized Mytranslator getInstance() {
		if (instance == null)
			instance = new Mytranslator();
		return instance;
	}

	private synchronized Properties getStrings(String strLang) {
		Properties strings = languages.get(strLang);
		if (strings == null) {
			strings = new Properties();
			try (InputStream in = Mytranslator.class.getResourceAsStream("strings_" + strLang + ".properties")) {
				if (in != null)
					strings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			} catch (Exception e) {
				System.out.println("strings file error: " + e.getMessage());
			}
			languages.put(strLang, strings);
		}
		return strings;
	}

	// the text of strKey in the current language; the key itself when it has none
	public String getTranslate(String strKey) {
		String strLang = configclass.getInstance("config.xml").getLang();
		String str = getStrings(strLang).getProperty(strKey);
		if (str == null)
			str = getStrings("2").getProperty(strKey, strKey);
		return str;
	}
}
