package android.b;

/**
 * Key sources: each returns the key for one of FileBrowser's view id lookups (0 where there is none).
 */
public class e {
    /**
     * Both sources here return 0, so neither lookup has a key.
     */
    public static int b() {
        return 0;
    }

    public static int g() {
        return 0;
    }
}
