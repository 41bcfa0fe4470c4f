package Web;

import Settings.Settings;

/** The upstream HTTP proxy from the Local Proxy settings. */
public class DownloadProxyRepository {

	/** The proxy to go through, with its login when it requires one; null when none is used. */
	public static DownloadProxy loadProxy() {
		if (!Settings.useInternalProxy)
			return null;
		return new DownloadProxy(Settings.proxyAddress, Settings.proxyPort,
				Settings.proxyRequiresAuth ? Settings.proxyLogin : null, Settings.proxyPassword);
	}
}
