package Utils;

import Server.ServersList;

import Web.IProxyListObserver;

import javax.swing.SwingUtilities;

/**
 * Checks for a newer version once, in the background, when the first list arrives, and speaks
 * only when there is one.
 */
public class UpdateCheckThread implements IProxyListObserver {

	boolean checked = false;

	@Override
	public void OnProxyListDowloaded(ServersList sl) {
		if (checked)
			return;
		checked = true;
		new Thread(new Runnable() {
			public void run() {
				final String newest = UpdateCheck.newestVersion();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						UpdateCheck.show(newest, false);
					}
				});
			}
		}, "update check").start();
	}

	@Override
	public void OnListDownFailed() {

	}

}
