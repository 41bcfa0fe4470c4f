package Time;

/**
 * The counts the connection timer keeps, in seconds: this session, all sessions together, and the
 * time left until the next server switch.
 */
public class ConnTimerModel {

	public long secConnected;
	public long secTotalConnected;
	public int secToSwitch;
}
