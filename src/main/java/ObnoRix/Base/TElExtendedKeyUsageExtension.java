/*
 * Models the extended key usage certificate extension as six boolean flags for well-known purposes
 * plus a list of other purpose OIDs. SetValue parses the DER value, a single SEQUENCE of OIDs,
 * sets the flag for each recognised OID and appends the rest to FCustomUsages. GetTotalUsageCount
 * adds the set flags to the custom entries. The indexed custom accessors check bounds before
 * touching the list, and Destroy passes the list to SBUtils.FreeAndNil before the base Destroy
 * runs.
 */
package ObnoRix.Base;

public class TElExtendedKeyUsageExtension extends TElCustomExtension{
	
	static {
		fpc_init_typed_consts_helper();
	}
	protected boolean FServerAuthentication, FClientAuthentication, FCodeSigning, 
		FEmailProtection, FTimeStamping, FOCSPSigning;
	/**
	 * Holds unrecognised purpose OIDs as byte arrays in parse or insertion order; duplicates are
	 * kept.
	 */
	protected ArrayList FCustomUsages = new ArrayList();

	/**
	 * Resets the extension to no usages; per the SetValue note, the base calls this before each
	 * parse.
	 */
	protected void Clear() {
		FServerAuthentication = false;
		FClientAuthentication = false;
		FCodeSigning = false;
		FEmailProtection = false;
		FTimeStamping = false;
		FOCSPSigning = false;
		ClearCustomUsages();
	}
	
	public final int GetTotalUsageCount() {
		// For example, server and client flags set with two custom OIDs give 1 + 1 + 2 = 4.
		return usageValue(GetOCSPSigning()) + 
			usageValue(GetTimeStamping()) + 
			usageValue(GetEmailProtection()) + 
			usageValue(GetCodeSigning()) + 
			usageValue(GetClientAuthentication()) + 
			usageValue(GetServerAuthentication()) + 
			GetCustomUsageCount();
	}

	public static final int usageValue(boolean Val) {
		int result;
		if (!Val) {
			result = 0;
		}
		else {
			result = 1;
		}
		return result;
	}

	public final int GetCustomUsageCount() {
		return FCustomUsages.GetCount();
	}

