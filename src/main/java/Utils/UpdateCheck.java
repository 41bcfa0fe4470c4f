package Utils;

import Settings.Settings;

import Texts.Resources;

import Web.ServiceCall;

import java.io.IOException;
import java.net.URI;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

import main.Main;

import mainGui.ToolbarPanel;

/**
 * Asks the service for the newest version and offers the download page when it is newer than
 * this one.
 */
public class UpdateCheck {

	/** Tells the user the outcome in every case: newer, up to date, or no answer. */
	public static void offer() {
		show(newestVersion(), true);
	}

	/** The service's newest version, or null when it does not answer. */
	static String newestVersion() {
		try {
			return ServiceCall.post("/api/version");
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Offers the download page for a newer version; the other outcomes are told only when
	 * tellAll is set.
	 */
	static void show(String newest, boolean tellAll) {
		String title = Resources.getString("UpdateTitle");
		if (newest != null && isNewer(newest, Settings.version)) {
			int answer = JOptionPane.showConfirmDialog(Main.frame,
					MessageFormat.format(Resources.getString("UpdateAvailable"), newest, Settings.version), title,
					JOptionPane.YES_NO_OPTION);
			if (answer == JOptionPane.YES_OPTION)
				ToolbarPanel.openWebpage(URI.create(Settings.serviceUrl + "/download.php"));
		} else if (tellAll) {
			JOptionPane.showMessageDialog(Main.frame,
					Resources.getString(newest == null ? "UpdateNoAnswer" : "UpdateNone"), title,
					newest == null ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/** Compares dotted numbers part by part; a missing part counts as 0, so 1.0.1 is newer than 1.0. */
	static boolean isNewer(String version, String than) {
		String[] a = version.split("\\."), b = than.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y)
				return x > y;
		}
		return false;
	}

}
