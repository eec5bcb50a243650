package com.facebook.x32.MTX001.app;

/* Holds a stand-in string decoder: it decodes nothing (see README). */
public class c {
    public static int m() {
        return 0;
    }

    public static int r() {
        // Only r gives a nonzero value; m returns 0 and d the empty string.
        return 0x1ab2e4;
    }

    /** A stand-in: decodes nothing from the string table and returns the empty string. */
    public static String d(short[] table, int key1, int key2, int key3) {
        return "";
    }
}
