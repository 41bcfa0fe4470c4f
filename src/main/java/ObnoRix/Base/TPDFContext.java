package ObnoRix.Base;

/**
 * State of UMAC's pad-derivation function: the expanded AES key, the last nonce and its
 * encryption.
 */
public class TPDFContext {
	int[] PRF_Key = new int[44];
	byte[] Nonce = new byte[16];
	byte[] Cache = new byte[16];
}
