/*
 * Builds and wires the main window. The constructor creates the mediator, server tree, top panel
 * and wait layer, and stores the shared timer, downloader and proxy list in static fields and in
 * Commands. addComponentsToPane builds the layout and creates rightPanel. init registers the
 * observers and queues the downloads, so it must run after addComponentsToPane, since it registers
 * rightPanel.
 */
package mainGui;

import Commands.CertDownload;
import Commands.Commands;
import Commands.ProxyListDownload;

import Connection.DataTunnelManager;

import Server.ProxyList;

import Settings.Settings;

import Time.ConTimmer;
import Time.ConnTimerModel;

import TrayIcon.IdcTrayIcon;

import Utils.UpdateCheckThread;

import Web.DownloadDataFacade;

import java.awt.Container;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class Gui {

	public static GuiMediator guiMediator;
	
	static TopPanel topPanel;
	static DataTunnelManager mngr;
	public static ConTimmer connTimer;
	public static ServerListGui binTree;
	static ConnTimerModel timerModel;
	static DownloadDataFacade down;
	static ProxyList proxyList = new ProxyList();
	static RightPanel rightPanel;
	static WaitLayer layer;
	
	
	static JFrame main ;
	public Gui(JFrame main,DataTunnelManager mngr,ConTimmer connTimer,DownloadDataFacade down, ConnTimerModel timerModel)
	{
		Gui.main = main;
		guiMediator = new GuiMediator(main,mngr);
		Commands.guiMngr = guiMediator;
		binTree = new ServerListGui(guiMediator);
		topPanel = new TopPanel(guiMediator);
		layer = new WaitLayer(main);
		
		
		// These are static fields, so each new Gui replaces the values every user of Gui sees.
		this.timerModel = timerModel;
		this.mngr = mngr;
		this.connTimer = connTimer;
		this.down = down;
		Commands.connTimer = connTimer;
		Commands.down = down;
		Commands.proxyList = proxyList;
	}
	
	public static void addComponentsToPane(Container pane) {
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

		// The server tree always shows a vertical scrollbar and never a horizontal one.
		JScrollPane tablePane = new JScrollPane(binTree,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		rightPanel = new RightPanel(timerModel);

		panel.add(topPanel);

		JPanel main = new JPanel();
		main.setLayout(new BoxLayout(main, BoxLayout.LINE_AXIS));
		main.add(tablePane);
		main.add(rightPanel);
		panel.add(main);
		panel.add(new StatusBar());

		pane.add(panel);

	}
	
	public void init()
	{
		layer.start();
		
		
		// The timer observes the tunnel, and the right panel observes both the timer and the
		// tunnel.
		mngr.registerObserver(connTimer);
		connTimer.registerObserver(rightPanel);
		
		mngr.registerObserver(rightPanel);
		mngr.registerObserver(topPanel);
		IdcTrayIcon tray = new IdcTrayIcon(guiMediator);
		mngr.registerObserver(tray);
		
		proxyList.registerObserver(guiMediator);
		proxyList.registerObserver(binTree);
		proxyList.registerObserver(topPanel);
		proxyList.registerObserver(rightPanel);
		proxyList.registerObserver(tray);
		
		down.registerObserver(layer);
		// The update check is registered as a proxy-list observer only when update checks are
		// enabled.
		if(Settings.checkUpdates)
			proxyList.registerObserver(new UpdateCheckThread());
		// Every observer above is registered before the downloads are queued, so a download that
		// finishes at once still reaches them.
		down.addCommand(new ProxyListDownload(proxyList));
		down.addCommand(new CertDownload());
		
		
		
	}
}
