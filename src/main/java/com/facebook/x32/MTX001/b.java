/*
 * Returns the given view unchanged, with no other effect.
 */
package com.facebook.x32.MTX001;

import android.widget.ImageView;

public class b {
    public static ImageView h(ImageView view) {
        return view;
    }
}
