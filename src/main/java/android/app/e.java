package android.app;

/**
 * Key sources: each returns the key for one of FileBrowser's view id lookups (0 where there is none).
 */
public class e {
    /**
     * Always 0, so this lookup has no key.
     */
    public static int w() {
        return 0;
    }
}
