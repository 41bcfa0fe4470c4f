package ObnoRix.Base;

import java.util.Arrays;

public final class SBAlgorithmIdentifier {

	/**
	 * The unsigned big-endian value of an INTEGER tag: its content without the zero byte that
	 * keeps a value with the high bit set positive.
	 */
	public static byte[] ReadASN1TagData(TElASN1SimpleTag Tag) {
		byte[] Result = Tag.GetContent();
		if ((Result.length > 1) && (Result[0] == 0) && (Result[1] < 0)) {
			Result = Arrays.copyOfRange(Result, 1, Result.length);
		}
		return Result;
	}

	/**
	 * Stores the unsigned big-endian Data as INTEGER content, with a leading zero byte when its
	 * high bit is set.
	 */
	public static void WriteASN1TagData(TElASN1SimpleTag Tag, byte[] Data) {
		Data = SBUtils.CloneArray(Data);
		if ((Data.length > 0) && (Data[0] < 0)) {
			byte[] Padded = new byte[Data.length + 1];
			System.arraycopy(Data, 0, Padded, 1, Data.length);
			Data = Padded;
		}
		Tag.SetContent(Data);
	}

}
