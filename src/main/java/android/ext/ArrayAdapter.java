/*
 * Passes 0 as the row layout, so subclasses must build each row in getView themselves.
 */
package android.ext;

import android.content.Context;

import java.util.List;

public class ArrayAdapter<T> extends android.widget.ArrayAdapter<T> {
    public ArrayAdapter(Context context, List<T> objects) {
        super(context, 0, objects);
    }
}
