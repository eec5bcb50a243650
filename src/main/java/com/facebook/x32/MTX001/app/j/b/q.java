/*
 * Shows a builder's dialog in one call, and b() returns a new empty array on each call.
 */
package com.facebook.x32.MTX001.app.j.b;

import android.app.AlertDialog;

public class q {
    /** Creates and shows the dialog. */
    public static void j(AlertDialog.Builder builder) {
        builder.show();
    }

    public static String[] b() {
        return new String[0];
    }

    public static int v() {
        return 0;
    }
}
