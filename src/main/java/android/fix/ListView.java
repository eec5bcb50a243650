/*
 * ListView subclass with only the constructor used when inflating from layout XML.
 */
package android.fix;

import android.content.Context;
import android.util.AttributeSet;

public class ListView extends android.widget.ListView {
    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
