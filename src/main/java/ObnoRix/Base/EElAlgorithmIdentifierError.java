/*
 * Unchecked exception that carries only the message given at construction.
 */
package ObnoRix.Base;

public class EElAlgorithmIdentifierError extends RuntimeException {

	public EElAlgorithmIdentifierError(String Message) {
		super(Message);
	}

}
