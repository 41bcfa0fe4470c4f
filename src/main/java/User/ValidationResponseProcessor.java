package User;

import Exceptions.AccessKeyVerificationExeption;
import Texts.Resources;

import java.awt.Component;

import javax.swing.JOptionPane;

/** Judges the service's answer to an account check and tells the user, over the parent, why it was refused or failed. */
public class ValidationResponseProcessor {

	private final Component parent;

	public ValidationResponseProcessor(Component parent) {
		this.parent = parent;
	}

	public boolean isValid(ValidationResponse res) {
		return res.getStatus() == ValidationResponseStatus.Valid;
	}

	public void onValidationSucced(ValidationResponse res) {
		if (isValid(res))
			return;
		JOptionPane.showMessageDialog(parent, Resources.getString("Validation" + res.getStatus()),
				Resources.getString("AccountInfo"), JOptionPane.WARNING_MESSAGE);
	}

	public void onValidationFailed(AccessKeyVerificationExeption ex) {
		JOptionPane.showMessageDialog(parent, Resources.getString("ValidationFailed") + "\n" + ex.getMessage(),
				Resources.getString("AccountInfo"), JOptionPane.ERROR_MESSAGE);
	}
}
