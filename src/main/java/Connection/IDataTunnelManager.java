/*
 * Controls the SSH tunnel: starts or switches servers, ends it, and notifies registered observers.
 */
package Connection;

import Server.SshServer;

import Web.DownloadProxy;

public interface IDataTunnelManager {

	void registerObserver(IDataConnectionObserver o);

	void start(SshServer server, int localPort, DownloadProxy proxy);

	void end();

	boolean isActive();

	void switchEnc();

	void RaiseDisconnected(SshServer s);
}
