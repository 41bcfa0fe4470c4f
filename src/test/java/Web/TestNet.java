package Web;

import Settings.Settings;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.ServiceStandIn;
import stubs.SshStandIn;

/** Test helpers: the stand-ins behind the settings, and a small HTTP proxy that wants the login u/p. */
public class TestNet {

	public static ServiceStandIn service;
	public static org.apache.sshd.server.SshServer[] ssh;
	/** How many requests the proxy let through. */
	public static final AtomicInteger proxied = new AtomicInteger();

	/** Starts the stand-ins once and points the settings (home folder, service, demo account, no proxy) at them. */
	public static void standIns(Path home) throws Exception {
		if (service == null) {
			service = new ServiceStandIn(0);
			ssh = SshStandIn.start(service);
		}
		System.setProperty("user.home", home.toString());
		Settings.load();
		Settings.serviceUrl = "http://127.0.0.1:" + service.getPort();
	}

	/** Starts the proxy on a free loopback port: CONNECT opens a tunnel, other requests go on as they are. */
	public static int proxy() throws IOException {
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		daemon(() -> {
			while (true) {
				Socket c = server.accept();
				daemon(() -> serve(c));
			}
		});
		return server.getLocalPort();
	}

	static void serve(Socket c) throws IOException {
		InputStream in = c.getInputStream();
		StringBuilder head = new StringBuilder();
		while (head.indexOf("\r\n\r\n") < 0)
			head.append((char) in.read());
		String[] line = head.toString().split(" ");
		boolean connect = line[0].equals("CONNECT");
		if (!head.toString().contains("Proxy-Authorization: Basic dTpw\r\n")) {
			c.getOutputStream().write("HTTP/1.1 407 Login\r\nContent-Length: 0\r\n\r\n".getBytes());
			c.close();
			return;
		}
		proxied.incrementAndGet();
		URI target = URI.create(connect ? "//" + line[1] : line[1]);
		Socket up = new Socket(target.getHost(), target.getPort());
		if (connect)
			c.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes());
		else
			up.getOutputStream().write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
		daemon(() -> {
			in.transferTo(up.getOutputStream());
			up.shutdownOutput();
		});
		try (c; up) {
			up.getInputStream().transferTo(c.getOutputStream());
		}
	}

	interface Job {
		void run() throws IOException;
	}

	static void daemon(Job job) {
		Thread t = new Thread(() -> {
			try {
				job.run();
			} catch (IOException e) {
				// the connection ended
			}
		});
		t.setDaemon(true);
		t.start();
	}
}
