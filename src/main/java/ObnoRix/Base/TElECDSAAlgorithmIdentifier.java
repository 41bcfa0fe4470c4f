/*
 * Holds an ECDSA signature algorithm identifier and keeps its hash code in FHashAlgorithm in step
 * with the algorithm code. SetAlgorithmOID derives the hash code from the base algorithm code.
 * SetHashAlgorithm maps a hash code back to an algorithm code and falls back to SB_OID_ECDSA_SHA1
 * for unmapped values. For SB_OID_ECDSA_SPECIFIED the hash OID travels in the parameters field,
 * which LoadParameters reads and SaveParameters writes; other OIDs carry an optional NULL there.
 */
package ObnoRix.Base;

public class TElECDSAAlgorithmIdentifier extends TElAlgorithmIdentifier{
	
	static {
		fpc_init_typed_consts_helper();
	}
	/**
	 * Hash code; 32767 marks an algorithm code with no mapped hash.
	 */
	int FHashAlgorithm;

	void LoadParameters(TElASN1ConstrainedTag Tag) {
		try {
			boolean TypeMatches;
			// With SB_OID_ECDSA_SPECIFIED the second field is required. It must be an OID (6) or a
			// SEQUENCE (48) holding exactly one OID, and either way the hash code comes from
			// SBConstants.GetHashAlgorithmByOID.
			if (SBUtils.CompareContent(FAlgorithmOID, 
					TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SPECIFIED))) {
				if (Tag.GetCount() < 2) {
					throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
				}
				TypeMatches = Tag.GetField(1).CheckType((byte)6, false);
				if (!TypeMatches) {
					TypeMatches = Tag.GetField(1).CheckType((byte)48, true);
					if (!TypeMatches || 
							(((TElASN1ConstrainedTag)Tag.GetField(1)).GetCount() != 1) || 
							!((TElASN1ConstrainedTag)Tag.GetField(1)).GetField(0).CheckType((byte)6, false)) {
						throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
					}
					FHashAlgorithm = SBConstants.GetHashAlgorithmByOID(((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag.GetField(1)).GetField(0)).GetContent());
				}
				else {
					FHashAlgorithm = SBConstants.GetHashAlgorithmByOID(((TElASN1SimpleTag)Tag.GetField(1)).GetContent());			
				}
			}
			else {
				// Other OIDs accept either no parameters or a single NULL (5).
				if (Tag.GetCount() == 2) {
					if (!Tag.GetField(1).CheckType((byte)5, false)) {
						throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");	
					}
				}
			}	
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	public TElECDSAAlgorithmIdentifier() {
		super();
		// Goes through the overriding SetAlgorithmOID, so a hash code is derived first and then
		// replaced by 28929.
		SetAlgorithmOID(TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA1));
		FHashAlgorithm = 28929;
	}

	void SaveParameters(TElASN1ConstrainedTag Tag) {
		// Field 1 is always appended: a NULL for ordinary OIDs, or an OID built from the hash code
		// for SB_OID_ECDSA_SPECIFIED.
		Tag.AddField(false);
		if (!SBUtils.CompareContent(FAlgorithmOID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SPECIFIED))) {
			Tag.GetField(1).SetTagId(((byte)5));
		}
		else {
			Tag.GetField(1).SetTagId(((byte)6));
			((TElASN1SimpleTag)Tag.GetField(1)).SetContent(SBConstants.GetOIDByHashAlgorithm(FHashAlgorithm));	
		}
	}

	boolean CheckAlgorithmOID(byte[] OID) {
		return SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA1)) || 
				SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA224)) || 
				SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA256)) || 
				SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA384)) || 
				SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA512)) || 
				SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_RECOMMENDED))
				|| SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SPECIFIED));
	}

	public void SetAlgorithmOID(byte[] Value) {
		super.SetAlgorithmOID(Value);
		int Selector;
		// The chain subtracts from Selector step by step. Traced, algorithm codes 15 and 22 give
		// 28929, 17 gives 28935, 18 gives 28932, 19 gives 28933 and 20 gives 28934. The codes 16
		// and 21, and anything below 15 or above 22, give 32767.
		int alg = GetAlgorithm();
		if (alg >= 15) {
			Selector = alg;
			if (Selector == 15) {
					FHashAlgorithm = 28929;
			}
			else {
				Selector = (Selector - 15);
				if (Selector == 2) {
						FHashAlgorithm = 28935;
				}
				else {
					Selector = (Selector - 2);
					if (Selector == 1) {
							FHashAlgorithm = 28932;
					}
					else {
						Selector = (Selector - 1);
						if (Selector == 1) {
								FHashAlgorithm = 28933;
						}
						else {
							Selector = (Selector - 1);
							if (Selector == 1) {
									FHashAlgorithm = 28934;
							}
							else {
								Selector = (Selector - 1);
								if (Selector == 2) {
									FHashAlgorithm = 28929;
								}
								else {
									FHashAlgorithm = 32767;
								}
							}
						}
					}
				}
			}
		}
		else {
			FHashAlgorithm = 32767;
		}
	}

	public final void SetHashAlgorithm(int Value) {
		int Selector;
		FHashAlgorithm = Value;
		// When the algorithm code is 22, only the hash code is stored and the algorithm is left
		// alone. Otherwise this inverts SetAlgorithmOID: 28929 to 15, 28932 to 18, 28933 to 19,
		// 28934 to 20 and 28935 to 17.
		if (GetAlgorithm() != 22) {
			if (FHashAlgorithm >= 28929) {
				Selector = FHashAlgorithm;
				if (Selector == 28929) {
					SetAlgorithm(15);
				}
				else {
					Selector = (Selector - 28929);
					if (Selector == 3) {
						SetAlgorithm(18);
					}
					else {
						Selector = (Selector - 3);
						if (Selector == 1) {
							SetAlgorithm(19);
						}
						else {
							Selector = (Selector - 1);
							if (Selector == 1) {
								SetAlgorithm(20);
							}
							else {
								Selector = (Selector - 1);
								if (Selector == 1) {
									SetAlgorithm(17);
								}
								else {
									// Unmapped hash codes, including any below 28929, are reset to
									// 28929 together with SB_OID_ECDSA_SHA1.
									FHashAlgorithm = 28929;
									SetAlgorithmOID(TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA1));
								}
							}	
						}
					}
				}
			}
			else {
				FHashAlgorithm = 28929;
				SetAlgorithmOID(TBufferTypeConst.assign(SBConstants.SB_OID_ECDSA_SHA1));
			}
		}
	}

	public boolean GetIsSignatureAlgorithm() {
		return true;
	}

	public boolean GetIsPublicKeyAlgorithm() {
		return false;
	}

	public boolean GetIsEncryptionAlgorithm() {
		return false;
	}

	public int GetSignatureHashAlgorithm() {
		return GetHashAlgorithm();
	}

	public void Assign(TElAlgorithmIdentifier Source) {
		try {
			// Base fields are copied before the class check, so a mismatched Source changes them
			// before the error is thrown.
			super.Assign(Source);
			if (!(Source instanceof TElECDSAAlgorithmIdentifier)) {
				throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
			}
			FHashAlgorithm = ((TElECDSAAlgorithmIdentifier)Source).FHashAlgorithm;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	public int GetHashAlgorithm() {
		return FHashAlgorithm;
	}


	public static void fpc_init_typed_consts_helper()
	{
	}

	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
