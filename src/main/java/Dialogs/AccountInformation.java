package Dialogs;

import Settings.Settings;

import Texts.Resources;

import User.AccountPanelAdapter;
import User.ValidationAsyncResponse;
import User.ValidationResponse;
import User.ValidationResponseProcessor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import mainGui.AccountInformationPanel;

/**
 * Modal dialog for changing the account. OK checks the entered account with the service; only a
 * valid account is stored and closes the dialog, and downOrUpGrade then tells whether it moved
 * between demo and full. A refusal or a failed check is shown and the dialog stays open.
 */
public class AccountInformation extends JDialog implements AccountPanelAdapter {

	public boolean downOrUpGrade = false;
	AccountInformationPanel panel;
	JButton okButton = new JButton(Resources.getString("Ok"));
	JButton cancelButton = new JButton(Resources.getString("Cancel"));

	public AccountInformation(Frame owner) {
		super(owner, Resources.getString("AccountInfo"), true);
		setResizable(false);
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));
		panel = new AccountInformationPanel(this, Settings.user);
		getContentPane().add(panel);

		JPanel buttonPane = new JPanel();
		buttonPane.setBorder(new EmptyBorder(10, 0, 10, 0));
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Disabled while the check runs, so one answer comes back per click.
				okButton.setEnabled(false);
				panel.validateAccountAsync();
			}
		});
		buttonPane.add(okButton);
		getRootPane().setDefaultButton(okButton);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttonPane.add(Box.createHorizontalStrut(10));
		buttonPane.add(cancelButton);
		getContentPane().add(buttonPane);

		pack();
		setLocationRelativeTo(owner);
	}

	@Override
	public void validationSucced(ValidationResponse res, boolean changed) {
		okButton.setEnabled(true);
		ValidationResponseProcessor processor = new ValidationResponseProcessor(this);
		if (!processor.isValid(res)) {
			processor.onValidationSucced(res);
			return;
		}
		Settings.user = res.getUser();
		Settings.save();
		downOrUpGrade = changed;
		dispose();
	}

	@Override
	public void validationFailed(ValidationAsyncResponse res) {
		okButton.setEnabled(true);
		new ValidationResponseProcessor(this).onValidationFailed(res.getException());
	}

}
