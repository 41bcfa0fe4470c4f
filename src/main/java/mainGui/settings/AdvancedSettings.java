/*
 * Settings tab for three on/off options. getContentPanel builds the checkboxes from the current
 * Settings values and must run before save, which copies their states back and always reports
 * success.
 */
package mainGui.settings;

import Settings.Settings;

import Texts.Resources;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Three checkboxes, each mapped one to one onto a Settings field. They are read when the tab is
 * built and written back in save().
 */
public class AdvancedSettings extends SettingsTab {
	
	JCheckBox blockConnection;
	JCheckBox dontCheckFirefox;
	JCheckBox alternativePort;
	

	@Override
	protected JPanel getContentPanel() {

		// The options sit in a nested panel with its default flow layout, so the checkboxes line
		// up in a row and wrap when space runs out.
		JPanel content = new JPanel();
		
		 content.setLayout(new BoxLayout(content, BoxLayout.PAGE_AXIS));
			
			JPanel optionsPanel = new JPanel();
			content.add(optionsPanel);
			
			// The "BlockNet" box maps to Settings.blockConnection.
			blockConnection = new JCheckBox(Resources.getString("BlockNet"));
			blockConnection.setHorizontalAlignment(SwingConstants.LEFT);		
			optionsPanel.add(blockConnection);
			blockConnection.setSelected(Settings.blockConnection);
			
			
			dontCheckFirefox = new JCheckBox(Resources.getString("DontCheckFirefox"));
			dontCheckFirefox.setSelected(true);
			dontCheckFirefox.setHorizontalAlignment(SwingConstants.LEFT);
			optionsPanel.add(dontCheckFirefox);
			dontCheckFirefox.setSelected(Settings.firefoxProxyDontCheck);
			
			alternativePort = new JCheckBox(Resources.getString("UseAlternativePort"));
			alternativePort.setHorizontalAlignment(SwingConstants.LEFT);
			optionsPanel.add(alternativePort);
			alternativePort.setSelected(Settings.useAlternativeSshPort);
			
			
		
			
		
		return content;
	}

	@Override
	protected String getQuickHelpText() {
		return Resources.getString("AdvancedSettingsQuickHelp");
	}

	@Override
	String getTabName() {
		return Resources.getString("AdvancedSettingsTitle");
	}

	@Override
	String getTabToolTip() {
		return Resources.getString("AdvancedSettingsToolTip");
	}

	@Override
	boolean save() {
		// No validation is needed, since each box holds only true or false, so save never refuses
		// and returns true.
		Settings.blockConnection = blockConnection.isSelected();
		Settings.firefoxProxyDontCheck = dontCheckFirefox.isSelected();
		Settings.useAlternativeSshPort = alternativePort.isSelected();
		
		return true;
	}

}
