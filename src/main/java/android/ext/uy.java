package android.ext;

import android.content.res.Resources;
import com.facebook.x32.MTX001.app.j.a.v;

/* Holds a stand-in string decoder: it decodes nothing (see README). */
public class uy {
    /** The colour resource, or the fallback where it can't be read. */
    public static int e(int colorId, int fallback) {
        try {
            // Only a missing resource falls back; any other failure, such as an unset context,
            // still propagates.
            return v.o().getColor(colorId);
        } catch (Resources.NotFoundException e) {
            return fallback;
        }
    }

    /** A stand-in: decodes nothing from the string table and returns the empty string. */
    public static String t(short[] table, int key1, int key2, int key3) {
        return "";
    }
}
