package Server;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

/**
 * The downloaded tunnel servers and the picks made from them. A pick leaves out the except server
 * (matched by exit address, so it works across lists) unless nothing else fits; it is null only
 * when no server fits at all.
 */
public class ServersList {

	private final ArrayList<SshServer> servers;
	private final Random random = new Random();

	public ServersList(List<SshServer> servers) {
		this.servers = new ArrayList<SshServer>(servers);
	}

	public ArrayList<SshServer> getServers() {
		return servers;
	}

	/** The country codes in list order, each once. */
	public ArrayList<String> getCountries() {
		ArrayList<String> countries = new ArrayList<String>();
		for (SshServer s : servers)
			if (!countries.contains(s.getCountry()))
				countries.add(s.getCountry());
		return countries;
	}

	public SshServer findServer(String remoteHostIp) {
		for (SshServer s : servers)
			if (s.getRemoteHostIp().equals(remoteHostIp))
				return s;
		return null;
	}

	/** The fitting server with the lowest known response; a random one when no response is known. */
	public SshServer getLowerPing(SshServer except) {
		List<SshServer> fit = fitting(s -> true, except);
		SshServer best = null;
		for (SshServer s : fit)
			if (s.getResponse() > 0 && (best == null || s.getResponse() < best.getResponse()))
				best = s;
		return best != null ? best : pick(fit);
	}

	public SshServer getRandom(SshServer except) {
		return pick(fitting(s -> true, except));
	}

	public SshServer getRandomCountry(String code, SshServer except) {
		return pick(fitting(s -> s.getCountry().equals(code), except));
	}

	/** The servers the filter passes, without except unless it is the only one. */
	private List<SshServer> fitting(Predicate<SshServer> filter, SshServer except) {
		List<SshServer> all = new ArrayList<SshServer>(), others = new ArrayList<SshServer>();
		for (SshServer s : servers) {
			if (!filter.test(s))
				continue;
			all.add(s);
			if (except == null || !s.getRemoteHostIp().equals(except.getRemoteHostIp()))
				others.add(s);
		}
		return others.isEmpty() ? all : others;
	}

	private SshServer pick(List<SshServer> fit) {
		return fit.isEmpty() ? null : fit.get(random.nextInt(fit.size()));
	}
}
