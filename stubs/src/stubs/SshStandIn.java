/*
 * Stand-in for the tunnel service's SSH servers, for runs and tests on this machine only. An
 * sshd-core server on loopback logs in by password exactly the accounts that the service
 * stand-in accepts, allows TCP forwarding (the client's SOCKS proxy goes through it), offers the
 * "none" cipher beside the usual ones and keeps its host key in target/ssh-stand-in-hostkey.ser.
 */
package stubs;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.cipher.BuiltinCiphers;
import org.apache.sshd.common.cipher.Cipher;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.keyprovider.KeyPairProvider;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.forward.AcceptAllForwardingFilter;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

public class SshStandIn {

	/**
	 * Starts the normal and the alternative SSH stand-in on free loopback ports, both with the same
	 * host key, and tells the service stand-in their ports and public key.
	 */
	public static SshServer[] start(ServiceStandIn service) throws Exception {
		Files.createDirectories(Paths.get("target"));
		SimpleGeneratorHostKeyProvider keys = new SimpleGeneratorHostKeyProvider(Paths.get("target", "ssh-stand-in-hostkey.ser"));
		KeyPair key = keys.loadKeys(null).get(0);
		SshServer[] ssh = { server(service, keys), server(service, keys) };
		service.sshPort = ssh[0].getPort();
		service.altSshPort = ssh[1].getPort();
		service.serverKey = PublicKeyEntry.toString(key.getPublic());
		return ssh;
	}

	static SshServer server(ServiceStandIn service, KeyPairProvider keys) throws Exception {
		SshServer ssh = SshServer.setUpDefaultServer();
		ssh.setHost("127.0.0.1");
		ssh.setPort(0);
		ssh.setKeyPairProvider(keys);
		ssh.setPasswordAuthenticator((user, pass, session) -> "Valid".equals(service.status(Map.of("username", user, "password", pass))));
		ssh.setForwardingFilter(AcceptAllForwardingFilter.INSTANCE);
		List<NamedFactory<Cipher>> ciphers = new ArrayList<NamedFactory<Cipher>>(ssh.getCipherFactories());
		ciphers.add(BuiltinCiphers.none);
		ssh.setCipherFactories(ciphers);
		ssh.start();
		return ssh;
	}
}
