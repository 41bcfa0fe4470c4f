package Web.ping;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.SwingWorker;

import mainGui.GuiMediator;

/**
 * Measures, off the Swing thread, how long each address takes to answer, in milliseconds. An
 * address that does not answer within the timeout gets no entry. When done it tells the mediator.
 */
public class ResponseMeasurement extends SwingWorker<HashMap<String, Long>, Void> {

	static final int TIMEOUT = 2000;
	ArrayList<String> ips;
	GuiMediator mediator;

	public ResponseMeasurement(ArrayList<String> ips, GuiMediator mediator) {
		this.ips = ips;
		this.mediator = mediator;
	}

	@Override
	protected HashMap<String, Long> doInBackground() {
		HashMap<String, Long> res = new HashMap<String, Long>();
		for (String ip : ips) {
			try {
				InetAddress address = InetAddress.getByName(ip);
				long start = System.nanoTime();
				// Rounded up, so an answer is never 0, which stands for unknown.
				if (address.isReachable(TIMEOUT))
					res.put(ip, (System.nanoTime() - start + 999999) / 1000000);
			} catch (IOException e) {
				// An unknown or unreachable address gets no entry.
			}
		}
		return res;
	}

	@Override
	protected void done() {
		mediator.responseMeasured();
	}

}
