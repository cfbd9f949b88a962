/*
 * Declares an empty abstract class with no fields or methods.
 */
package wang.haloo.vpngo.studio;

public abstract class BlankBase {}
