package Dialogs;

import Commands.Commands;

import Settings.Settings;

import Texts.Resources;

import java.awt.Frame;
import java.io.IOException;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * Warns that starting the OpenVPN client closes the tunnel. OK ends the tunnel and starts the
 * program named by Settings.openVpnClient. Once "do not show again" was chosen, showing the
 * dialog does the OK action at once.
 */
public class TunnelBlickWarning extends ActionDialog {

	JCheckBox dontShow = new JCheckBox(Resources.getString("DontShowAgain"));

	public TunnelBlickWarning(Frame owner) {
		super(owner, Resources.getString("OpenVpnTitle"), Resources.getString("OpenVpnWarning"));
		content.add(dontShow);
		addButtons(Resources.getString("Ok"));
	}

	@Override
	void onAction() {
		Settings.dontShowOpenVPNWarning = dontShow.isSelected();
		Settings.save();
		launch();
	}

	@Override
	public void setVisible(boolean b) {
		if (b && Settings.dontShowOpenVPNWarning) {
			launch();
			return;
		}
		super.setVisible(b);
	}

	/** Ends the tunnel and starts the OpenVPN client; a client that cannot be started is reported. */
	void launch() {
		Commands.disconenct();
		try {
			new ProcessBuilder(Settings.openVpnClient).inheritIO().start();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(getOwner(), Resources.getString("OpenVpnNotStarted") + "\n" + e.getMessage(),
					Resources.getString("OpenVpnTitle"), JOptionPane.ERROR_MESSAGE);
		}
	}

}
