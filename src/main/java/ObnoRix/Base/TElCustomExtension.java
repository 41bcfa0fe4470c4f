package ObnoRix.Base;

/**
 * A certificate extension: its OID and raw DER value. Subclasses read the value in SetValue.
 */
public abstract class TElCustomExtension {

	protected byte[] FOID = new byte[0];
	protected byte[] FValue = new byte[0];

	/**
	 * Drops what a subclass read from the previous value.
	 */
	protected void Clear() {
	}

	/**
	 * Keeps Value after Clear, so each value replaces the one before.
	 */
	public void SetValue(byte[] Value) {
		Clear();
		FValue = SBUtils.CloneArray(Value);
	}

	public void Destroy() {
		byte[][] ValueRef = {FValue};
		SBUtils.ReleaseArray(ValueRef);
		FValue = ValueRef[0];
	}

	public void RaiseInvalidExtensionError() {
		throw new EElCertificateError("Invalid extension");
	}

	public byte[] GetOID() {
		return SBUtils.CloneArray(FOID);
	}

	public void SetOID(byte[] Value) {
		FOID = SBUtils.CloneArray(Value);
	}

}
