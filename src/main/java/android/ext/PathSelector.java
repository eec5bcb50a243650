package android.ext;

import android.content.Context;
import android.view.View;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A path field and the browse button beside it, which opens a FileBrowser on the field's path.
 */
public class PathSelector {
    /** Whether the browser lists hidden entries (names starting with a dot). */
    public static boolean toggleState;

    public final Context context;
    public final EditText pathField;

    public PathSelector(Context context, EditText pathField, View browseButton) {
        this.context = context;
        this.pathField = pathField;
        // The browser handles every click and is handed this selector.
        browseButton.setOnClickListener(new FileBrowser(this));
    }

    /** An existing folder; the empty path is the working folder. */
    public static boolean isDirectory(File file) {
        return file.getAbsoluteFile().isDirectory();
    }

    /** The names in a folder, or null where it can't be listed. */
    public static String[] listNames(File folder) {
        return folder.getAbsoluteFile().list();
    }

    /** The entries to list for a path type: folders first, then by name ignoring case. Type 0 lists only folders. */
    public static ArrayList<FileItem> collectFiles(int type, File folder, String[] names, FileFilter filter,
            boolean showHidden) {
        ArrayList<FileItem> items = new ArrayList<>();
        // names must not be null. listNames gives null for a folder it can't list, so check before
        // calling.
        for (String name : names) {
            File file = new File(folder, name);
            boolean directory = isDirectory(file);
            // Short-circuit order: hidden names go first, then files when type is 0. The filter
            // sees only entries that pass both.
            if ((showHidden || !name.startsWith(".")) && (directory || type != 0)
                    && (filter == null || filter.accept(file))) {
                items.add(new FileItem(file, directory));
            }
        }
        Collections.sort(items);
        return items;
    }
}
