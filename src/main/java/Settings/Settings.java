package Settings;

import User.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The program's settings as static fields. load() reads them from a properties file in the
 * settings folder under the user's home, where a missing file or key leaves the default; save()
 * writes them all back.
 */
public class Settings {

	public static final String version = "1.0";
	public static final String buld = "1";
	/** Name of the daemon process that must run on macOS before a tunnel starts. */
	public static final String idc_daemon = "tunneldaemon";

	public static User user;
	public static int localPort;
	public static int encMode;
	public static boolean askOnExit;
	public static boolean checkUpdates;
	public static boolean blockConnection;
	public static String adaptersNot;
	public static boolean useAlternativeSshPort;
	public static boolean useInternalProxy;
	public static String proxyAddress;
	public static int proxyPort;
	public static boolean proxyRequiresAuth;
	public static String proxyLogin;
	public static String proxyPassword;
	public static String lastProxy;
	public static boolean firefoxProxyDontCheck;
	public static long totaConnlTime;
	public static boolean askWhenMinimalize;
	public static boolean dontShowOpenVPNWarning;
	/** The OpenVPN client program the toolbar starts after ending the tunnel; openvpn.client overrides it for one run. */
	public static String openVpnClient;
	/** Base address of the service; the system property service.url overrides the file for one run. */
	public static String serviceUrl;
	/** The file's own values of the two above, which save() writes back whatever overrides this run. */
	static String fileOpenVpnClient, fileServiceUrl;

	static {
		apply(new Properties());
	}

	/** The folder that holds the settings file and the downloaded server key. */
	public static File getFolder() {
		return new File(System.getProperty("user.home"), ".tunnelclient");
	}

	static File getFile() {
		return new File(getFolder(), "settings.properties");
	}

	public static void load() {
		Properties p = new Properties();
		if (getFile().exists()) {
			try (InputStream in = new FileInputStream(getFile())) {
				p.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		apply(p);
	}

	static void apply(Properties p) {
		user = new User(p.getProperty("username", User.DEMO_USERNAME), p.getProperty("password", User.DEMO_PASSWORD));
		localPort = Integer.parseInt(p.getProperty("localPort", "8080"));
		encMode = Integer.parseInt(p.getProperty("encMode", "1"));
		askOnExit = Boolean.parseBoolean(p.getProperty("askOnExit", "true"));
		checkUpdates = Boolean.parseBoolean(p.getProperty("checkUpdates", "true"));
		blockConnection = Boolean.parseBoolean(p.getProperty("blockConnection", "false"));
		adaptersNot = p.getProperty("adaptersNot", "");
		useAlternativeSshPort = Boolean.parseBoolean(p.getProperty("useAlternativeSshPort", "false"));
		useInternalProxy = Boolean.parseBoolean(p.getProperty("useInternalProxy", "false"));
		proxyAddress = p.getProperty("proxyAddress", "");
		proxyPort = Integer.parseInt(p.getProperty("proxyPort", "8080"));
		proxyRequiresAuth = Boolean.parseBoolean(p.getProperty("proxyRequiresAuth", "false"));
		proxyLogin = p.getProperty("proxyLogin", "");
		proxyPassword = p.getProperty("proxyPassword", "");
		lastProxy = p.getProperty("lastProxy", "");
		firefoxProxyDontCheck = Boolean.parseBoolean(p.getProperty("firefoxProxyDontCheck", "false"));
		totaConnlTime = Long.parseLong(p.getProperty("totaConnlTime", "0"));
		askWhenMinimalize = Boolean.parseBoolean(p.getProperty("askWhenMinimalize", "true"));
		dontShowOpenVPNWarning = Boolean.parseBoolean(p.getProperty("dontShowOpenVPNWarning", "false"));
		fileOpenVpnClient = p.getProperty("openVpnClient", "/Applications/OpenVPN.app/Contents/MacOS/OpenVPN");
		fileServiceUrl = p.getProperty("serviceUrl", "https://www.cloakservice.example");
		openVpnClient = System.getProperty("openvpn.client", fileOpenVpnClient);
		serviceUrl = System.getProperty("service.url", fileServiceUrl);
	}

	public static void save() {
		Properties p = new Properties();
		p.setProperty("username", user.getUsername());
		p.setProperty("password", user.getPassword());
		p.setProperty("localPort", String.valueOf(localPort));
		p.setProperty("encMode", String.valueOf(encMode));
		p.setProperty("askOnExit", String.valueOf(askOnExit));
		p.setProperty("checkUpdates", String.valueOf(checkUpdates));
		p.setProperty("blockConnection", String.valueOf(blockConnection));
		p.setProperty("adaptersNot", adaptersNot);
		p.setProperty("useAlternativeSshPort", String.valueOf(useAlternativeSshPort));
		p.setProperty("useInternalProxy", String.valueOf(useInternalProxy));
		p.setProperty("proxyAddress", proxyAddress);
		p.setProperty("proxyPort", String.valueOf(proxyPort));
		p.setProperty("proxyRequiresAuth", String.valueOf(proxyRequiresAuth));
		p.setProperty("proxyLogin", proxyLogin);
		p.setProperty("proxyPassword", proxyPassword);
		p.setProperty("lastProxy", lastProxy);
		p.setProperty("firefoxProxyDontCheck", String.valueOf(firefoxProxyDontCheck));
		p.setProperty("totaConnlTime", String.valueOf(totaConnlTime));
		p.setProperty("askWhenMinimalize", String.valueOf(askWhenMinimalize));
		p.setProperty("dontShowOpenVPNWarning", String.valueOf(dontShowOpenVPNWarning));
		p.setProperty("openVpnClient", fileOpenVpnClient);
		p.setProperty("serviceUrl", fileServiceUrl);
		getFolder().mkdirs();
		try (OutputStream out = new FileOutputStream(getFile())) {
			p.store(out, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
