package User;

/** The service's answer to an account check. */
public enum ValidationResponseStatus {
	Valid, WrongPassword, NotPaid
}
