/*
 * Shows the connection state in a vertical panel: a headline, a wrapped HTML info text, a hidden
 * panel of connection details and a hidden red notice. The On* callbacks set the connected flag,
 * the headline and what is visible, then call updateConnDetails. That method fills the details
 * panel from the stored server, its flag image and the timer model, but only while connected.
 * OnConnected must run before any details can show, since it stores the server and flag that the
 * refresh reads. Tick repeats the refresh so the timers advance, and init swaps the info text for
 * demo or full accounts.
 */
package mainGui;

import Converters.FlagValueConverter;

import Server.SshServer;

import Settings.Settings;

import Texts.Resources;

import Time.ConnTimerModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jdesktop.swingx.JXLabel;

public class StatusPanel extends JPanel {
	
	Image sercetGuy;
	
	Image clocks;
	
	/**
	 * Gates updateConnDetails: true only from OnConnected until the next connecting, switching,
	 * disconnecting or disconnected callback.
	 */
	boolean connected = false;
	SshServer server = null;
	/**
	 * Supplies the three second counters shown in the details panel; set once by the constructor.
	 */
	ConnTimerModel _model;
	
	/**
	 * Country flag for the current server, resolved in OnConnected and reused on every refresh.
	 */
	Image flag;
	
	JLabel headline = new JLabel();
	JXLabel infoText = new JXLabel();
	
	StatusPanelConnInfo statPanel = new StatusPanelConnInfo();
	
	JLabel encDisabled = new JLabel(Resources.getString("EncDisabled"));
	
	public StatusPanel(ConnTimerModel model) {
		
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		setAlignmentX(0.5f);
		
		encDisabled.setForeground(Color.RED);
		
		headline.setForeground(new Color(204, 0, 0));
		headline.setFont(new Font("Verdana", Font.PLAIN, 16));
		Border paddingBorder = BorderFactory.createEmptyBorder(8, 8, 8, 8);
		// With a null outer border, the compound border adds only the 8-pixel padding on each
		// side.
		Border originalBorder = null;
		headline.setBorder(BorderFactory.createCompoundBorder(originalBorder, paddingBorder));
		
		headline.setAlignmentX(0.5f);
		add(headline);
		
		
		infoText.setLineWrap(true);
		infoText.setAlignmentX(0.5f);
		
		// Demo text is the default until init picks the text for the actual account.
		setDemo();
		
		setHeadline("Identity Cloak Inactive!");
		
		add(infoText);
		
		_model = model;

		encDisabled.setAlignmentX(0.5f);
		
		encDisabled.setBorder(paddingBorder);

		// Both stay hidden until OnConnected, because before that no server is stored to fill the
		// details from.
		statPanel.setVisible(false);
		
		encDisabled.setVisible(false);
		
		add(statPanel);
		add(encDisabled);
	
		
	
		
		add(Box.createHorizontalStrut(50));
		
	}
	
	
	
	
	/**
	 * Hides the details when not connected; otherwise it rewrites every label from current state,
	 * so calling it repeatedly just refreshes.
	 */
	void updateConnDetails(){
		if(connected==false){
			statPanel.setVisible(false);
		} else{
			statPanel.setVisible(true);
			statPanel.lblProxyLocation.setIcon(new ImageIcon(flag));
			
			statPanel.lblProxyIP.setText(server.getRemoteHostIp());
			// A response of zero or less shows as unknown instead of a time.
			if(server.getResponse()>0){
				statPanel.lblResponseTime.setText(server.getResponse().toString()+" ms");
			} else{
				statPanel.lblResponseTime.setText("unknown");
			}
			
			// Seconds become hh:mm:ss: 3725 gives 3725/3600 = 1, 3725/60 = 62 and 62%60 = 2,
			// 3725%60 = 5, shown as 01:02:05. Hours are not wrapped, so past 99 that field grows
			// beyond two digits.
			statPanel.lblThisTimer.setText(String.format("%02d:%02d:%02d", _model.secConnected/3600, _model.secConnected/60%60, _model.secConnected%60));
			statPanel.lblAllTimer.setText(String.format("%02d:%02d:%02d", _model.secTotalConnected/3600, _model.secTotalConnected/60%60, _model.secTotalConnected%60));
			statPanel.lblSwitchTimer.setText(String.format("%02d:%02d:%02d", _model.secToSwitch/3600, _model.secToSwitch/60%60, _model.secToSwitch%60));
		}
		
		
		
	}

