/*
 * Loads a drawable resource through the shared context in v, which must already be set.
 */
package android.b;

import android.graphics.drawable.Drawable;
import com.facebook.x32.MTX001.app.j.a.v;

public class g {
    public static int v() {
        return 0;
    }

    public static Drawable w(int id) {
        return v.o().getDrawable(id);
    }
}
