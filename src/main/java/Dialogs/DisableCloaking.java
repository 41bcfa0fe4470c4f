package Dialogs;

import Commands.Commands_2;

import Texts.Resources;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog that explains that disabling cloaking ends the tunnel, and ends it on request.
 */
public class DisableCloaking extends JDialog {

	public DisableCloaking(Frame owner) {
		super(owner, Resources.getString("DisableCloakingTitle"), true);
		setResizable(false);
		JPanel content = new JPanel();
		content.setBorder(new EmptyBorder(10, 10, 10, 10));
		content.setLayout(new BoxLayout(content, BoxLayout.PAGE_AXIS));
		content.add(new JLabel(Resources.getString("DisableCloakingText")));
		content.add(Box.createVerticalStrut(10));

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		JButton disable = new JButton(Resources.getString("DisableCloakingButton"));
		disable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Commands_2.disconenct();
				dispose();
			}
		});
		buttonPane.add(disable);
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

}
