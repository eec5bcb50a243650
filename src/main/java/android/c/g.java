/*
 * Holds one accessor that returns the empty string.
 */
package android.c;

public class g {
    public static String aa() {
        return "";
    }
}
