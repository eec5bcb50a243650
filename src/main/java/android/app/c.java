/*
 * A string equality helper and a log call that writes a message under the FileBrowser tag at the
 * given priority.
 */
package android.app;

import android.util.Log;

public class c {
    public static int p() {
        return 0;
    }

    public static boolean j(String name, String text) {
        return name.equals(text);
    }

    public static void ac(String message, int priority) {
        Log.println(priority, com.facebook.x32.MTX001.app.b.TAG, message);
    }
}
