/*
 * Stand-in for the licence server, which cannot be had here: a small HTTP server on this
 * machine that refuses every request (403), so that no licence is ever accepted.
 * Start it with: java -cp target/fulltext-search.jar licenceserver.RefusingLicenceServer PORT
 * and set LicenseServer in config.xml to the address it prints.
 */
package licenceserver;

import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class RefusingLicenceServer {

	public static void main(String[] args) throws Exception {
		int iPort = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), iPort), 0);
		server.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			byte[] body = "refused".getBytes();
			exchange.sendResponseHeaders(403, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("refusing every licence at http://" + server.getAddress().getAddress().getHostAddress() + ":"
				+ server.getAddress().getPort());
	}
}
