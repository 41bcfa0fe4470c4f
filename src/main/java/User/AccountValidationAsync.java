/*
 * Runs the account check on a SwingWorker thread, then done, which Swing runs on the event thread,
 * calls accountValidated with the answer or accountValidationFailed when the check threw.
 */
package User;

import Exceptions.AccessKeyVerificationExeption;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/** Runs AccountValidation.checkUserOnline in the background and tells the listener the result on the Swing thread. */
public class AccountValidationAsync extends SwingWorker<ValidationResponse, Void> {

	private final AccountValidationInterface listener;
	private final User user;

	public AccountValidationAsync(AccountValidationInterface listener, User user) {
		this.listener = listener;
		this.user = user;
	}

	@Override
	protected ValidationResponse doInBackground() throws AccessKeyVerificationExeption {
		return AccountValidation.checkUserOnline(user);
	}

	@Override
	protected void done() {
		ValidationResponse res;
		try {
			res = get();
		} catch (InterruptedException | ExecutionException e) {
			// ExecutionException wraps what doInBackground threw; unwrapping lets the service's
			// own exception reach the listener, while any other cause gets a generic wrapper.
			Throwable cause = e instanceof ExecutionException ? e.getCause() : e;
			listener.accountValidationFailed(new ValidationAsyncResponse(cause instanceof AccessKeyVerificationExeption
					? (AccessKeyVerificationExeption) cause : new AccessKeyVerificationExeption("The account check failed", cause)));
			return;
		}
		listener.accountValidated(res);
	}
}
