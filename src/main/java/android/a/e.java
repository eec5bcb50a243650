package android.a;

import com.facebook.x32.MTX001.app.j.a.v;

/* Holds a stand-in string decoder: it decodes nothing (see README). */
public class e {
    /** A stand-in: decodes nothing from the string table and returns the empty string. */
    public static String h(short[] table, int key1, int key2, int key3) {
        // Always returns the empty string, whatever table and keys it is given.
        return "";
    }

    public static String w(int id) {
        // Needs v.context to be set first.
        return v.o().getString(id);
    }
}
