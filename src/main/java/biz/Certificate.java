package biz;

/*
 * The licence: asks the licence server
 */
public class Certificate {

	private static String strVersion = "";

	public static void init(String strVer) {
		strVersion = strVer;
	}

	public static boolean ValidateCertificate(String strLic) throws Exception {
		throw new UnsupportedOperationException("not written yet");
	}

	// "1" or "0" removed, "100" offline, anything else an error
public static String RemoveRegisterCert(String strLic) {
		throw new UnsupportedOperationException("not written yet");
	}
}
