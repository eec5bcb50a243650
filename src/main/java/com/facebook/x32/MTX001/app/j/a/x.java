package com.facebook.x32.MTX001.app.j.a;

/**
 * Key sources: each returns the key for one of FileBrowser's view id lookups (0 where there is none).
 */
public class x {
    public static int d() {
        // Both sources here give nonzero keys, unlike most key sources.
        return 0x1aab19;
    }

    public static int m() {
        return 0x7157;
    }
}
