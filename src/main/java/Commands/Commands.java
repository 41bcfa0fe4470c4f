package Commands;

import Server.ProxyList;

import Time.ConTimmer;

import Web.DownloadDataFacade;

import mainGui.GuiMediator;

/**
 * Static entry points the panels and dialogs call. Gui hands it the mediator, the connection
 * timer, the download queue and the proxy list.
 */
public class Commands {

	public static GuiMediator guiMngr;
	public static ConTimmer connTimer;
	public static DownloadDataFacade down;
	public static ProxyList proxyList;

	public static void setSwitchInterval(int seconds) {
		connTimer.setSwitchInterval(seconds);
	}

	/** True while a tunnel is up, which is while the connection timer runs. */
	public static boolean isConnected() {
		return connTimer.isRunning();
	}

	public static void switchEnc() {
		guiMngr.switchEnc();
	}

	public static void disconenct() {
		guiMngr.disconnect();
	}

	/** Queues a new download of the list, for example after the account changed. */
	public static void downProxyList() {
		down.addCommand(new ProxyListDownload(proxyList));
	}
}
