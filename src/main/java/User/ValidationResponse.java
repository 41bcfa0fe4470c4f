package User;

/** The service's answer for one user. */
public class ValidationResponse {

	private final User_2 user;
	private final ValidationResponseStatus status;

	public ValidationResponse(User_2 user, ValidationResponseStatus status) {
		this.user = user;
		this.status = status;
	}

	public User_2 getUser() {
		return user;
	}

	public ValidationResponseStatus getStatus() {
		return status;
	}
}
