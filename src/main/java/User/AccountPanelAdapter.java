package User;

/** Hears what the account panel's asynchronous check found; changed is true when the account moved between demo and full. */
public interface AccountPanelAdapter {

	void validationSucced(ValidationResponse res, boolean changed);

	void validationFailed(ValidationAsyncResponse res);
}