	public final byte[] GetCustomUsage(int Index) {
		try {
			byte[] result = new byte[0];
			// Valid indexes run from 0 to GetCustomUsageCount() - 1, and others raise
			// EElCertificateError. The caller receives what SBUtils.CloneBuffer returns for the
			// stored entry.
			if ((Index < 0) || (Index >= FCustomUsages.GetCount())) {
				throw new EElCertificateError("List index out of bounds");
			}
			result = (byte[])FCustomUsages.GetItem(Index);
			result = SBUtils.CloneBuffer(result);
			return result;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	public final void SetCustomUsage(int Index, byte[] Value) {
		try {
			// Uses the same bounds rule as GetCustomUsage; the entry at Index is replaced by the
			// SBUtils.CloneBuffer result, so the count is unchanged.
			if ((Index < 0) || (Index >= FCustomUsages.GetCount())) {
				throw new EElCertificateError("List index out of bounds");
			}
			FCustomUsages.SetArrays(Index, SBUtils.CloneBuffer(Value));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	public void Destroy() {
		Object[] usagesRef = new Object[1];
		usagesRef[0] = FCustomUsages;
		SBUtils.FreeAndNil(usagesRef);
		FCustomUsages = (ArrayList)usagesRef[0];
		super.Destroy();
	}

	public final int AddCustomUsage(byte[] UsageOID) {
		return FCustomUsages.Add(UsageOID);
	}

	public final void RemoveCustomUsage(int Index) {
		try {
			// An index outside the list raises EElCertificateError before the list is touched.
			if ((Index < 0) || (Index >= FCustomUsages.GetCount())) {
				throw new EElCertificateError("List index out of bounds");
			}
			FCustomUsages.RemoveAt(Index);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	public final void ClearCustomUsages() {
		FCustomUsages.clear();
	}

	/**
	 * The OID is fixed: GetOID returns the extended key usage constant and SetOID changes nothing.
	 */
	public byte[] GetOID() {
		return TBufferTypeConst.assign(SBX509Ext.SB_CERT_OID_EXTENDED_KEY_USAGE);
	}

	public void SetOID(byte[] Value) {

	}

	/**
	 * The base SetValue calls Clear first, so a second call replaces the flags and custom OIDs of
	 * the first. Parsing then sets flags and appends custom OIDs.
	 */
	public void SetValue(byte[] Value) {
		TElASN1ConstrainedTag Tag;
		int I;
		byte[] OID = new byte[0];
		super.SetValue(Value);
		Tag = new TElASN1ConstrainedTag();
		try {
			// The buffer must decode and hold exactly one top-level field, a constrained SEQUENCE
			// (48); otherwise RaiseInvalidExtensionError is called.
			if (!Tag.LoadFromBuffer(Value)) {
				RaiseInvalidExtensionError();
			}
			else if ((Tag.GetCount() != 1) || !Tag.GetField(0).CheckType((byte)48, true)) {
				RaiseInvalidExtensionError();
			}
			else {
				for (I = 0; I < ((TElASN1ConstrainedTag)Tag.GetField(0)).GetCount(); I++) {
					// Each element must be an OID (6). A known OID only sets its flag, so a
					// repeated known OID counts once, while an unrecognised OID is appended each
					// time it appears.
					if (!((TElASN1ConstrainedTag)Tag.GetField(0)).GetField(I).CheckType((byte)6, false)) {
						RaiseInvalidExtensionError();
						continue;
					}
					OID = ((TElASN1SimpleTag)((TElASN1ConstrainedTag)Tag.GetField(0)).GetField(I)).GetContent();
					if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_SERVER_AUTH))) {
						FServerAuthentication = true;
					}
					else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_CLIENT_AUTH))) {
						FClientAuthentication = true;
					}
					else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_CODE_SIGNING))) {
						FCodeSigning = true;
					}
					else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_EMAIL_PROT))) {
						FEmailProtection = true;
					}
					else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_TIME_STAMPING))) {
						FTimeStamping = true;
					}
					else if (SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_OCSP_SIGNING))) {
						FOCSPSigning = true;
					}
					else {
						FCustomUsages.Add(OID);
					}	
				}
			}
		} finally {
			// The parsed tag is released through SBUtils.FreeAndNil on every path, including when
			// an error is raised.
			Object[] tagRef = new Object[1];
			tagRef[0] = Tag;
			SBUtils.FreeAndNil(tagRef);
			Tag = (TElASN1ConstrainedTag)tagRef[0];
		}
	}

	public boolean GetServerAuthentication() {
		return FServerAuthentication;
	}

	public void SetServerAuthentication(boolean Value) {
		FServerAuthentication = Value;
	}

	public boolean GetClientAuthentication() {
		return FClientAuthentication;
	}

	public void SetClientAuthentication(boolean Value) {
		FClientAuthentication = Value;
	}

	public boolean GetCodeSigning() {
		return FCodeSigning;
	}

	public void SetCodeSigning(boolean Value) {
		FCodeSigning = Value;
	}

	public boolean GetEmailProtection() {
		return FEmailProtection;
	}

	public void SetEmailProtection(boolean Value) {
		FEmailProtection = Value;
	}

	public boolean GetTimeStamping() {
		return FTimeStamping;
	}

	public void SetTimeStamping(boolean Value) {
		FTimeStamping = Value;
	}

	public boolean GetOCSPSigning() {
		return FOCSPSigning;
	}

	public void SetOCSPSigning(boolean Value) {
		FOCSPSigning = Value;
	}


	public static void fpc_init_typed_consts_helper()
	{
	}

	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
