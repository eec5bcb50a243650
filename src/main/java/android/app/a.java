package android.app;

/**
 * Key sources: each returns the key for one of FileBrowser's view id lookups (0 where there is none).
 */
public class a {
    /**
     * Always 0, so its lookup has no key.
     */
    public static int l() {
        return 0;
    }
}
