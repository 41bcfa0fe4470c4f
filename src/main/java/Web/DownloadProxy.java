package Web;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** The upstream HTTP proxy that downloads and the tunnel go through; login is null without auth. */
public class DownloadProxy {

	private final String address;
	private final int port;
	private final String login;
	private final String password;

	public DownloadProxy(String address, int port, String login, String password) {
		this.address = address;
		this.port = port;
		this.login = login;
		this.password = password;
	}

	public String getAddress() {
		return address;
	}

	public int getPort() {
		return port;
	}

	public String getLogin() {
		return login;
	}

	public String getPassword() {
		return password;
	}

	/** The Proxy-Authorization value for the login (HTTP Basic), null without a login. */
	public String getAuthorization() {
		if (login == null)
			return null;
		return "Basic " + Base64.getEncoder().encodeToString((login + ":" + password).getBytes(StandardCharsets.UTF_8));
	}
}
