package User;

/** Hears the result of an AccountValidationAsync run, on the Swing thread. */
public interface AccountValidationInterface {

	void accountValidated(ValidationResponse res);

	void accountValidationFailed(ValidationAsyncResponse res);
}
