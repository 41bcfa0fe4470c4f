/*
 * Handles the main window's close request. It can ask for confirmation first. If the data tunnel
 * is active, it ends the tunnel and exits only when the DISCONNECTED event arrives; otherwise it
 * saves settings and exits right away. closing blocks repeat requests, and closeRequest marks a
 * disconnect that exit asked for.
 */
package mainGui;

import Connection.DataConnectionEvent;
import Connection.DataConnectionEventType;
import Connection.DataTunnelManager;
import Connection.IDataConnectionObserver;

import Settings.Settings;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ExitEvent extends WindowAdapter implements IDataConnectionObserver {
	 boolean closeRequest = false;
	 boolean closing = false;
	DataTunnelManager mngr;

	public ExitEvent(DataTunnelManager mngr) {
		this.mngr = mngr;
		mngr.registerObserver(this);
	}

	@Override
	public void windowClosing(WindowEvent e) {
		Window mainWnd = e.getWindow();
		if (Settings.askOnExit) {

			JPanel pane = new JPanel();
			JCheckBox alwaysAsk = new JCheckBox("Always ask me before exiting Identity Cloaker.");
			alwaysAsk.setSelected(Settings.askOnExit);
			pane.setLayout(new BoxLayout(pane, BoxLayout.PAGE_AXIS));

			pane.add(new JLabel("Are you sure you want to exit Identity Cloaker?"));
			pane.add(alwaysAsk);

			int confirm = JOptionPane.showOptionDialog(mainWnd, pane, "Confirm exit", JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, null, null);
			// The checkbox choice is stored even when the user answers no.
			Settings.askOnExit = alwaysAsk.isSelected();
			// OK_OPTION has the same value as YES_OPTION. Answering no, or closing the dialog,
			// cancels the exit.
			if(confirm != JOptionPane.OK_OPTION)
				return;
			
			
			

		}

		// closing is never reset, so every close request after the first one is ignored.
		if (closing)
			return;

		closing = true;
		
		
			
		if (mngr.isActive()) {
			closeRequest = true;
			mngr.end();
		} else {
			exitCleanup();

		}

	}

	public void exitCleanup() {
		Settings.save();
		System.exit(0);

	}

	@Override
	public void OnEvent(DataConnectionEvent event) {
		if (event.type == DataConnectionEventType.DISCONNECTED) {
			// Disconnects that exit did not ask for leave the program running.
			if (closeRequest) {
				closeRequest = false;

				exitCleanup();
			}
		}

	}

	

}
