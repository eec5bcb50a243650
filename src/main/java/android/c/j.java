package android.c;

/**
 * Key sources: each returns the key for one of FileBrowser's view id lookups (0 where there is none).
 */
public class j {
    public static int l() {
        // The only source in this class, and it returns a nonzero key.
        return 0x1ac224;
    }
}
