/*
 * Builds an AlertDialog.Builder on the shared context from v, and joins a title and a header with
 * one space, so "Open" and "/sdcard" give "Open /sdcard".
 */
package android.b;

import android.app.AlertDialog;
import com.facebook.x32.MTX001.app.j.a.v;

public class h {
    public static AlertDialog.Builder j() {
        return new AlertDialog.Builder(v.o());
    }

    public static String r(String title, String header) {
        return title + " " + header;
    }

    public static int t() {
        return 0x1aa747;
    }

    public static int ah() {
        return 0;
    }

    public static int h() {
        return 0;
    }
}
