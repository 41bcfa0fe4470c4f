/*
 * Stand-in for the tunnel service's web API, for runs and tests on this machine only. A small
 * HTTP server on loopback answers the account check, the server list, the server key and the
 * newest version the way the service does. It is a sign-in and billing stand-in: it knows no paid
 * account, so it accepts the demo account and refuses every other login as unpaid.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceStandIn {

	final HttpServer http;
	final List<String> servers;
	/** The SSH stand-in's public key line, as the server key download hands it out. */
	public volatile String serverKey;
	public volatile String newestVersion = "1.0";
	public volatile int sshPort, altSshPort;

	public ServiceStandIn(int port) throws IOException {
		servers = Files.readAllLines(Paths.get("stubs", "servers.txt"));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/api/account", ex -> reply(ex, 200, status(form(ex))));
		http.createContext("/api/list", ex -> {
			Map<String, String> f = form(ex);
			if (!"Valid".equals(status(f))) {
				reply(ex, 403, "");
				return;
			}
			boolean demo = "demo".equals(f.get("username"));
			StringBuilder list = new StringBuilder();
			for (String line : servers) {
				String[] row = line.split(";");
				if (line.startsWith("#") || row.length < 3 || (demo && !row[0].equals("demo")))
					continue;
				list.append(row[1]).append(';').append("127.0.0.1").append(';').append(sshPort).append(';')
						.append(altSshPort).append(';').append(row[2]).append('\n');
			}
			reply(ex, 200, list.toString());
		});
		http.createContext("/api/serverkey", ex -> reply(ex, serverKey == null ? 404 : 200, String.valueOf(serverKey)));
		http.createContext("/api/version", ex -> reply(ex, 200, newestVersion));
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** No account is paid here; only test code may decide otherwise. */
	protected boolean isPaid(String username, String password) {
		return false;
	}

	/** Valid for the demo account and paid accounts, WrongPassword for the demo name with another password, NotPaid else. */
	public String status(Map<String, String> f) {
		String user = f.getOrDefault("username", ""), pass = f.getOrDefault("password", "");
		if (user.equals("demo"))
			return pass.equals("demo") ? "Valid" : "WrongPassword";
		return isPaid(user, pass) ? "Valid" : "NotPaid";
	}

	static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> f = new HashMap<>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return f;
	}

	static void reply(HttpExchange ex, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Starts the stand-in on the port given (default 8900) and the SSH stand-ins until the process is stopped. */
	public static void main(String[] args) throws Exception {
		ServiceStandIn service = new ServiceStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8900);
		SshStandIn.start(service);
		System.out.println("Service stand-in on http://127.0.0.1:" + service.getPort());
		System.out.println("SSH stand-ins on 127.0.0.1:" + service.sshPort + " and (alternative) " + service.altSshPort);
	}
}
