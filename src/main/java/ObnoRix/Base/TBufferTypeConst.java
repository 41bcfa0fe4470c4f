package ObnoRix.Base;

import java.io.ByteArrayOutputStream;

/**
 * A constant byte buffer. Callers get copies, so the constant itself never changes.
 */
public class TBufferTypeConst {

	private final byte[] FData;

	/**
	 * Holds the DER content (no tag, no length) of the object identifier in dotted form Oid: the
	 * first two arcs as 40 * a + b, then each arc in base 128, high groups first, bit 0x80 set on
	 * every group but the last.
	 */
	public TBufferTypeConst(String Oid) {
		String[] Arcs = Oid.split("\\.");
		ByteArrayOutputStream Out = new ByteArrayOutputStream();
		for (int I = 1; I < Arcs.length; I++) {
			long V = Long.parseLong(Arcs[I]) + ((I == 1) ? 40 * Long.parseLong(Arcs[0]) : 0);
			for (int G = (63 - Long.numberOfLeadingZeros(V | 1)) / 7; G >= 0; G--) {
				Out.write((int)((V >>> (7 * G)) & 0x7f) | ((G > 0) ? 0x80 : 0));
			}
		}
		FData = Out.toByteArray();
	}

	public static byte[] assign(TBufferTypeConst C) {
		return C.FData.clone();
	}

}
