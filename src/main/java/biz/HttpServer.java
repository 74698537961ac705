package biz;

import com.sun.net.httpserver.HttpExchange;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/*
 * The built-in HTTP server that serves the files of the public folder (shared files)
 * at a context, for example http://localhost:<port>/public/<file>
 */
public class HttpServer {

	private static com.sun.net.httpserver.HttpServer server = null;
	private static File publicFolder = new File("public");
	private static String strContext = "/public";
	private static int iPort = 0;
	private static boolean bViewable = true;

	// true: the browser shows a shared file, false: it downloads it
	public static void setViewable(boolean b) {
		bViewable = b;
	}

	// the folder to serve, the context it is served at, the port (0 = any free port)
	public static void HttpServerInit(String strFolder, String strContext, int iPort) {
		publicFolder = new File(strFolder).getAbsoluteFile();
		publicFolder.mkdirs();
		HttpServer.strContext = strContext;
		HttpServer.iPort = iPort;
	}

	public static synchronized void HttpServerStart() {
		if (server != null)
			return;
		try {
			server = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress(iPort), 0);
			server.createContext(strContext, HttpServer::OnRequest);
			// started from a daemon thread, its dispatcher thread is a daemon too and keeps no ended program alive
			Thread starter = new Thread(server::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
		} catch (Exception e) {
			server = null;
			ui.UtilityClass.OutputLogFile("HttpServerStart: " + e.getMessage());
		}
	}

	public static synchronized void HttpServerStop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	// send the file of the public folder that the path names
	private static void OnRequest(HttpExchange exchange) {
		try {
			String strName = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(strContext.length()), StandardCharsets.UTF_8);
			File file = new File(publicFolder, strName).getCanonicalFile();
			if (!file.isFile() || !file.getPath().startsWith(publicFolder.getCanonicalPath() + File.separator)) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				String strType = Files.probeContentType(file.toPath());
				exchange.getResponseHeaders().set("Content-Type", strType == null ? "application/octet-stream" : strType);
				exchange.getResponseHeaders().set("Content-Disposition", (bViewable ? "inline" : "attachment") + "; filename=\"" + file.getName() + "\"");
				exchange.sendResponseHeaders(200, file.length());
				try (OutputStream out = exchange.getResponseBody()) {
					Files.copy(file.toPath(), out);
				}
			}
		} catch (Exception e) {
			ui.UtilityClass.OutputLogFile("HttpServer: " + e.getMessage());
		} finally {
			exchange.close();
		}
	}

	// the port the server listens on, 0 when it is stopped
	public static synchronized int getHttpServerPort() {
		return server == null ? 0 : server.getAddress().getPort();
	}

	public static synchronized String getHttpServerStatus() {
		return server == null ? "STOPPED" : "STARTED";
	}

	public static String getHttpServerlink() {
		return "http://localhost:" + getHttpServerPort() + strContext;
	}

	public static String getPublicFolder() {
		return publicFolder.getPath();
	}
}
