/*
 * Tunnel states that DataTunnelManager sends its observers on the Swing thread.
 */
package Connection;

public enum DataConnectionEventType {
	CONNECTING, CONNECTION_UP, SWITCHING, DISCONNECTING, DISCONNECTED, DOWN
}
