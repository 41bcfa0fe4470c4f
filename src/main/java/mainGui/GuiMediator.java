/*
 * Coordinates connecting and disconnecting between the GUI and the tunnel manager. When the server
 * list arrives, it keeps the list and starts a ping measurement. responseMeasured then copies the
 * results onto the servers and refreshes the tree. connect picks a server from the selected combo
 * index. Tunnel events keep track of the connected server, which is passed to the ServersList
 * pickers. countrySelection is assigned by ControlPanel.
 */
package mainGui;

import Connection.DataConnectionEvent;
import Connection.DataConnectionEventType;
import Connection.IDataConnectionObserver;
import Connection.IDataTunnelManager;

import Server.ServersList;
import Server.SshServer;

import Settings.Settings;

import Texts.Resources;

import Utils.OSValidator;
import Utils.ProcessCheck;

import Web.DownloadProxy;
import Web.DownloadProxyRepository;
import Web.IProxyListObserver;
import Web.ping.ResponseMeasurement;

import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import main.Main;

import mainGui.CountryCombo.CountryItem;

public class GuiMediator implements IDataConnectionObserver, IProxyListObserver {

	IDataTunnelManager mngr;
	ServersList sl = null;
	public JButton connectButton = null;
	public JComboBox countrySelection;
	ResponseMeasurement rm;
	JFrame mainFrame;
	/**
	 * Set on CONNECTION_UP and cleared on DISCONNECTED or DOWN. Null means no server is connected.
	 */
	SshServer connected;
	public GuiMediator(JFrame main, IDataTunnelManager mngr) {
		this.mngr = mngr;
		mngr.registerObserver(this);
		mainFrame = main;
	}

	private void startDataTunnel(SshServer server, int port,DownloadProxy proxy)
	{
		
		
		 // On Mac, when the daemon process is not running, it shows an error and raises a
		 // disconnected event instead of starting the tunnel.
		 if(OSValidator.isMac() && !ProcessCheck.isProcessRunning(Settings.idc_daemon))
		    {
		    	String errorMsg = Resources.getString("IdcDaemonIsNotRunning");
		    	JOptionPane.showMessageDialog(Main.frame,errorMsg,"Error",JOptionPane.ERROR_MESSAGE);
		    	mngr.RaiseDisconnected(null);
		    	return;
		    }
		
		mngr.start(server, port,proxy);
	}

	private void stopTunnel() {

		mngr.end();

	}

	public void connect() {

		// Acts as a toggle: if the tunnel is active, it is ended. The else branch is also taken
		// while sl is still null.
		if (!mngr.isActive() && sl != null) {

			SshServer server = null;
			if (countrySelection.getSelectedIndex() == 0) {
				String proxy  = Settings.lastProxy;
				if(!proxy.isEmpty())
				{
					server = sl.findServer(proxy);
				}
				// Falls back to the lowest-ping server when the last proxy is empty or not in the
				// current list.
				if(server == null)
				{
					server = sl.getLowerPing(connected);
				}
		
				
			} else if (countrySelection.getSelectedIndex() == 1) {
				
				server = sl.getLowerPing(connected);

			} else if(countrySelection.getSelectedIndex() == 2)
			{
				server = sl.getRandom(connected);
				
			}else {

				CountryItem item = (CountryItem) countrySelection.getSelectedItem();
				
				// Entries from index 3 onward are CountryItems, and their key picks a random
				// server in that country.
				server = sl.getRandomCountry(item.key,connected);

			}
			// If no server was found, nothing starts.
			if (server != null) {

				startDataTunnel(server, Settings.localPort,DownloadProxyRepository.loadProxy());
			}

		} else {
			stopTunnel();
		}

	}
	
	public void connectLast()
	{
		SshServer server = null;
			String proxy  = Settings.lastProxy;
			// Unlike connect, there is no fallback, and sl must already be set.
			if(!proxy.isEmpty())
			{
				server = sl.findServer(proxy);
			}
			
			if(server != null)
			{
				startDataTunnel(server, Settings.localPort,DownloadProxyRepository.loadProxy());
			}
		
	}
	public void switchEnc()
	{
		mngr.switchEnc();
	}
	
	public void chagneServer()
	{
		
		// Requires sl to be set. The current server is passed so the list can take it into
		// account.
		SshServer server = sl.getRandom(connected);
		startDataTunnel(server, Settings.localPort,DownloadProxyRepository.loadProxy());
	}
	public void disconnect() {
		if (mngr.isActive())
			stopTunnel();

	}

	public void connect(SshServer s) {

		startDataTunnel(s, Settings.localPort,DownloadProxyRepository.loadProxy());

	}

	@Override
	public void OnListDownFailed() {

	}

	@Override
	public void OnProxyListDowloaded(ServersList sl) {
		this.sl = sl;
		ArrayList<String> list = new ArrayList<String>();
		for (SshServer s : sl.getServers()) {
			// Removes duplicate IPs so each destination is measured once.
			if (!list.contains(s.getDestIp()))
				list.add(s.getDestIp());
		}

		// responseMeasured reads the result through rm.get, so it works only after this
		// measurement exists.
		rm = new ResponseMeasurement(list, this);
		rm.execute();

	}

	public void responseMeasured() {
		try {
			// On failure, the stack trace is printed and the servers keep their previous response
			// values.
			HashMap<String, Long> res = rm.get();
			for (SshServer s : sl.getServers()) {
				if (res.containsKey(s.getDestIp()))
					s.setResponse(res.get(s.getDestIp()));
			}
			Gui.binTree.OnPingMeassured(sl);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

	}

	public void exit() {
		// Posts a closing event instead of exiting, so the frame's window listeners handle this
		// the same way as clicking close.
		mainFrame.dispatchEvent(new WindowEvent(mainFrame, WindowEvent.WINDOW_CLOSING));

	}

	@Override
	public void OnEvent(DataConnectionEvent event) {

		if (event.type == DataConnectionEventType.CONNECTION_UP) {
			connected = event.s;
			
		} 
		if( event.type == DataConnectionEventType.DISCONNECTED  || event.type == DataConnectionEventType.DOWN)
		{
			connected = null;
		}
		

	}

}
