package Time;

import Commands.Commands;

import Connection.DataConnectionEvent;
import Connection.DataConnectionEventType;
import Connection.IDataConnectionObserver;

import Settings.Settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Timer;

/**
 * Ticks once a second while a tunnel is up. CONNECTION_UP starts a new session count and a new
 * switch countdown; every other event stops it, so a switch or an encryption change counts as a
 * new session. When a switch interval is set, the server is changed each time the countdown runs
 * out.
 */
public class ConTimmer extends Timer implements IDataConnectionObserver, ActionListener {

	ConnTimerModel model;
	int switchInterval = 0;
	ArrayList<ITimerObserver> observers = new ArrayList<ITimerObserver>();

	public ConTimmer(ConnTimerModel model) {
		super(1000, null);
		this.model = model;
		addActionListener(this);
	}

	public void registerObserver(ITimerObserver o) {
		observers.add(o);
	}

	/**
	 * Seconds between two switches; 0 never switches. The countdown starts again from it.
	 */
	public void setSwitchInterval(int seconds) {
		switchInterval = seconds;
		model.secToSwitch = seconds;
	}

	@Override
	public void OnEvent(DataConnectionEvent event) {
		if (event.type == DataConnectionEventType.CONNECTION_UP) {
			model.secConnected = 0;
			model.secTotalConnected = Settings.totaConnlTime;
			model.secToSwitch = switchInterval;
			restart();
		} else {
			stop();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		model.secConnected++;
		model.secTotalConnected = ++Settings.totaConnlTime;
		if (switchInterval > 0 && --model.secToSwitch <= 0) {
			model.secToSwitch = switchInterval;
			Commands.guiMngr.chagneServer();
		}
		for (ITimerObserver o : observers)
			o.Tick();
	}
}
