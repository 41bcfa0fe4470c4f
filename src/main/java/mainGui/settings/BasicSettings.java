/*
 * Settings tab for account details, update and exit preferences, and the local port.
 * getContentPanel builds the widgets from current Settings values and must run before save reads
 * them. save validates the account through the account panel and a response processor. Only a
 * valid result writes the preferences and the new user, and the proxy list is reloaded when the
 * account switches between demo and full. An invalid result or a verification exception goes to
 * the processor, and save returns false.
 */
package mainGui.settings;

import Commands.Commands;

import Exceptions.AccessKeyVerificationExeption;

import Settings.Settings;

import Texts.Resources;

import User.ValidationResponse;
import User.ValidationResponseProcessor;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import mainGui.AccountInformationPanel;

public class BasicSettings extends SettingsTab {
	public JSpinner localPort;
	public JCheckBox chckbxAlwaysAksMe;
	JCheckBox chckbxCheckUpdates;
	private JPanel accountPanel;
	AccountInformationPanel accountDetails;
	private JPanel preferencesPanel;
	private JPanel localPortPanel;

	@Override
	protected JPanel getContentPanel() {
		
		JPanel content = new JPanel();
		
		
		
		content.setLayout(new FlowLayout(FlowLayout.CENTER, 5,5));
		
		

		// The account panel starts from the current user; save validates whatever it holds at that
		// time.
		accountDetails = new AccountInformationPanel(null, Settings.user);
		accountPanel = new JPanel();
		accountPanel.setLayout(new BoxLayout(accountPanel, BoxLayout.X_AXIS));
		accountPanel.add(accountDetails);
		accountPanel.setBorder(BorderFactory.createTitledBorder(Resources.getString("AccountInfo")));
	
		content.add(accountPanel);
		
		preferencesPanel = new JPanel();
		content.add(preferencesPanel);
		preferencesPanel.setLayout(new BoxLayout(preferencesPanel, BoxLayout.Y_AXIS));
		
		chckbxCheckUpdates = new JCheckBox(Resources.getString("CheckUpdates"));
		preferencesPanel.add(chckbxCheckUpdates);
		chckbxCheckUpdates.setHorizontalAlignment(SwingConstants.LEFT);
		chckbxCheckUpdates.setSelected(Settings.checkUpdates);
		
		chckbxAlwaysAksMe = new JCheckBox(Resources.getString("AlwaysAskMe"));
		preferencesPanel.add(chckbxAlwaysAksMe);
		chckbxAlwaysAksMe.setHorizontalAlignment(SwingConstants.LEFT);
		chckbxAlwaysAksMe.setSelected(Settings.askOnExit);
		
		localPortPanel = new JPanel();
		FlowLayout flowLayout = (FlowLayout) localPortPanel.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		localPortPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		preferencesPanel.setBorder(BorderFactory.createTitledBorder(Resources.getString("StandardPreferences")));
		preferencesPanel.add(localPortPanel);
		
		JLabel lblLocalPort = new JLabel(Resources.getString("LocalPort"));
		lblLocalPort.setHorizontalAlignment(SwingConstants.LEFT);
		localPortPanel.add(lblLocalPort);
		// Ports are limited to 1024 through 65535 in steps of 1; 8080 is only the starting value,
		// replaced by the saved port below.
		SpinnerNumberModel snm = new SpinnerNumberModel(8080, 1024, 65535, 1);
		 localPort = new JSpinner(snm);
		// The '#' pattern shows the port without grouping separators, so 8080 does not appear as
		// 8,080.
		localPort.setEditor(new JSpinner.NumberEditor(localPort, "#"));
		localPortPanel.add(localPort);
		localPort.setValue(Settings.localPort);
		
		
		
		return content;
	}

	@Override
	protected String getQuickHelpText() {
		
		
		return Resources.getString("QuickHelpBassicSettings");
	}

	@Override
	String getTabName() {
		
		return Resources.getString("BasicSettings");
	}

	@Override
	String getTabToolTip() {
		
		return Resources.getString("BasicSettingsToolTip");
	}

	@Override
	boolean save() {
		
		
		ValidationResponse res = null;
		
		// The processor is given this tab and decides whether a response is valid and reports the
		// outcome.
		ValidationResponseProcessor prc =new ValidationResponseProcessor(this);
		
		try {
			res = accountDetails.validateAccount();
		
			if(prc.isValid(res)){
				// Written only for a valid account, so a refused OK followed by Cancel leaves
				// them as they were. The cast holds because the model was built from int values.
				Settings.localPort = (Integer) localPort.getValue();
				Settings.askOnExit = chckbxAlwaysAksMe.isSelected();
				Settings.checkUpdates =chckbxCheckUpdates.isSelected();
				// switching between demo and full account changes the available proxies
				if(Settings.user.isDemo() != res.getUser().isDemo()){
					Commands.downProxyList();
				}
				// Replaced only after the demo comparison above, which needs the old user.
				Settings.user = res.getUser();
				return true;
			}
			// For a response the processor rejects, its onValidationSucced handler is called and
			// save returns false, so nothing is written.
			prc.onValidationSucced(res);
			return false;
		} catch (AccessKeyVerificationExeption ex) {
			// A verification exception is reported through the processor; the settings stay
			// unchanged.
			prc.onValidationFailed(ex);
			return false;
			
		}
	}

}
