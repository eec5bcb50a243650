/*
 * Keeps the one static context that helpers taking no context argument read, and offers accessors
 * for a selector's context and a path field's type. It can also flash a short toast of a string
 * resource on that context.
 */
package com.facebook.x32.MTX001.app.j.a;

import android.content.Context;
import android.ext.EditTextPath;
import android.ext.PathSelector;
import android.widget.Toast;

public class v {
    /** The context of the helpers that take none; the start activity sets it. */
    public static Context context;

    public static Context o() {
        return context;
    }

    public static Context s(PathSelector selector) {
        return selector.context;
    }

    public static int c() {
        return 0x1aac01;
    }

    public static int r(EditTextPath field) {
        return field.type;
    }

    public static void f(int stringId) {
        Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show();
    }

    public static int ae() {
        return 0;
    }
}
