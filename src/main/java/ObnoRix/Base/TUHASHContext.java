package ObnoRix.Base;

/**
 * State of UHASH's second and third layers for up to 4 streams: polynomial accumulators and keys,
 * 4 inner-product keys and 4 translation bytes per stream.
 */
public class TUHASHContext {
	long[] Poly_Accum = new long[4];
	long[] Poly_Key_8 = new long[4];
	long[] IP_Keys = new long[16];
	byte[] IP_Trans = new byte[16];
}
