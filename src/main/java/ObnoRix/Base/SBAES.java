package ObnoRix.Base;

/**
 * AES-128 encryption (FIPS 197). Expanded key words hold their 4 bytes big-endian.
 */
public final class SBAES {

	static final int[] SBox = new int[256];

	static {
		// P runs through all non-zero field elements as powers of 3 and Q through their inverses.
		// The S-box entry of P is the affine transform of Q.
		int P = 1, Q = 1;
		do {
			P = (P ^ (P << 1) ^ (((P & 0x80) != 0) ? 0x1b : 0)) & 0xff;
			Q = (Q ^ (Q << 1)) & 0xff;
			Q = (Q ^ (Q << 2)) & 0xff;
			Q = (Q ^ (Q << 4)) & 0xff;
			if ((Q & 0x80) != 0) {
				Q ^= 0x09;
			}
			int X = Q ^ (Q << 1) ^ (Q << 2) ^ (Q << 3) ^ (Q << 4);
			SBox[P] = (X ^ (X >>> 8) ^ 0x63) & 0xff;
		} while (P != 1);
		SBox[0] = 0x63;
	}

	/* Multiplication by 2 in GF(2^8) */
	static int XTime(int A) {
		return ((A << 1) ^ (((A & 0x80) != 0) ? 0x1b : 0)) & 0xff;
	}

	static int SubWord(int W) {
		return (SBox[W >>> 24] << 24) | (SBox[(W >>> 16) & 0xff] << 16) | (SBox[(W >>> 8) & 0xff] << 8) | SBox[W & 0xff];
	}

	/**
	 * Fills the 44 round-key words of ExpandedKey from the 16-byte Key.
	 */
	public static void ExpandKeyForEncryption128(byte[] Key, int[] ExpandedKey) {
		int Rcon = 1;
		for (int I = 0; I < 44; I++) {
			int T;
			if (I < 4) {
				T = ((Key[4 * I] & 0xff) << 24) | ((Key[4 * I + 1] & 0xff) << 16) | ((Key[4 * I + 2] & 0xff) << 8) | (Key[4 * I + 3] & 0xff);
			}
			else {
				T = ExpandedKey[I - 1];
				if (I % 4 == 0) {
					T = SubWord(Integer.rotateLeft(T, 8)) ^ (Rcon << 24);
					Rcon = XTime(Rcon);
				}
				T ^= ExpandedKey[I - 4];
			}
			ExpandedKey[I] = T;
		}
	}

	/**
	 * Encrypts the 16-byte block InBuf into OutBuf. The state keeps byte 4c + r in row r of column
	 * c.
	 */
	public static void Encrypt128(byte[] InBuf, int[] ExpandedKey, byte[] OutBuf) {
		int[] S = new int[16], T = new int[16];
		for (int I = 0; I < 16; I++) {
			S[I] = (InBuf[I] ^ (ExpandedKey[I >> 2] >>> (24 - 8 * (I & 3)))) & 0xff;
		}
		for (int Round = 1; Round <= 10; Round++) {
			// SubBytes and ShiftRows: row r moves r columns to the left.
			for (int I = 0; I < 16; I++) {
				T[I] = SBox[S[(I + 4 * (I & 3)) & 15]];
			}
			for (int C = 0; C < 16; C += 4) {
				int X = T[C] ^ T[C + 1] ^ T[C + 2] ^ T[C + 3];
				for (int R = 0; R < 4; R++) {
					// MixColumns: 2a(r) + 3a(r+1) + a(r+2) + a(r+3), left out in the last round.
					S[C + R] = (Round == 10) ? T[C + R] : T[C + R] ^ X ^ XTime(T[C + R] ^ T[C + ((R + 1) & 3)]);
				}
			}
			for (int I = 0; I < 16; I++) {
				S[I] = (S[I] ^ (ExpandedKey[4 * Round + (I >> 2)] >>> (24 - 8 * (I & 3)))) & 0xff;
			}
		}
		for (int I = 0; I < 16; I++) {
			OutBuf[I] = (byte)S[I];
		}
	}

}
