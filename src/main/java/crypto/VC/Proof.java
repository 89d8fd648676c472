/*
 * Declares an empty type in the VC package, with no fields or methods.
 */
package crypto.VC;

public class Proof {
}
