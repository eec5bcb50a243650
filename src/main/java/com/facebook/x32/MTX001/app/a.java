/*
 * Inflates layouts through v's shared context, attaching the result to root when root is non-null,
 * and creates a dialog from a builder without showing it.
 */
package com.facebook.x32.MTX001.app;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.facebook.x32.MTX001.app.j.a.v;

public class a {
    public static int i() {
        return 0;
    }

    public static View p(int layoutId, ViewGroup root) {
        return LayoutInflater.from(v.o()).inflate(layoutId, root);
    }

    public static AlertDialog v(AlertDialog.Builder builder) {
        return builder.create();
    }
}
