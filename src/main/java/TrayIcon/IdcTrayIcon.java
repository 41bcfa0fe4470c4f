/*
 * Shows the tunnel's state in the system tray and offers Connect, Disconnect and Exit, which pass
 * to the mediator. The constructor builds the menu and adds the icon. OnEvent rewrites the tooltip
 * from each connection event, and OnProxyListDowloaded unlocks Connect. When the tray is missing
 * or refuses the icon, icon stays null and events change nothing.
 */
package TrayIcon;

import Connection.DataConnectionEvent;
import Connection.DataConnectionEventType;
import Connection.IDataConnectionObserver;

import Server.ServersList;

import Texts.Resources;

import Web.IProxyListObserver;

import java.awt.AWTException;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

import mainGui.GuiMediator;

/**
 * The icon in the system tray, where the system has one. Its menu connects to the last server,
 * disconnects or exits through the mediator; its tooltip tells the tunnel's state.
 */
public class IdcTrayIcon implements IDataConnectionObserver, IProxyListObserver {

	GuiMediator mediator;
	java.awt.TrayIcon icon = null;
	MenuItem connect = new MenuItem(Resources.getString("TrayConnect"));
	MenuItem disconnect = new MenuItem(Resources.getString("TrayDisconnect"));
	MenuItem exit = new MenuItem(Resources.getString("TrayExit"));

	public IdcTrayIcon(GuiMediator mediator) {
		this.mediator = mediator;
		if (!SystemTray.isSupported())
			return;

		// connectLast needs the mediator's list, so Connect waits for the first list.
		connect.setEnabled(false);
		connect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IdcTrayIcon.this.mediator.connectLast();
			}
		});
		disconnect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IdcTrayIcon.this.mediator.disconnect();
			}
		});
		exit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				IdcTrayIcon.this.mediator.exit();
			}
		});

		PopupMenu menu = new PopupMenu();
		menu.add(connect);
		menu.add(disconnect);
		menu.addSeparator();
		menu.add(exit);

		// The first tooltip uses the same Tray plus state-name key as OnEvent, here for
		// DISCONNECTED.
		icon = new java.awt.TrayIcon(new ImageIcon(getClass().getResource("/globe_xx_small.png")).getImage(),
				Resources.getString("Tray" + DataConnectionEventType.DISCONNECTED), menu);
		icon.setImageAutoSize(true);
		try {
			SystemTray.getSystemTray().add(icon);
		} catch (AWTException e) {
			e.printStackTrace();
			// Clearing icon is what makes OnEvent skip its updates after a refused add.
			icon = null;
		}
	}

	@Override
	public void OnEvent(DataConnectionEvent event) {
		if (icon == null)
			return;
		// The key is Tray plus the enum constant's name, so every event type needs its own text in
		// the bundle, or getString throws.
		String tip = Resources.getString("Tray" + event.type);
		if (event.type == DataConnectionEventType.CONNECTION_UP && event.s != null)
			tip += " " + event.s.getRemoteHostIp();
		icon.setToolTip(tip);
	}

	@Override
	public void OnProxyListDowloaded(ServersList sl) {
		// Once on, Connect stays enabled; a later failed download leaves it so.
		connect.setEnabled(true);
	}

	@Override
	public void OnListDownFailed() {

	}

}