	public void OnDisconnecting(SshServer s) {
		// Clearing the flag first makes the refresh below hide the details.
		connected = false;
		setHeadline("Please wait, disconnecting...");
		encDisabled.setVisible(false);
		statPanel.setVisible(false);
		updateConnDetails();
		
	}




	public void OnConnected(SshServer server) {
		infoText.setVisible(false);
		
		// Encryption mode 0 shows the red notice for the connection; the connecting, switching and
		// disconnecting callbacks hide it again.
		if(Settings.encMode == 0){
			encDisabled.setVisible(true);
		}
		
		if(server==null){
			System.out.println("Server null");
		}
			
		this.server = server;
		flag = FlagValueConverter.getFlagForCountry(server.getCountry());	
		
		setHeadline("Identity Cloak Active!");
		// Set before the refresh so updateConnDetails fills the labels instead of hiding them.
		connected = true;
		
		statPanel.setVisible(true);
		
		updateConnDetails();
		
		
		
	}


	@Override
	public Dimension getPreferredSize() {
		return new Dimension(250,300);
	}


	public void OnConnecting(SshServer s) {
		connected = false;
		setHeadline("Please wait, connecting...");
		infoText.setVisible(false);
		encDisabled.setVisible(false);
		updateConnDetails();
		
	}




	public void OnSwitching(SshServer s) {
		connected = false;
		setHeadline("Please wait, switching...");
		infoText.setVisible(false);
		encDisabled.setVisible(false);
		
	
		
		updateConnDetails();
	}




	/**
	 * Brings back the info text that the connecting, switching and connected callbacks hid.
	 */
	public void OnDisconnected() {
		connected = false;
		setHeadline("Identity Cloak Inactive!");
	
		infoText.setVisible(true);
		
		updateConnDetails();
	}




	void setHeadline(String text) {
		headline.setText(text);
		
	}
	
	
	
	/**
	 * The leading html tag makes the label render the markup, and line wrap lets the long text fit
	 * the panel width.
	 */
	void setDemo(){
		StringBuilder str = new StringBuilder();
		
		
		
		str.append("<html>Please make your choice in the upper part of the user interface and "
				+ "click the &quot;<b>Connect</b>&quot; button, or double-click any of the rows on the left-hand side. This will encrypt your connection and allow you to surf anonymously.");	
		str.append("<br/><br/>");

		
		str.append("<b>WARNING: DEMO Account Used!</b>");
		str.append("<br/><br/>");
		str.append("In the Demo mode, you will see only a small sample of the proxies available in the Full version. "
				+ "After upgrading, you will be able to choose from many IP addresses from all over the world!");
		
		infoText.setText(str.toString());
		
	}
	
	
	/**
	 * Same first paragraph as setDemo, without the demo warning.
	 */
	void setFull(){
		infoText.setText("<html>Please make your choice in the upper part of the user interface and "
				+ "click the &quot;<b>Connect</b>&quot; button, or double-click any of the rows on the left-hand side. This will encrypt your connection and allow you to surf anonymously.");
		
	}




	/**
	 * Needs Settings.user to be set, because it picks the text from the user's demo flag.
	 */
	public void init() {
		if(Settings.user.isDemo()){
			setDemo();
		} else{
			setFull();
		}
		
	}




	/**
	 * Refreshes the timers; how often they change on screen depends on how often the caller ticks.
	 */
	public void Tick() {
		updateConnDetails();
		
	}

}
