package Server;

/**
 * One tunnel server of the service's list: its country, the SSH host with its normal and
 * alternative port, and the exit address that the web sees. The response time is in ms, 0 when
 * unknown.
 */
public class SshServer {

	private final String country;
	private final String destIp;
	private final int port;
	private final int altPort;
	private final String remoteHostIp;
	private Long response = 0L;

	public SshServer(String country, String destIp, int port, int altPort, String remoteHostIp) {
		this.country = country;
		this.destIp = destIp;
		this.port = port;
		this.altPort = altPort;
		this.remoteHostIp = remoteHostIp;
	}

	public String getCountry() {
		return country;
	}

	public String getDestIp() {
		return destIp;
	}

	public int getPort() {
		return port;
	}

	public int getAltPort() {
		return altPort;
	}

	public String getRemoteHostIp() {
		return remoteHostIp;
	}

	public Long getResponse() {
		return response;
	}

	public void setResponse(Long response) {
		this.response = response;
	}
}
