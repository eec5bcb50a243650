/*
 * Holds two accessors that return 0 and a helper that shows a dialog that has already been
 * created.
 */
package com.facebook.x32.MTX001.app.j;

import android.app.AlertDialog;

public class ax {
    public static int m() {
        return 0;
    }

    public static int ae() {
        return 0;
    }

    public static void y(AlertDialog dialog) {
        dialog.show();
    }
}
