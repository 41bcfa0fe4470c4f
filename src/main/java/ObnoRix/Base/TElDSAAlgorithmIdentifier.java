/*
 * Holds a DSA algorithm identifier with optional domain parameters P, Q and G, each kept as a raw
 * byte array. LoadParameters reads them from an ASN.1 tag whose field 1 is either a SEQUENCE of
 * three INTEGERs or a NULL. SaveParameters writes them back as that SEQUENCE only when all three
 * are non-empty. The constructor starts with SB_OID_DSA, algorithm code 4 and empty arrays, and
 * Assign takes the arrays from another DSA identifier.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public class TElDSAAlgorithmIdentifier extends TElAlgorithmIdentifier{
	
	static {
		fpc_init_typed_consts_helper();
	}

	byte[] FP, FQ, FG;

	void LoadParameters(TElASN1ConstrainedTag Tag) {
		try {
			boolean TypeMatches;
			TElASN1SimpleTag T;
			TElASN1ConstrainedTag cTag;
			// For the two SHA-1 signature OIDs, any field after the OID must carry tag 5 (ASN.1
			// NULL); only the low byte of the tag id is compared.
			if (SBUtils.CompareContent(TBufferTypeConst.assign(SBConstants.SB_OID_DSA_SHA1), FAlgorithmOID) || 
					SBUtils.CompareContent(TBufferTypeConst.assign(SBConstants.SB_OID_DSA_SHA1_ALT), FAlgorithmOID)) {
				if ((Tag.GetCount() > 1) && 
						((Tag.GetField(1).GetTagId() & 0xff) != 5)) {
					throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
				}
			}
			// Parameters are parsed only with exactly two fields and algorithm code 4, so a
			// one-field tag leaves FP, FQ and FG as they were.
			if ((Tag.GetCount() == 2) && (FAlgorithm == 4)) {
				// Field 1 must be a constrained SEQUENCE (48) or else a NULL (5); the NULL case
				// keeps the current arrays.
				TypeMatches = Tag.GetField(1).CheckType((byte)48, true);
				if (!TypeMatches) {
					TypeMatches = Tag.GetField(1).CheckType((byte)5, false);
					if (!TypeMatches) {
						throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
					}
				}
				else {
					cTag = (TElASN1ConstrainedTag) Tag.GetField(1);
					// The SEQUENCE must hold exactly three INTEGER (2) fields, which are read in
					// order into FP, FQ and FG.
					if ((cTag.GetCount() != 3) || 
						!cTag.GetField(0).CheckType((byte)2, false) || 
						!cTag.GetField(1).CheckType((byte)2, false) || 
						!cTag.GetField(2).CheckType((byte)2, false)) {
						throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
					}
					T = (TElASN1SimpleTag) cTag.GetField(0);
					FP = SBAlgorithmIdentifier.ReadASN1TagData(T);
					T = (TElASN1SimpleTag) cTag.GetField(1);
					FQ = SBAlgorithmIdentifier.ReadASN1TagData(T);
					T = (TElASN1SimpleTag) cTag.GetField(2);
					FG = SBAlgorithmIdentifier.ReadASN1TagData(T);	
				}
			}
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	public TElDSAAlgorithmIdentifier() {
		super();
		FAlgorithmOID = TBufferTypeConst.assign(SBConstants.SB_OID_DSA);
		FAlgorithm = 4;
		FP = new byte[0];
		FQ = new byte[0];
		FG = new byte[0];
	}

	/**
	 * Each array goes through a one-element holder so SBUtils.ReleaseArray can replace the
	 * reference, and the field takes back whatever the holder then contains before the base
	 * Destroy runs.
	 */
	public void Destroy ()
	{
		byte[][] fpHolder = new byte[1][];
		system.fpc_initialize_array_dynarr (fpHolder,0);
		fpHolder[0] = FP;
		SBUtils.ReleaseArray (fpHolder);
		FP = fpHolder[0];
		byte[][] fqHolder = new byte[1][];
		system.fpc_initialize_array_dynarr (fqHolder,0);
		fqHolder[0] = FQ;
		SBUtils.ReleaseArray (fqHolder);
		FQ = fqHolder[0];
		byte[][] fgHolder = new byte[1][];
		system.fpc_initialize_array_dynarr (fgHolder,0);
		fgHolder[0] = FG;
		SBUtils.ReleaseArray (fgHolder);
		FG = fgHolder[0];
		super.Destroy();
	}

	void SaveParameters(TElASN1ConstrainedTag Tag) {
		TElASN1ConstrainedTag cT;
		// Nothing is written unless the algorithm code is 4 and P, Q and G are all non-empty; a
		// null array counts as length 0.
		if (FAlgorithm == 4) {
			if (((FP!=null)?FP.length : 0) > 0) {
				if (((FQ!=null)?FQ.length : 0) > 0) {
					if (((FG!=null)?FG.length : 0) > 0) {
						// The new constrained field is fetched at index 1, so Tag must hold
						// exactly one field before this call.
						Tag.AddField(true);
						cT = (TElASN1ConstrainedTag) Tag.GetField(1);
						cT.SetTagId(((byte)48));
						cT.AddField(false);
						cT.GetField(0).SetTagId(((byte)2));
						cT.AddField(false);
						cT.GetField(1).SetTagId(((byte)2));
						cT.AddField(false);
						cT.GetField(2).SetTagId(((byte)2));
						SBAlgorithmIdentifier.WriteASN1TagData((TElASN1SimpleTag)cT.GetField(0), FP);
						SBAlgorithmIdentifier.WriteASN1TagData((TElASN1SimpleTag)cT.GetField(1), FQ);
						SBAlgorithmIdentifier.WriteASN1TagData((TElASN1SimpleTag)cT.GetField(2), FG);
					}
				}
			}
		}
	}

	boolean CheckAlgorithmOID(byte[] OID) {
		return SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_DSA)) || 
				SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_DSA_ALT)) || 
				SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_DSA_SHA1)) || 
				SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_DSA_SHA1_ALT));
	}

	public boolean GetIsSignatureAlgorithm() {
		return GetAlgorithm() == 5;
	}

	public boolean GetIsPublicKeyAlgorithm() {
		return GetAlgorithm() == 4;
	}

	public boolean GetIsEncryptionAlgorithm() {
		return false;
	}

	public final void SetP(byte[] V) {
		FP = SBUtils.CloneArray(V);
	}

	public final void SetQ(byte[] V) {
		FQ = SBUtils.CloneArray(V);
	}

	public final void SetG(byte[] V) {
		FG = SBUtils.CloneArray(V);
	}

	public int GetSignatureHashAlgorithm() {
		return 28929;
	}

	public void Assign(TElAlgorithmIdentifier Source) {
		try {
			// The base fields are copied before the class check, so a Source of another class
			// still changes them before the error is thrown.
			super.Assign(Source);
			if (!(Source instanceof TElDSAAlgorithmIdentifier)) {
				throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
			}
			FP = SBUtils.CloneArray(((TElDSAAlgorithmIdentifier)Source).FP);
			FQ = SBUtils.CloneArray(((TElDSAAlgorithmIdentifier)Source).FQ);
			FG = SBUtils.CloneArray(((TElDSAAlgorithmIdentifier)Source).FG);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	public byte[] GetP() {
		return FP;
	}

	public byte[] GetQ() {
		return FQ;
	}

	public byte[] GetG() {
		return FG;
	}


	public static void fpc_init_typed_consts_helper()
	{
	}

	/**
	 * The erased generic cast lets a checked Throwable leave a method without being declared or
	 * wrapped; the RuntimeException return type only exists so callers can write throw
	 * rethrow$(...).
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
