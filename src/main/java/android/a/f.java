package android.a;

/**
 * Key sources: each returns the key for one of FileBrowser's view id lookups (0 where there is none).
 */
public class f {
    public static int r() {
        return 0;
    }

    public static int f() {
        return 0;
    }

    /**
     * Only this source gives a nonzero key; r and f give 0.
     */
    public static int x() {
        return 0x19bf;
    }
}
