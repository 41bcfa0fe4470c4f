package org.freepascal.rtl;

/**
 * The FreePascal runtime helpers the ported code calls.
 */
public final class system {

	/**
	 * Copies Count elements of Src from From into Dst from index 0. From -1 and Count -1 copy the
	 * whole of Src.
	 */
	public static void fpc_copy_shallow_array(int[] Src, int[] Dst, int From, int Count) {
		if (From == -1) {
			From = 0;
			Count = Src.length;
		}
		System.arraycopy(Src, From, Dst, 0, Count);
	}

	/**
	 * A dynamic array starts out empty: Holder[Idx] becomes a zero-length array.
	 */
	public static void fpc_initialize_array_dynarr(byte[][] Holder, int Idx) {
		Holder[Idx] = new byte[0];
	}

}
