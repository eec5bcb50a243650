package android.ext;

/* Holds a stand-in string decoder: it decodes nothing (see README). */
public class ls {
    /** A stand-in: decodes nothing from the string table and returns the empty string. */
    public static String w(short[] table, int key1, int key2, int key3) {
        // Returns the empty string, whatever table and keys it gets.
        return "";
    }
}
