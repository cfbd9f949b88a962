/*
 * Character helpers that parse a base-10 digit and compare two chars, with case folding as an
 * option.
 */
package wang.haloo.vpngo.studio;

public abstract class CharUtils {
    public static final int decimalDigitValue(char ch) {
        // Character.digit returns -1 for any non-digit, which becomes the exception below; for
        // example '7' gives 7.
        int digit = Character.digit(ch, 10);
        if (digit >= 0) {
            return digit;
        }
        throw new IllegalArgumentException("Char " + ch + " is not a decimal digit");
    }

    public static final boolean charsEqual(char char1, char char2, boolean ignoreCase) {
        if (char1 == char2) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        // Both the upper-case and lower-case forms are compared, since some letters only match
        // after converting both ways.
        char upper1 = Character.toUpperCase(char1);
        char upper2 = Character.toUpperCase(char2);
        if (upper1 == upper2 || Character.toLowerCase(upper1) == Character.toLowerCase(upper2)) {
            return true;
        }
        return false;
    }
}
