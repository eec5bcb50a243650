package com.facebook.x32.MTX001.app.j.a;

import android.ext.PathSelector;

/* Holds a stand-in string decoder: it decodes nothing (see README). */
public class w {
    public static int d() {
        return 0;
    }

    public static Object k(PathSelector selector) {
        // Typed as Object, so callers must cast it to the EditText it is.
        return selector.pathField;
    }

    /** A stand-in: decodes nothing from the string table and returns the empty string. */
    public static String t(short[] table, int key1, int key2, int key3) {
        return "";
    }
}
