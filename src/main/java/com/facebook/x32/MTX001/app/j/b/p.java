package com.facebook.x32.MTX001.app.j.b;

/**
 * Key sources: each returns the key for one of FileBrowser's view id lookups (0 where there is none).
 */
public class p {
    public static int n() {
        // n gives a nonzero key, while q returns 0.
        return 0x7843;
    }

    public static int q() {
        return 0;
    }
}
