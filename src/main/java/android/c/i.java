package android.c;

/**
 * Key sources: each returns the key for one of FileBrowser's view id lookups (0 where there is none).
 */
public class i {
    /**
     * Both r and d return 0, so neither lookup has a key.
     */
    public static int r() {
        return 0;
    }

    public static int d() {
        return 0;
    }
}
