package Commands;

import Server.ProxyList;
import Server.ServersList;
import Server.SshServer;

import Settings.Settings;

import Web.ServiceCall;

import java.util.ArrayList;

/**
 * Downloads the account's server list from the service, one server a line as
 * country;sshHost;sshPort;altSshPort;exitAddress, and hands it to the ProxyList; any failure is
 * reported to it instead.
 */
public class ProxyListDownload implements ICommand {

	private final ProxyList proxyList;

	public ProxyListDownload(ProxyList proxyList) {
		this.proxyList = proxyList;
	}

	@Override
	public void execute() {
		try {
			String body = ServiceCall.post("/api/list", "username", Settings.user.getUsername(), "password",
					Settings.user.getPassword());
			ArrayList<SshServer> servers = new ArrayList<SshServer>();
			for (String line : body.split("\n")) {
				if (line.isBlank())
					continue;
				String[] f = line.trim().split(";");
				servers.add(new SshServer(f[0], f[1], Integer.parseInt(f[2]), Integer.parseInt(f[3]), f[4]));
			}
			proxyList.listDownloaded(new ServersList(servers));
		} catch (Exception e) {
			e.printStackTrace();
			proxyList.listDownFailed();
		}
	}
}
