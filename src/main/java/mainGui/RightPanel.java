package mainGui;

import Connection.DataConnectionEvent;
import Connection.IDataConnectionObserver;

import Server.ServersList;

import Time.ConnTimerModel;
import Time.ITimerObserver;

import Web.IProxyListObserver;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * The status column above the encryption and account buttons. It passes tunnel events, timer ticks
 * and a downloaded list on to them.
 */
public class RightPanel extends JPanel implements IDataConnectionObserver, ITimerObserver, IProxyListObserver {

	StatusPanel statusPanel;
	EncControlPanel encControlPanel = new EncControlPanel();

	public RightPanel(ConnTimerModel model) {
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		statusPanel = new StatusPanel(model);
		add(statusPanel);
		add(encControlPanel);
	}

	@Override
	public void OnEvent(DataConnectionEvent event) {
		switch (event.type) {
		case CONNECTING:
			statusPanel.OnConnecting(event.s);
			break;
		case CONNECTION_UP:
			statusPanel.OnConnected(event.s);
			break;
		case SWITCHING:
			statusPanel.OnSwitching(event.s);
			break;
		case DISCONNECTING:
			statusPanel.OnDisconnecting(event.s);
			break;
		default:
			// DISCONNECTED and DOWN both leave the tunnel closed.
			statusPanel.OnDisconnected();
		}
	}

	@Override
	public void Tick() {
		statusPanel.Tick();
	}

	@Override
	public void OnProxyListDowloaded(ServersList sl) {
		statusPanel.init();
		encControlPanel.init();
	}

	@Override
	public void OnListDownFailed() {
		encControlPanel.init();
	}
}
