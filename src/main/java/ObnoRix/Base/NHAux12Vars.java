/*
 * Adds no fields; it has NHAux4Vars's key, data and offset frame.
 */
package ObnoRix.Base;

public class NHAux12Vars extends NHAux4Vars {
}
