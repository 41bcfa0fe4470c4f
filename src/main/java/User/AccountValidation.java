/*
 * Posts the credentials to the account endpoint and turns the answer body into a status; a failed
 * call and an unknown answer both throw the same checked exception.
 */
package User;

import Exceptions.AccessKeyVerificationExeption;
import Web.ServiceCall;

import java.io.IOException;

/** Asks the service whether an account may be used. */
public class AccountValidation {

	public static ValidationResponse checkUserOnline(User user) throws AccessKeyVerificationExeption {
		String body;
		try {
			body = ServiceCall.post("/api/account", "username", user.getUsername(), "password", user.getPassword());
		} catch (IOException e) {
			throw new AccessKeyVerificationExeption("The account service did not answer", e);
		}
		try {
			// The body must match a constant name exactly, such as NotPaid; anything else, even
			// with extra whitespace, throws with the body quoted.
			return new ValidationResponse(user, ValidationResponseStatus.valueOf(body));
		} catch (IllegalArgumentException e) {
			throw new AccessKeyVerificationExeption("Unreadable answer from the account service: " + body, e);
		}
	}
}
