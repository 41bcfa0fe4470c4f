package Commands;

import Settings.Settings;

import Web.ServiceCall;

import java.io.File;
import java.nio.file.Files;

/** Downloads the service's SSH server key and stores it as server.pub beside the settings; the tunnel trusts only that key. */
public class CertDownload implements ICommand {

	@Override
	public void execute() throws Exception {
		String key = ServiceCall.post("/api/serverkey");
		Settings.getFolder().mkdirs();
		Files.writeString(new File(Settings.getFolder(), "server.pub").toPath(), key + "\n");
	}
}
