package ObnoRix.Base;

/**
 * A primitive DER element: its content bytes.
 */
public class TElASN1SimpleTag extends TElASN1CustomTag {

	protected byte[] FContent = new byte[0];

	public byte[] GetContent() {
		return SBUtils.CloneArray(FContent);
	}

	public void SetContent(byte[] Value) {
		FContent = SBUtils.CloneArray(Value);
	}

}
