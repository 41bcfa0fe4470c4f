package Web;

import Settings.Settings_2;

/** The upstream HTTP proxy from the Local Proxy settings. */
public class DownloadProxyRepository {

	/** The proxy to go through, with its login when it requires one; null when none is used. */
	public static DownloadProxy loadProxy() {
		if (!Settings_2.useInternalProxy)
			return null;
		return new DownloadProxy(Settings_2.proxyAddress, Settings_2.proxyPort,
				Settings_2.proxyRequiresAuth ? Settings_2.proxyLogin : null, Settings_2.proxyPassword);
	}
}
