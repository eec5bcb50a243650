package android.a;

/* Holds a stand-in string decoder: it decodes nothing (see README). */
public class g {
    /** Turns a key source's value into its key: the value itself. */
    public static int t(int key) {
        return key;
    }

    /**
     * Always 0.
     */
    public static int o() {
        return 0;
    }

    /** A stand-in: decodes nothing from the string table and returns the empty string. */
    public static String k(short[] table, int key1, int key2, int key3) {
        // Ignores all its arguments and always returns the empty string.
        return "";
    }
}
