package ObnoRix.Base;

import java.util.zip.CRC32;

public final class SBCRC {

	/**
	 * The standard CRC-32 (ISO-HDLC, as in zip) of Len bytes of Buffer from Offset.
	 */
	public static int CRC32(byte[] Buffer, int Offset, int Len) {
		CRC32 Crc = new CRC32();
		Crc.update(Buffer, Offset, Len);
		return (int)Crc.getValue();
	}

}
