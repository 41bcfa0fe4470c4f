package mainGui;

import Connection.DataConnectionEvent;
import Connection.DataConnectionEventType;
import Connection.IDataConnectionObserver;

import Server.ServersList;

import Web.IProxyListObserver;

import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import main.Main;

/**
 * The toolbar above the control bar. A downloaded list fills the control bar and enables the
 * toolbar, as a failed download does too; tunnel events set the Connect button's label and enable
 * it again after its click.
 */
public class TopPanel extends JPanel implements IDataConnectionObserver, IProxyListObserver {

	ToolbarPanel toolbar = new ToolbarPanel();
	ControlPanel controlPanel;

	public TopPanel(GuiMediator mediator) {
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		controlPanel = new ControlPanel(mediator);
		add(toolbar);
		add(controlPanel);
	}

	@Override
	public void OnProxyListDowloaded(ServersList sl) {
		controlPanel.init(sl);
		toolbar.init();
	}

	@Override
	public void OnListDownFailed() {
		toolbar.init();
		JOptionPane.showMessageDialog(Main.frame, "The server list could not be downloaded. Please check your internet connection and your account, then try again.",
				"Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * While a tunnel is being made or is up the button disconnects; a click on it then aborts or
	 * ends the tunnel. While the tunnel closes it stays disabled.
	 */
	@Override
	public void OnEvent(DataConnectionEvent event) {
		boolean up = event.type == DataConnectionEventType.CONNECTING || event.type == DataConnectionEventType.CONNECTION_UP
				|| event.type == DataConnectionEventType.SWITCHING;
		controlPanel.connectButton.setText(up ? "Disconnect" : "Connect");
		controlPanel.connectButton.setEnabled(event.type != DataConnectionEventType.DISCONNECTING);
	}
}
