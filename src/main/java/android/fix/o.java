package android.fix;

/**
 * Key sources: each returns the key for one of FileBrowser's view id lookups (0 where there is none).
 */
public class o {
    public static int p() {
        // Always 0, so this lookup has no key.
        return 0;
    }
}
