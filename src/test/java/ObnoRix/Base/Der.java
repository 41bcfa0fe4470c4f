package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HexFormat;

/** DER written as hex for the tests. */
final class Der {
	static byte[] hex(String s) {
		return HexFormat.of().parseHex(s);
	}

	static String tlv(int tag, String... parts) {
		String c = String.join("", parts);
		return String.format("%02x%02x", tag, c.length() / 2) + c;
	}

	/** The first element of the DER in hex. */
	static TElASN1ConstrainedTag parse(String der) {
		TElASN1ConstrainedTag root = new TElASN1ConstrainedTag();
		assertTrue(root.LoadFromBuffer(hex(der)));
		return (TElASN1ConstrainedTag) root.GetField(0);
	}
}
