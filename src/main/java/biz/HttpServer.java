package biz;

/*
 * The built-in HTTP server that serves the shared files
 */
public class HttpServer {

	public static void setViewable(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void HttpServerInit(String strFolder, String strContext, int iPort) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void HttpServerStart() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void HttpServerStop() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int getHttpServerPort() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getHttpServerStatus() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getHttpServerlink() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getPublicFolder() {
		throw new UnsupportedOperationException("not written yet");
	}
}
