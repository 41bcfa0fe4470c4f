/*
 * Hears ConTimmer's tick, once a second on the Swing event thread.
 */
package Time;

public interface ITimerObserver {

	void Tick();
}
