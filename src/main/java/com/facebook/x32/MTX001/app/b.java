/*
 * Holds the log tag shared by the logging helpers and logs a warning together with its throwable.
 */
package com.facebook.x32.MTX001.app;

import android.util.Log;

public class b {
    public static final String TAG = "FileBrowser";

    public static int v() {
        return 0;
    }

    public static void f(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }
}
