package Server;

import Web.IProxyListObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/** Hands a downloaded server list, or the news that the download failed, to its observers on the Swing thread. */
public class ProxyList {

	private final List<IProxyListObserver> observers = new CopyOnWriteArrayList<IProxyListObserver>();

	public void registerObserver(IProxyListObserver o) {
		observers.add(o);
	}

	public void listDownloaded(ServersList sl) {
		SwingUtilities.invokeLater(() -> {
			for (IProxyListObserver o : observers)
				o.OnProxyListDowloaded(sl);
		});
	}

	public void listDownFailed() {
		SwingUtilities.invokeLater(() -> {
			for (IProxyListObserver o : observers)
				o.OnListDownFailed();
		});
	}
}
