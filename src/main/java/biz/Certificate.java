package biz;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import ui.UtilityClass;

/*
 * The licence: asks the licence server whose address is the setting LicenseServer (empty means
 * offline), through the proxy that UtilityClass.initSecurity sets.
 */
public class Certificate {

	private static String strVersion = "";
	// the main window asks on every hover of the buy label: wait no longer than this
	private static final int TIMEOUT_MS = 2000;

	public static void init(String strVer) {
		strVersion = strVer;
		UtilityClass.initSecurity();
	}

	// true only when the licence server accepts the licence; an unreachable server throws
	public static boolean ValidateCertificate(String strLic) throws Exception {
		if (strLic.isEmpty() || "none".equals(strLic) || getServer().isEmpty())
			return false;
		return Ask("validate", strLic) != null;
	}

	// the certificate of the licence when the server accepts it, else null; offline throws
	public static String RegisterCert(String strLic) throws IOException {
		if (getServer().isEmpty())
			throw new IOException("no licence server");
		return Ask("register", strLic);
	}

	// "1" or "0" removed, "100" offline, anything else an error
	public static String RemoveRegisterCert(String strLic) {
		if (getServer().isEmpty())
			return "100";
		try {
			String strRet = Ask("remove", strLic);
			return strRet == null ? "-1" : strRet;
		} catch (IOException e) {
			return "100";
		}
	}

	private static String getServer() {
		return configclass.getInstance("config.xml").getLicenseServer().trim();
	}

	// post the licence to an action of the server: its answer when it accepts, else null
	private static String Ask(String strAction, String strLic) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(getServer() + "/" + strAction).openConnection();
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		conn.setDoOutput(true);
		String strBody = "lic=" + URLEncoder.encode(strLic, "UTF-8") + "&ver=" + URLEncoder.encode(strVersion, "UTF-8");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(strBody.getBytes(StandardCharsets.UTF_8));
		}
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
			}
		} finally {
			conn.disconnect();
		}
	}
}
