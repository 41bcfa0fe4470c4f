package mainGui;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The details of a live connection: location flag, exit address, response time and the three
 * timers. StatusPanel fills the values.
 */
public class StatusPanelConnInfo extends JPanel {

	JLabel lblProxyLocation = new JLabel();
	JLabel lblProxyIP = new JLabel();
	JLabel lblResponseTime = new JLabel();
	JLabel lblThisTimer = new JLabel();
	JLabel lblAllTimer = new JLabel();
	JLabel lblSwitchTimer = new JLabel();

	public StatusPanelConnInfo() {
		setLayout(new GridLayout(0, 2, 10, 4));
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		add(new JLabel("Proxy location:"));
		add(lblProxyLocation);
		add(new JLabel("Proxy IP:"));
		add(lblProxyIP);
		add(new JLabel("Response time:"));
		add(lblResponseTime);
		add(new JLabel("This session:"));
		add(lblThisTimer);
		add(new JLabel("All sessions:"));
		add(lblAllTimer);
		add(new JLabel("Next switch in:"));
		add(lblSwitchTimer);
	}
}
