package Connection;

import Server.SshServer;

import Settings.Settings;

import Web.DownloadProxy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

import org.apache.sshd.client.SshClient;
import org.apache.sshd.client.keyverifier.RequiredServerKeyVerifier;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.cipher.BuiltinCiphers;
import org.apache.sshd.common.cipher.Cipher;
import org.apache.sshd.common.config.keys.AuthorizedKeyEntry;
import org.apache.sshd.common.config.keys.PublicKeyEntryResolver;
import org.apache.sshd.common.session.Session;
import org.apache.sshd.common.session.SessionListener;
import org.apache.sshd.common.util.net.SshdSocketAddress;

/**
 * The SSH tunnel: a session to one server of the list, logged in with the account, that serves a
 * SOCKS proxy on 127.0.0.1:localPort. The server must show the key that CertDownload stored.
 * Connects and closes run one after another on a background thread; observers hear every event on
 * the Swing thread.
 */
public class DataTunnelManager implements IDataTunnelManager {

	static final long TIMEOUT = 15000;

	private final List<IDataConnectionObserver> observers = new CopyOnWriteArrayList<IDataConnectionObserver>();
	private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "tunnel");
		t.setDaemon(true);
		return t;
	});
	private volatile boolean active;
	/** Counts the starts and ends, so a connect that a later call replaced does not report. */
	private volatile int generation;
	private volatile SshServer server;
	private volatile int localPort;
	private volatile DownloadProxy proxy;
	/** The current tunnel's client, null when there is none; only the worker thread touches it. */
	private SshClient client;

	@Override
	public void registerObserver(IDataConnectionObserver o) {
		observers.add(o);
	}

	@Override
	public void start(SshServer server, int localPort, DownloadProxy proxy) {
		fire(active ? DataConnectionEventType.SWITCHING : DataConnectionEventType.CONNECTING, server);
		this.server = server;
		this.localPort = localPort;
		this.proxy = proxy;
		active = true;
		int g = ++generation;
		worker.execute(() -> connect(g, server, localPort, proxy));
	}

	@Override
	public void end() {
		SshServer s = server;
		fire(DataConnectionEventType.DISCONNECTING, s);
		active = false;
		generation++;
		worker.execute(() -> {
			close();
			fire(DataConnectionEventType.DISCONNECTED, s);
		});
	}

	@Override
	public boolean isActive() {
		return active;
	}

	/** Makes the live tunnel again to the same server, now with the current encMode. */
	@Override
	public void switchEnc() {
		if (active)
			start(server, localPort, proxy);
	}

	@Override
	public void RaiseDisconnected(SshServer s) {
		fire(DataConnectionEventType.DISCONNECTED, s);
	}

	private void connect(int g, SshServer s, int localPort, DownloadProxy proxy) {
		close();
		if (g != generation)
			return;
		try {
			String host = s.getDestIp();
			int port = Settings.useAlternativeSshPort ? s.getAltPort() : s.getPort();
			if (proxy != null) {
				port = relay(proxy, host, port);
				host = "127.0.0.1";
			}
			String key = Files.readString(new File(Settings.getFolder(), "server.pub").toPath()).trim();
			client = SshClient.setUpDefaultClient();
			client.setServerKeyVerifier(new RequiredServerKeyVerifier(
					AuthorizedKeyEntry.parseAuthorizedKeyEntry(key).resolvePublicKey(null, PublicKeyEntryResolver.FAILING)));
			if (Settings.encMode == 0)
				client.setCipherFactories(Collections.<NamedFactory<Cipher>>singletonList(BuiltinCiphers.none));
			client.start();
			ClientSession session = client.connect(Settings.user.getUsername(), host, port).verify(TIMEOUT).getSession();
			session.addPasswordIdentity(Settings.user.getPassword());
			session.auth().verify(TIMEOUT);
			session.startDynamicPortForwarding(new SshdSocketAddress("127.0.0.1", localPort));
			SshClient mine = client;
			session.addSessionListener(new SessionListener() {
				@Override
				public void sessionClosed(Session closed) {
					worker.execute(() -> {
						if (client == mine && g == generation)
							down(s);
					});
				}
			});
			if (g != generation)
				return;
			Settings.lastProxy = s.getRemoteHostIp();
			fire(DataConnectionEventType.CONNECTION_UP, s);
		} catch (Exception e) {
			e.printStackTrace();
			if (g == generation)
				down(s);
		}
	}

	private void down(SshServer s) {
		close();
		active = false;
		fire(DataConnectionEventType.DOWN, s);
	}

	private void close() {
		if (client != null) {
			SshClient c = client;
			client = null;
			c.stop();
		}
	}

	/**
	 * Opens an HTTP CONNECT tunnel to host:port through the proxy and relays it from a loopback port,
	 * which it returns, for the SSH client to connect to.
	 */
	private static int relay(DownloadProxy proxy, String host, int port) throws IOException {
		Socket up = new Socket(proxy.getAddress(), proxy.getPort());
		String request = "CONNECT " + host + ":" + port + " HTTP/1.1\r\nHost: " + host + ":" + port + "\r\n";
		if (proxy.getLogin() != null)
			request += "Proxy-Authorization: " + proxy.getAuthorization() + "\r\n";
		up.getOutputStream().write((request + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
		StringBuilder head = new StringBuilder();
		InputStream in = up.getInputStream();
		while (head.indexOf("\r\n\r\n") < 0) {
			int b = in.read();
			if (b < 0)
				break;
			head.append((char) b);
		}
		if (!head.toString().matches("HTTP/1\\.\\d 200[\\s\\S]*")) {
			up.close();
			throw new IOException("The proxy refused the tunnel: " + head.toString().split("\r\n")[0]);
		}
		ServerSocket local = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		local.setSoTimeout((int) TIMEOUT);
		new Thread(() -> {
			try (local; Socket ssh = local.accept(); up) {
				new Thread(() -> pipe(ssh, up)).start();
				pipe(up, ssh);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}, "proxy relay").start();
		return local.getLocalPort();
	}

	/** Copies from one socket to the other until the first ends, then closes both. */
	private static void pipe(Socket from, Socket to) {
		try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
			in.transferTo(out);
		} catch (IOException e) {
			// the other direction closed the sockets
		}
	}

	private void fire(DataConnectionEventType type, SshServer s) {
		DataConnectionEvent event = new DataConnectionEvent(type, s);
		SwingUtilities.invokeLater(() -> {
			for (IDataConnectionObserver o : observers)
				o.OnEvent(event);
		});
	}
}
