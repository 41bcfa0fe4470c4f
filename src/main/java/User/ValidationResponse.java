/*
 * Pairs the checked user with the service's status; ValidationResponseProcessor treats only Valid
 * as acceptance.
 */
package User;

/** The service's answer for one user. */
public class ValidationResponse {

	private final User user;
	private final ValidationResponseStatus status;

	public ValidationResponse(User user, ValidationResponseStatus status) {
		this.user = user;
		this.status = status;
	}

	public User getUser() {
		return user;
	}

	public ValidationResponseStatus getStatus() {
		return status;
	}
}
