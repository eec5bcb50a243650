package com.facebook.x32.MTX001;

import android.view.View;

public class a {
    /** The view to set into a dialog. */
    public static View p(View view, boolean unused) {
        // Returns view unchanged; the boolean has no effect.
        return view;
    }

    public static int ag() {
        return 0x1ab35a;
    }

    public static int ak() {
        return 0;
    }
}
