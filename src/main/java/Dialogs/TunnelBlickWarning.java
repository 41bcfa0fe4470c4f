package Dialogs;

import Commands.Commands_2;

import Settings.Settings_2;

import Texts.Resources;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Warns that starting the OpenVPN client closes the tunnel. OK ends the tunnel and starts the
 * program named by Settings_2.openVpnClient. Once "do not show again" was chosen, showing the
 * dialog does the OK action at once.
 */
public class TunnelBlickWarning extends JDialog {

	JCheckBox dontShow = new JCheckBox(Resources.getString("DontShowAgain"));

	public TunnelBlickWarning(Frame owner) {
		super(owner, Resources.getString("OpenVpnTitle"), true);
		setResizable(false);
		JPanel content = new JPanel();
		content.setBorder(new EmptyBorder(10, 10, 10, 10));
		content.setLayout(new BoxLayout(content, BoxLayout.PAGE_AXIS));
		content.add(new JLabel(Resources.getString("OpenVpnWarning")));
		content.add(dontShow);
		content.add(Box.createVerticalStrut(10));

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		JButton ok = new JButton(Resources.getString("Ok"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Settings_2.dontShowOpenVPNWarning = dontShow.isSelected();
				Settings_2.save();
				dispose();
				launch();
			}
		});
		buttonPane.add(ok);
		JButton cancel = new JButton(Resources.getString("Cancel"));
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttonPane.add(Box.createHorizontalStrut(10));
		buttonPane.add(cancel);
		content.add(buttonPane);

		getContentPane().add(content);
		pack();
		setLocationRelativeTo(owner);
	}

	@Override
	public void setVisible(boolean b) {
		if (b && Settings_2.dontShowOpenVPNWarning) {
			launch();
			return;
		}
		super.setVisible(b);
	}

	/** Ends the tunnel and starts the OpenVPN client; a client that cannot be started is reported. */
	void launch() {
		Commands_2.disconenct();
		try {
			new ProcessBuilder(Settings_2.openVpnClient).inheritIO().start();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(getOwner(), Resources.getString("OpenVpnNotStarted") + "\n" + e.getMessage(),
					Resources.getString("OpenVpnTitle"), JOptionPane.ERROR_MESSAGE);
		}
	}

}
