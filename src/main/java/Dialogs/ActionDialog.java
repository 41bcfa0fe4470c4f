package Dialogs;

import Texts.Resources;

import java.awt.Component;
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
 * A modal dialog with a message, the rows a subclass adds to content, and an action button beside
 * Cancel. The action button closes the dialog and runs onAction.
 */
abstract class ActionDialog extends JDialog {

	JPanel content = new JPanel();

	ActionDialog(Frame owner, String title, String text) {
		super(owner, title, true);
		setResizable(false);
		content.setBorder(new EmptyBorder(10, 10, 10, 10));
		content.setLayout(new BoxLayout(content, BoxLayout.PAGE_AXIS));
		content.add(new JLabel(text));
		getContentPane().add(content);
	}

	abstract void onAction();

	/** Adds the buttons below the rows of content and sizes the dialog. */
	void addButtons(String action) {
		content.add(Box.createVerticalStrut(10));
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		buttonPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		JButton ok = new JButton(action);
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
				onAction();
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
		pack();
		setLocationRelativeTo(getOwner());
	}
}
