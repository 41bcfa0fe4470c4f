/*
 * Receives each tunnel event, which DataTunnelManager delivers on the Swing thread.
 */
package Connection;

public interface IDataConnectionObserver {

	void OnEvent(DataConnectionEvent event);
}
