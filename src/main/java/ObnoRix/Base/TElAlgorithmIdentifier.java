package ObnoRix.Base;

/**
 * An AlgorithmIdentifier: SEQUENCE of the algorithm OID and optional parameters. FAlgorithm is the
 * code SBConstants pairs with FAlgorithmOID.
 */
public abstract class TElAlgorithmIdentifier {

	protected byte[] FAlgorithmOID = new byte[0];
	protected int FAlgorithm = 32767;

	abstract boolean CheckAlgorithmOID(byte[] OID);

	abstract void LoadParameters(TElASN1ConstrainedTag Tag);

	abstract void SaveParameters(TElASN1ConstrainedTag Tag);

	public abstract boolean GetIsSignatureAlgorithm();

	public abstract boolean GetIsPublicKeyAlgorithm();

	public abstract boolean GetIsEncryptionAlgorithm();

	public abstract int GetSignatureHashAlgorithm();

	/**
	 * Tag is the SEQUENCE: field 0 must be an OID this class accepts, and the rest goes to
	 * LoadParameters.
	 */
	public void LoadFromTag(TElASN1ConstrainedTag Tag) {
		if ((Tag.GetCount() < 1) || !Tag.GetField(0).CheckType((byte)6, false) || 
				!CheckAlgorithmOID(((TElASN1SimpleTag)Tag.GetField(0)).GetContent())) {
			throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
		}
		SetAlgorithmOID(((TElASN1SimpleTag)Tag.GetField(0)).GetContent());
		LoadParameters(Tag);
	}

	/**
	 * Makes the empty Tag a SEQUENCE holding the OID as field 0, then the parameters.
	 */
	public void SaveToTag(TElASN1ConstrainedTag Tag) {
		Tag.SetTagId((byte)48);
		Tag.GetField(Tag.AddField(false)).SetTagId((byte)6);
		((TElASN1SimpleTag)Tag.GetField(0)).SetContent(FAlgorithmOID);
		SaveParameters(Tag);
	}

	public int GetAlgorithm() {
		return FAlgorithm;
	}

	public void SetAlgorithm(int Value) {
		FAlgorithm = Value;
		FAlgorithmOID = SBConstants.GetOIDByAlgorithm(Value);
	}

	public void SetAlgorithmOID(byte[] Value) {
		FAlgorithmOID = SBUtils.CloneArray(Value);
		FAlgorithm = SBConstants.GetAlgorithmByOID(Value);
	}

	public void Assign(TElAlgorithmIdentifier Source) {
		FAlgorithmOID = SBUtils.CloneArray(Source.FAlgorithmOID);
		FAlgorithm = Source.FAlgorithm;
	}

	public void Destroy() {
		byte[][] OIDRef = {FAlgorithmOID};
		SBUtils.ReleaseArray(OIDRef);
		FAlgorithmOID = OIDRef[0];
	}

}
