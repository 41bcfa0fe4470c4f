/*
 * Unchecked exception that carries only the message given at construction.
 */
package ObnoRix.Base;

public class EElCertificateError extends RuntimeException {

	public EElCertificateError(String Message) {
		super(Message);
	}

}
