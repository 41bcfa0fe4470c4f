package Utils;

import java.nio.file.Paths;

/** Looks for running processes on this machine. */
public class ProcessCheck {

	/** True when a process whose program file is called name runs on this machine. */
	public static boolean isProcessRunning(String name) {
		return ProcessHandle.allProcesses().anyMatch(p -> p.info().command()
				.map(c -> Paths.get(c).getFileName().toString().equals(name)).orElse(false));
	}
}
