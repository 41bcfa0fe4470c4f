package ObnoRix.Base;

import java.util.Arrays;

public final class SBUtils {

	/**
	 * Zeroes the array held in A[0] and leaves an empty array in its place.
	 */
	public static void ReleaseArray(byte[][] A) {
		if (A[0] != null) {
			Arrays.fill(A[0], (byte)0);
		}
		A[0] = new byte[0];
	}

	public static void ReleaseArray(long[][] A) {
		if (A[0] != null) {
			Arrays.fill(A[0], 0L);
		}
		A[0] = new long[0];
	}

	public static void ReleaseArrays(byte[][] A, byte[][] B) {
		ReleaseArray(A);
		ReleaseArray(B);
	}

	public static long Min(long A, long B) {
		return Math.min(A, B);
	}

	public static int SwapUInt32(int Value) {
		return Integer.reverseBytes(Value);
	}

	/**
	 * True when both hold the same bytes. Null counts as an empty array.
	 */
	public static boolean CompareContent(byte[] A, byte[] B) {
		return Arrays.equals(CloneArray(A), CloneArray(B));
	}

	/**
	 * A copy of A; null gives an empty array.
	 */
	public static byte[] CloneArray(byte[] A) {
		return (A == null) ? new byte[0] : A.clone();
	}

	public static byte[] CloneBuffer(byte[] A) {
		return CloneArray(A);
	}

	/**
	 * Ref is the one-element holder of the reference to free; it is left null.
	 */
	public static void FreeAndNil(Object[] Ref) {
		Ref[0] = null;
	}

}
