package com.facebook.x32.MTX001.app.j.a;

import java.util.Locale;

public class y {
    /** The locale that names are lower-cased in. */
    public static Locale x() {
        // A fixed locale, so lower-casing doesn't vary with the device's locale.
        return Locale.ENGLISH;
    }

    public static int c() {
        return 0;
    }
}
