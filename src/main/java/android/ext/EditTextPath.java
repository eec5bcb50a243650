package android.ext;

import android.content.Context;

/**
 * A path field. Its type says what is picked: 0 a folder, 1 a file to open, 2 a file to save.
 */
public class EditTextPath extends EditText {
    /**
     * Fixed at construction; values outside 0 to 2 are not rejected here.
     */
    public final int type;

    public EditTextPath(Context context, int type) {
        super(context);
        this.type = type;
    }
}
