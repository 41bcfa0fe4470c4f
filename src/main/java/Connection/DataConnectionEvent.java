package Connection;

import Server.SshServer;

/** A change of the tunnel's state, with the server it concerns (may be null). */
public class DataConnectionEvent {

	public DataConnectionEventType type;
	public SshServer s;

	public DataConnectionEvent(DataConnectionEventType type, SshServer s) {
		this.type = type;
		this.s = s;
	}
}
