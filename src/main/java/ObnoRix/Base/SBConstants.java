package ObnoRix.Base;

/**
 * Object identifiers and the algorithm and hash codes that go with them. 32767 is the code of an
 * unknown identifier.
 */
public final class SBConstants {

	public static final TBufferTypeConst SB_OID_DSA = new TBufferTypeConst("1.2.840.10040.4.1");
	public static final TBufferTypeConst SB_OID_DSA_ALT = new TBufferTypeConst("1.3.14.3.2.12");
	public static final TBufferTypeConst SB_OID_DSA_SHA1 = new TBufferTypeConst("1.2.840.10040.4.3");
	public static final TBufferTypeConst SB_OID_DSA_SHA1_ALT = new TBufferTypeConst("1.3.14.3.2.27");
	public static final TBufferTypeConst SB_OID_ECDSA_SHA1 = new TBufferTypeConst("1.2.840.10045.4.1");
	public static final TBufferTypeConst SB_OID_ECDSA_RECOMMENDED = new TBufferTypeConst("1.2.840.10045.4.2");
	public static final TBufferTypeConst SB_OID_ECDSA_SPECIFIED = new TBufferTypeConst("1.2.840.10045.4.3");
	public static final TBufferTypeConst SB_OID_ECDSA_SHA224 = new TBufferTypeConst("1.2.840.10045.4.3.1");
	public static final TBufferTypeConst SB_OID_ECDSA_SHA256 = new TBufferTypeConst("1.2.840.10045.4.3.2");
	public static final TBufferTypeConst SB_OID_ECDSA_SHA384 = new TBufferTypeConst("1.2.840.10045.4.3.3");
	public static final TBufferTypeConst SB_OID_ECDSA_SHA512 = new TBufferTypeConst("1.2.840.10045.4.3.4");
	public static final TBufferTypeConst SB_OID_SERVER_AUTH = new TBufferTypeConst("1.3.6.1.5.5.7.3.1");
	public static final TBufferTypeConst SB_OID_CLIENT_AUTH = new TBufferTypeConst("1.3.6.1.5.5.7.3.2");
	public static final TBufferTypeConst SB_OID_CODE_SIGNING = new TBufferTypeConst("1.3.6.1.5.5.7.3.3");
	public static final TBufferTypeConst SB_OID_EMAIL_PROT = new TBufferTypeConst("1.3.6.1.5.5.7.3.4");
	public static final TBufferTypeConst SB_OID_TIME_STAMPING = new TBufferTypeConst("1.3.6.1.5.5.7.3.8");
	public static final TBufferTypeConst SB_OID_OCSP_SIGNING = new TBufferTypeConst("1.3.6.1.5.5.7.3.9");

	/* SHA-1, SHA-224, SHA-256, SHA-384 and SHA-512 */
	static final TBufferTypeConst[] HashOIDs = {new TBufferTypeConst("1.3.14.3.2.26"),
		new TBufferTypeConst("2.16.840.1.101.3.4.2.4"), new TBufferTypeConst("2.16.840.1.101.3.4.2.1"),
		new TBufferTypeConst("2.16.840.1.101.3.4.2.2"), new TBufferTypeConst("2.16.840.1.101.3.4.2.3")};
	/**
	 * Each code pairs with the HashOIDs entry at the same index, so a new hash must go into both
	 * arrays at one position.
	 */
	static final int[] HashCodes = {28929, 28935, 28932, 28933, 28934};

	/* The first OID of a code is the one GetOIDByAlgorithm gives */
	static final TBufferTypeConst[] AlgorithmOIDs = {SB_OID_DSA, SB_OID_DSA_ALT, SB_OID_DSA_SHA1,
		SB_OID_DSA_SHA1_ALT, SB_OID_ECDSA_SHA1, SB_OID_ECDSA_RECOMMENDED, SB_OID_ECDSA_SHA224,
		SB_OID_ECDSA_SHA256, SB_OID_ECDSA_SHA384, SB_OID_ECDSA_SHA512, SB_OID_ECDSA_SPECIFIED};
	/**
	 * Codes repeat here: SB_OID_DSA and SB_OID_DSA_ALT both give 4, so lookup by either OID yields
	 * 4, while lookup by 4 yields SB_OID_DSA.
	 */
	static final int[] AlgorithmCodes = {4, 4, 5, 5, 15, 16, 17, 18, 19, 20, 22};

	public static int GetHashAlgorithmByOID(byte[] OID) {
		return CodeByOID(HashOIDs, HashCodes, OID);
	}

	/**
	 * An unknown code gives an empty array.
	 */
	public static byte[] GetOIDByHashAlgorithm(int Code) {
		return OIDByCode(HashOIDs, HashCodes, Code);
	}

	/**
	 * An OID outside AlgorithmOIDs gives 32767, and so does a hash OID, because the two tables are
	 * searched separately.
	 */
	public static int GetAlgorithmByOID(byte[] OID) {
		return CodeByOID(AlgorithmOIDs, AlgorithmCodes, OID);
	}

	public static byte[] GetOIDByAlgorithm(int Code) {
		return OIDByCode(AlgorithmOIDs, AlgorithmCodes, Code);
	}

	/**
	 * Compares by content, so OID must be DER content without tag and length; a null OID counts as
	 * empty and matches no entry.
	 */
	static int CodeByOID(TBufferTypeConst[] OIDs, int[] Codes, byte[] OID) {
		for (int I = 0; I < OIDs.length; I++) {
			if (SBUtils.CompareContent(TBufferTypeConst.assign(OIDs[I]), OID)) {
				return Codes[I];
			}
		}
		return 32767;
	}

	/**
	 * Returns a fresh copy, so a caller may change the result without altering the constant.
	 */
	static byte[] OIDByCode(TBufferTypeConst[] OIDs, int[] Codes, int Code) {
		for (int I = 0; I < Codes.length; I++) {
			if (Codes[I] == Code) {
				return TBufferTypeConst.assign(OIDs[I]);
			}
		}
		return new byte[0];
	}

}
