package android.b;

/**
 * Key sources: each returns the key for one of FileBrowser's view id lookups (0 where there is none).
 */
public class f {
    public static int o() {
        return 0x1aba43;
    }

    /**
     * Unlike o, this source has no key and returns 0.
     */
    public static int y() {
        return 0;
    }
}
