package mainGui.settings;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One tab of the SettingsDialog: the subclass's content with its quick help below. The content is
 * built in this constructor, so a subclass's widget fields must have no initializers.
 */
public abstract class SettingsTab extends JPanel {

	public SettingsTab() {
		setLayout(new BorderLayout(0, 10));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(getContentPanel(), BorderLayout.CENTER);
		// The HTML width makes the label wrap its text.
		JLabel help = new JLabel("<html><body style='width: 420px'>" + getQuickHelpText());
		help.setBorder(BorderFactory.createTitledBorder("Quick help"));
		add(help, BorderLayout.SOUTH);
	}

	protected abstract JPanel getContentPanel();

	protected abstract String getQuickHelpText();

	abstract String getTabName();

	abstract String getTabToolTip();

	/** Writes the tab's values into Settings; false when they are not valid, which keeps the dialog open. */
	abstract boolean save();
}
