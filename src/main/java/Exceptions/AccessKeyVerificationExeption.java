package Exceptions;

/** The account could not be checked: the service gave no answer, or one that could not be read. */
public class AccessKeyVerificationExeption extends Exception {

	public AccessKeyVerificationExeption(String message, Throwable cause) {
		super(message, cause);
	}
}
