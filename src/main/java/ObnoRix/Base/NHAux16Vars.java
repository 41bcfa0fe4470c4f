/*
 * Adds no fields; it has NHAux4Vars's key, data and offset frame.
 */
package ObnoRix.Base;

public class NHAux16Vars extends NHAux4Vars {
}
