package Web;

import Settings.Settings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * One request to the service's web API under Settings.serviceUrl. The answer's body comes back
 * as text; no answer or an HTTP error status throws IOException. It goes through the Local Proxy
 * settings' HTTP proxy when one is used.
 */
public class ServiceCall {

	/** Posts the name/value pairs as a form, or sends a GET when there are none. */
	public static String post(String path, String... form) throws IOException {
		URL url = new URL(Settings.serviceUrl + path);
		DownloadProxy proxy = DownloadProxyRepository.loadProxy();
		HttpURLConnection con = (HttpURLConnection) (proxy == null ? url.openConnection()
				: url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.getAddress(), proxy.getPort()))));
		if (proxy != null && proxy.getLogin() != null)
			con.setRequestProperty("Proxy-Authorization", proxy.getAuthorization());
		con.setConnectTimeout(10000);
		con.setReadTimeout(10000);
		if (form.length > 0) {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < form.length; i += 2) {
				if (i > 0)
					body.append('&');
				body.append(URLEncoder.encode(form[i], StandardCharsets.UTF_8)).append('=')
						.append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
			}
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = con.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		try {
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("The service answered " + con.getResponseCode());
			try (InputStream in = con.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
			}
		} finally {
			con.disconnect();
		}
	}
}
