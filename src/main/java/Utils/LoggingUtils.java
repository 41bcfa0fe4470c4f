package Utils;

/** Its name is the program's logger name. */
public final class LoggingUtils {

	private LoggingUtils() {
	}
}
