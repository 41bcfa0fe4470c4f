package Proxy;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;

/** Lists this machine's network adapters. */
public class AdaptersProvider {

	/** The adapters' names; none when the system does not list them. */
	public static ArrayList<String> getAdapters() {
		ArrayList<String> names = new ArrayList<String>();
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
				names.add(ni.getName());
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return names;
	}
}
