/*
 * EditText subclass offering only a context-only constructor.
 */
package android.ext;

import android.content.Context;

public class EditText extends android.widget.EditText {
    public EditText(Context context) {
        super(context);
    }
}
