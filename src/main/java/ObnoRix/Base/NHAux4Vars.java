package ObnoRix.Base;

/**
 * Frame of the NH inner loops: key and data with their byte offsets (Kx, Dx) and the word
 * positions reached (K, D).
 */
public class NHAux4Vars {
	byte[] NH_Key;
	byte[] Buf;
	int Kx, Dx, K, D;
}
