/*
 * Builds the start screen in code: three stacked rows, each a path field prefilled with the
 * external storage path and a browse button. The loop counter, 0 to 2, becomes each field's type,
 * and a PathSelector ties the button to a browser on that field.
 */
package android.ext;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.x32.MTX001.R;
import com.facebook.x32.MTX001.app.j.a.v;

/**
 * The start: three path fields, for a folder, a file to open and a file to save, each with a
 * browse button.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any helper reads v.o(), because those helpers take their context
        // from this static field.
        v.context = this;
        LinearLayout rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (int type = 0; type < 3; type++) {
            LinearLayout row = new LinearLayout(this);
            EditTextPath field = new EditTextPath(this, type);
            field.setText(Environment.getExternalStorageDirectory().getAbsolutePath());
            row.addView(field, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            Button browse = new Button(this);
            browse.setText(R.string.browse);
            row.addView(browse);
            new PathSelector(this, field, browse);
            rows.addView(row);
        }
        setContentView(rows);
    }
}
