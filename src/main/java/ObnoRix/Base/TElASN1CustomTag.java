package ObnoRix.Base;

/**
 * A node of a DER tree. The tag id is the whole identifier byte, so a constructed tag has bit
 * 0x20 set (48 for SEQUENCE).
 */
public abstract class TElASN1CustomTag {

	protected byte FTagId;

	public byte GetTagId() {
		return FTagId;
	}

	public void SetTagId(byte Value) {
		FTagId = Value;
	}

	/**
	 * True when this tag has the id TagId and is constructed exactly when Constrained is.
	 */
	public boolean CheckType(byte TagId, boolean Constrained) {
		return (FTagId == TagId) && ((this instanceof TElASN1ConstrainedTag) == Constrained);
	}

}
