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
	
	JCheckBox chckbxNewCheckBox;
	JCheckBox dontCheckFirefox;
	JCheckBox alternativePort;
	

	@Override
	protected JPanel getContentPanel() {

		JPanel content = new JPanel();
		
		 content.setLayout(new BoxLayout(content, BoxLayout.PAGE_AXIS));
			
			JPanel panel_1 = new JPanel();
			content.add(panel_1);
			
			// The "BlockNet" box maps to Settings.blockConnection.
			chckbxNewCheckBox = new JCheckBox(Resources.getString("BlockNet"));
			chckbxNewCheckBox.setHorizontalAlignment(SwingConstants.LEFT);		
			panel_1.add(chckbxNewCheckBox);
			chckbxNewCheckBox.setSelected(Settings.blockConnection);
			
			
			dontCheckFirefox = new JCheckBox(Resources.getString("DontCheckFirefox"));
			dontCheckFirefox.setSelected(true);
			dontCheckFirefox.setHorizontalAlignment(SwingConstants.LEFT);
			panel_1.add(dontCheckFirefox);
			// The stored setting decides the initial state.
			dontCheckFirefox.setSelected(Settings.firefoxProxyDontCheck);
			
			alternativePort = new JCheckBox(Resources.getString("UseAlternativePort"));
			alternativePort.setHorizontalAlignment(SwingConstants.LEFT);
			panel_1.add(alternativePort);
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

	/**
	 * Always returns true. None of these values are checked.
	 */
	@Override
	boolean save() {
		Settings.blockConnection = chckbxNewCheckBox.isSelected();
		Settings.firefoxProxyDontCheck = dontCheckFirefox.isSelected();
		Settings.useAlternativeSshPort = alternativePort.isSelected();
		
		return true;
	}

}
