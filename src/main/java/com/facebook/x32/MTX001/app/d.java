package com.facebook.x32.MTX001.app;

/**
 * Key sources: each returns the key for one of FileBrowser's view id lookups (0 where there is none).
 */
public class d {
    public static int i() {
        // Always 0, so this lookup has no key.
        return 0;
    }
}
