package android.app;

/* Holds a stand-in string decoder: it decodes nothing (see README). */
public class b {
    public static int x() {
        return 0;
    }

    /** A stand-in: decodes nothing from the string table and returns the empty string. */
    public static String j(short[] table, int key1, int key2, int key3) {
        // Ignores its arguments; the result is always the empty string.
        return "";
    }
}
