package ObnoRix.Base;

import java.util.Arrays;

/**
 * A constructed DER element: its fields in order.
 */
public class TElASN1ConstrainedTag extends TElASN1CustomTag {

	protected ArrayList FFields = new ArrayList();

	/**
	 * Replaces the fields with the top-level DER elements of Buffer. Only definite lengths are
	 * read (short form, or long form of 1 to 4 bytes). False when an element is cut short, has
	 * a multi-byte tag or an indefinite length, or a constructed element's content is malformed.
	 */
	public boolean LoadFromBuffer(byte[] Buffer) {
		FFields.clear();
		Buffer = SBUtils.CloneArray(Buffer);
		return ParseFields(Buffer, 0, Buffer.length);
	}

	boolean ParseFields(byte[] Buffer, int Pos, int Last) {
		while (Pos < Last) {
			int Id = Buffer[Pos++] & 0xff;
			if (((Id & 0x1f) == 0x1f) || (Pos >= Last)) {
				return false;
			}
			int Len = Buffer[Pos++] & 0xff;
			if (Len > 0x7f) {
				int N = Len & 0x7f;
				if ((N == 0) || (N > 4) || (Last - Pos < N)) {
					return false;
				}
				for (Len = 0; N > 0; N--) {
					Len = (Len << 8) | (Buffer[Pos++] & 0xff);
				}
			}
			if ((Len < 0) || (Len > Last - Pos)) {
				return false;
			}
			TElASN1CustomTag Field = GetField(AddField((Id & 0x20) != 0));
			Field.SetTagId((byte)Id);
			if (Field instanceof TElASN1ConstrainedTag) {
				if (!((TElASN1ConstrainedTag)Field).ParseFields(Buffer, Pos, Pos + Len)) {
					return false;
				}
			}
			else {
				((TElASN1SimpleTag)Field).SetContent(Arrays.copyOfRange(Buffer, Pos, Pos + Len));
			}
			Pos += Len;
		}
		return true;
	}

	public int GetCount() {
		return FFields.GetCount();
	}

	public TElASN1CustomTag GetField(int Index) {
		return (TElASN1CustomTag)FFields.GetItem(Index);
	}

	/**
	 * Appends an empty constructed (Constrained) or primitive field with tag id 0 and returns its
	 * index.
	 */
	public int AddField(boolean Constrained) {
		return FFields.Add(Constrained ? new TElASN1ConstrainedTag() : new TElASN1SimpleTag());
	}

}
