package mainGui;

import Settings.Settings;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Simple status bar with {@link BoxLayout} that has "horizontal" orientation
 * ({@link BoxLayout#LINE_AXIS}) and contains a single label ({@link JLabel}).
 * The label is aligned to the left.
 */
public class StatusBar extends JPanel {

	JLabel text;
	public StatusBar() {
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		// The build text always ends in "for OS X", and setMessage later replaces it completely.
		text = new JLabel("Identity Cloaker Version "+Settings.version+" Build "+Settings.buld+" for OS X");
		
		text.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));

		text.setAlignmentX(Component.LEFT_ALIGNMENT);
		setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
		add(text);
		
		// A zero-width strut that keeps the bar at least 20 pixels high.
		add(Box.createVerticalStrut(20));

	}
	
	public void setMessage(String message)
	{
	

		// The leading space adds to the label's 10-pixel left border.
		text.setText(" "+message);
	}
	
}
