package android.b;

/* Holds a stand-in string decoder: it decodes nothing (see README). */
public class d {
    /** A stand-in: decodes nothing from the string table and returns the empty string. */
    public static String aa(short[] table, int key1, int key2, int key3) {
        // Returns the empty string for any table and keys.
        return "";
    }
}
