/*
 * Stacks two buttons vertically. One toggles Settings.encMode between 0 and 1 and, while
 * connected, applies the change to the live connection. The other opens the account information
 * dialog. init syncs both labels with Settings and enables the account button, so it needs
 * Settings.user to be set.
 */
package mainGui;

import Commands.Commands;

import Dialogs.AccountInformation;

import Settings.Settings;

import Texts.Resources;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import main.Main;

public class EncControlPanel extends JPanel {
	
	JButton disableEnc = new JButton();
	JButton changeAccountInfo = new JButton();
	public EncControlPanel()
	{
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		
		disableEnc.setText(Resources.getString("DisableEnc"));
		disableEnc.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		
		disableEnc.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// Mode 0 means encryption is off, and any other value is switched to 0. The label
				// always names the action the next click will take.
				if(Settings.encMode == 0)
				{
					Settings.encMode = 1;
					disableEnc.setText(Resources.getString("DisableEnc"));
				}
				else
				{
					Settings.encMode = 0;
					disableEnc.setText(Resources.getString("EnableEnc"));
				}
					
				
				// Only a live connection is switched. Otherwise the new mode is just kept in
				// Settings.encMode.
				if(Commands.isConnected())
					Commands.switchEnc();
				
				
				
			}
		});
		
		
		
		changeAccountInfo.setAlignmentX(Component.CENTER_ALIGNMENT);
		// Disabled until init, which enables it and picks its label from Settings.user.
		changeAccountInfo.setEnabled(false);
		// Shows the upgrade label until init picks the right one.
		setDemo();
		changeAccountInfo.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				AccountInformation info = new AccountInformation(Main.frame);
				
				info.setVisible(true);
				// If the dialog reports a change of account type, the current connection is
				// dropped and the proxy list is downloaded again.
				if(info.downOrUpGrade)
				{
					Commands.disconenct();
					Commands.downProxyList();
					
				}
				
				
			}
		});
		
		add(Box.createVerticalStrut(10));
		add(disableEnc);
		add(Box.createVerticalStrut(10));
		add(changeAccountInfo);
		
		
		
		
		
		
	}

	void setDemo()
	{
		changeAccountInfo.setText(Resources.getString("UpgradeToFull"));
	}
	
	void setFull()
	{
		changeAccountInfo.setText(Resources.getString("ChangeAccountInfo"));
	}
	public void init()
	{
		 changeAccountInfo.setEnabled(true);
		if(Settings.user.isDemo())
			setDemo();
		else 
			setFull();
		
		// Uses the same mapping as the toggle: mode 0 shows the enable label.
		if (Settings.encMode == 0)
		{
			disableEnc.setText(Resources.getString("EnableEnc"));
		}
		else
		{
			disableEnc.setText(Resources.getString("DisableEnc"));
		}
	}
}
