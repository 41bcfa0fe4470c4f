package ObnoRix.Base;

/**
 * State of the NH hash over Streams parallel streams (1 to 4, one per 4 tag bytes). The key covers
 * the L1 block of 1024 bytes plus 16 bytes for each stream after the first.
 */
public class TNHContext {
	byte[] NH_Key;
	byte[] Data = new byte[SBUMAC.HASH_BUF_BYTES];
	long[] State;
	int Bytes_Hashed;
	int Next_Data_Empty;

	public TNHContext(int Streams) {
		NH_Key = new byte[SBUMAC.L1_KEY_LEN + SBUMAC.L1_KEY_SHIFT * (Streams - 1)];
		State = new long[Streams];
	}
}
