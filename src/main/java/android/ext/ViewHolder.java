package android.ext;

import android.fix.TextView;
import android.widget.ImageView;

/**
 * The views of one row of the browser's list.
 */
class ViewHolder {
    /**
     * These rows use the fix TextView, not the platform one.
     */
    TextView name;
    TextView date;
    TextView size;
    ImageView icon;
}
