package android.c;

/* Holds a stand-in string decoder: it decodes nothing (see README). */
public class k {
    /** A stand-in: decodes nothing from the string table and returns the empty string. */
    public static String g(short[] table, int key1, int key2, int key3) {
        // Returns the empty string, whatever table and keys it is given.
        return "";
    }
}
