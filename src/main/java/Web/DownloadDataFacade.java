package Web;

import Commands.ICommand;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

/**
 * Runs the added download commands one after another on one background thread. A failing command
 * is logged and the next one runs. When the queue has run dry the observers hear it on the Swing
 * thread.
 */
public class DownloadDataFacade {

	private final List<IDownloadObserver> observers = new CopyOnWriteArrayList<IDownloadObserver>();
	private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "downloads");
		t.setDaemon(true);
		return t;
	});
	private final AtomicInteger pending = new AtomicInteger();

	public void registerObserver(IDownloadObserver o) {
		observers.add(o);
	}

	public void addCommand(ICommand cmd) {
		pending.incrementAndGet();
		worker.execute(() -> {
			try {
				cmd.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (pending.decrementAndGet() == 0)
				SwingUtilities.invokeLater(() -> {
					for (IDownloadObserver o : observers)
						o.OnDownloadsFinished();
				});
		});
	}
}
