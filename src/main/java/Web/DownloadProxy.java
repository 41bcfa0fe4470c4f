package Web;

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
}
