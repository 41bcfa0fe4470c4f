/*
 * Carries the exception from a failed background account check; AccountValidationAsync always
 * supplies one that is non-null.
 */
package User;

import Exceptions.AccessKeyVerificationExeption;

/** Why a check run by AccountValidationAsync failed. */
public class ValidationAsyncResponse {

	private final AccessKeyVerificationExeption exception;

	public ValidationAsyncResponse(AccessKeyVerificationExeption exception) {
		this.exception = exception;
	}

	public AccessKeyVerificationExeption getException() {
		return exception;
	}
}
