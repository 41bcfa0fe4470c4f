package mainGui;

import Web.IDownloadObserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A half-transparent cover over the whole window with a wait message. It takes the mouse clicks
 * while it shows, from start() until the download queue has run dry.
 */
public class WaitLayer extends JPanel implements IDownloadObserver {

	JFrame frame;

	public WaitLayer(JFrame frame) {
		this.frame = frame;
		setOpaque(false);
		setLayout(new GridBagLayout());
		JLabel label = new JLabel("Please wait, downloading the server list...");
		label.setFont(new Font("Verdana", Font.BOLD, 16));
		add(label);
		// A glass pane with a mouse listener takes the clicks meant for the window below.
		addMouseListener(new MouseAdapter() {
		});
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(new Color(255, 255, 255, 200));
		g.fillRect(0, 0, getWidth(), getHeight());
		super.paintComponent(g);
	}

	public void start() {
		frame.setGlassPane(this);
		setVisible(true);
	}

	@Override
	public void OnDownloadsFinished() {
		setVisible(false);
	}
}
