/*
 * Holds the extended key usage identifier as DER content bytes.
 */
package ObnoRix.Base;

public final class SBX509Ext {

	public static final TBufferTypeConst SB_CERT_OID_EXTENDED_KEY_USAGE = new TBufferTypeConst("2.5.29.37");

}
