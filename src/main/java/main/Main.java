package main;

import Connection.DataTunnelManager;

import Settings.Settings;

import Time.ConTimmer;
import Time.ConnTimerModel;

import Web.DownloadDataFacade;

import java.awt.EventQueue;

import javax.swing.JFrame;

import mainGui.ExitEvent;
import mainGui.Gui;

/**
 * Starts the program: loads the settings, joins the tunnel manager, the connection timer and the
 * download queue to the window, and shows it. Closing the window goes through ExitEvent.
 */
public class Main {

	public static JFrame frame;

	public static void main(String[] args) {
		Settings.load();
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				frame = new JFrame("Tunnel Client");
				DataTunnelManager mngr = new DataTunnelManager();
				ConnTimerModel model = new ConnTimerModel();
				ConTimmer timer = new ConTimmer(model);
				DownloadDataFacade down = new DownloadDataFacade();
				Gui gui = new Gui(frame, mngr, timer, down, model);
				Gui.addComponentsToPane(frame.getContentPane());
				frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				frame.addWindowListener(new ExitEvent(mngr));
				gui.init();
				frame.pack();
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
			}
		});
	}
}
