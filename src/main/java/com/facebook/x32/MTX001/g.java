package com.facebook.x32.MTX001;

import java.io.File;

public class g {
    /** Creates the folder; false where it can't. */
    public static boolean e(File folder) {
        // Creates only the last path element. An existing folder or a missing parent also gives
        // false.
        return folder.mkdir();
    }
}
