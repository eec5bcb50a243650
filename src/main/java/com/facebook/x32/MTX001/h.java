package com.facebook.x32.MTX001;

/**
 * Key sources: each returns the key for one of FileBrowser's view id lookups (0 where there is none).
 */
public class h {
    /**
     * Always returns 0, so this lookup gets no key.
     */
    public static int u() {
        return 0;
    }
}
