/*
 * Shows a directory browser in an AlertDialog so the user can pick a path for an EditTextPath
 * found through the selector. The default branch of onClick(View) builds the dialog: it inflates
 * the layout, wires the buttons, attaches a fresh FileAdapter whose rows getView fills, walks up
 * from the field's text to the nearest directory and lists it. Item clicks, the up button and the
 * toggle change currentDir or the toggle state, then reloadList refills the adapter and selectItem
 * or selectFile scrolls to an entry. The browser's OK writes a path back into the field, and the
 * new-folder dialog's OK creates a folder in currentDir. currentDir, adapter and the list views
 * are only set in that default branch, so it must run before any other handler.
 */
package android.ext;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.fix.ListView;
import android.fix.TextView;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.facebook.x32.MTX001.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Directory browser dialog used by {@link PathSelector}.
 */
class FileBrowser implements DialogInterface.OnClickListener, View.OnClickListener, AdapterView.OnItemClickListener {
    // Encoded string table read by the string decoders.
    private static final short[] encodedStrings = {
            325, 1274, 1275, 1275, 1275, 2954, 2954, 2954, 570, 632, 609, 629, 948, 948, 948, 948,
            992, 896, 896, 992, 937, 937, 1005, 934, 934, 1015, 928, 928, 1015, 958, 958, 1896,
            1871, 1863, 1858, 1867, 1866, 1806, 1865, 1867, 1882, 1806, 1863, 1882, 1867, 1859, 1812, 1806,
            1324, 1398, 1402, 1398, 3132, 3185, 3197, 3199, 3132, 3188, 3187, 3185, 3191, 3184, 3197, 3197,
            3193, 3132, 3178, 3105, 3104, 3132, 3167, 3142, 3146, 3106, 3106, 3107, 3132, 3187, 3170, 3170,
            3132, 3192, 3132, 3185, 2921, 2894, 2886, 2883, 2890, 2891, 2831, 2888, 2890, 2907, 2831, 2886,
            2881, 2889, 2880, 2837, 2831, 260, 267, 270, 263, 332, 278, 282, 278, 994, 1246, 1273,
            1265, 1268, 1277, 1276, 1208, 1279, 1277, 1260, 1208, 1233, 1260, 1277, 1269, 1186, 1208
    };
    /**
     * Package-visible list view of the open browser; reloadList, setInfoVisible and the selection
     * helpers all act on it.
     */
    ListView listView;
    private ArrayAdapter<File> adapter;
    /**
     * Mode read from the target field: 0 treats the field's path as a directory and ignores taps
     * on files, 1 has no OK button, and 2 keeps the field's file name when OK is pressed.
     */
    private int pathType;
    final PathSelector selector;
    private ImageView toggleView;
    /**
     * The browser dialog itself; onClick(DialogInterface) compares against it to tell the
     * browser's OK from the new-folder dialog's OK.
     */
    private AlertDialog dialog;
    private android.widget.EditText pathField;
    private TextView titleView;
    /**
     * Text box of the most recent new-folder dialog; it stays null until that dialog has been
     * opened once.
     */
    private android.widget.EditText inputField;
    private int colorPrimary;
    private int colorText;
    private TextView infoView;
    private File currentDir;
    private int colorAccent;

    /**
     * The three row background colors are read once here, and getView picks one of them per entry
     * name.
     */
    FileBrowser(PathSelector selector) {
        this.selector = selector;
        this.colorPrimary = uy.e(R.color.row_primary, 0xff005500);
        this.colorAccent = uy.e(R.color.row_accent, 0xff000055);
        this.colorText = uy.e(R.color.row_text, 0xff005555);
    }

    // Moves to the parent directory, falling back to a fixed root when there is none.
    private void moveToParent() {
        this.currentDir = this.currentDir.getParentFile();
        // getParentFile returns null for the filesystem root and for a single relative name such
        // as plain text typed into the field, so this branch keeps currentDir from ever becoming
        // null.
        if (this.currentDir == null) {
            int key3 = android.a.g.t(android.app.b.x());
            int key1 = android.a.g.t(com.facebook.x32.MTX001.app.a.i());
            int key2 = android.a.g.t(android.b.g.v());
            this.currentDir = new File(android.a.e.h(encodedStrings, 0x1abe23 ^ key1, 0x1ababd ^ key2, 0x1aaad4 ^ key3));
        }
    }

    private void selectItem(int position) {
        // setSelection acts at once, and the posted SelectionRunnable receives the same position
        // and runs later from the list's message queue.
        this.listView.setSelection(position);
        this.listView.post(new SelectionRunnable(this, position));
    }

    // Selects the entry matching the file, or the last entry of the same kind sorting before it.
    private void selectFile(File file, boolean directory) {
        // Both sides are lower-cased with the same locale, so the ordering ignores case.
        int adapterCount = this.adapter.getCount();
        String path = file.getAbsolutePath().toLowerCase(com.facebook.x32.MTX001.app.j.a.y.x());
        int selected = 0;
        // An exact match wins and stops the loop; otherwise the index of the last entry of the
        // same kind whose path sorts before the target is kept. Example: target /a/m with
        // directories /a/b, /a/k and /a/z leaves the index of /a/k, and with no such entry the
        // index stays 0.
        for (int i = 0; i < adapterCount; i++) {
            File item = this.adapter.getItem(i);
            if (file.equals(item)) {
                selected = i;
                break;
            }
            if (directory == PathSelector.isDirectory(item)
                    && path.compareTo(item.getAbsolutePath().toLowerCase(com.facebook.x32.MTX001.app.j.a.y.x())) > 0) {
                selected = i;
            }
        }
        selectItem(selected);
    }

    private void enterDir(String name) {
        // The name comes from an adapter entry's getName, so the new directory is always a child
        // of the old one.
        this.currentDir = new File(this.currentDir, name);
    }

    // The toggle's tag is cleared while it is on.
    private void applyToggleIcon(boolean enabled) {
        // reloadList and the toggle click read this tag, so the tag itself carries the on/off
        // state between clicks.
        this.toggleView.setTag(enabled ? null : this.toggleView);
        this.toggleView.setImageDrawable(android.b.g.w(enabled ? R.drawable.toggle_on : R.drawable.toggle_off));
    }

    private void reloadList() {
        this.titleView.setText(this.currentDir.getAbsolutePath());
        String[] names = PathSelector.listNames(this.currentDir);
        // When the directory cannot be listed, the info text replaces the list and a substitute
        // name array is used so collectFiles still runs.
        setInfoVisible(names == null);
        if (names == null) {
            names = com.facebook.x32.MTX001.app.j.b.q.b();
        }
        boolean toggled = this.toggleView.getTag() == null;
        // The toggle state and pathType are passed to collectFiles, which decides which entries
        // appear and returns them as FileItem objects.
        ArrayList<FileItem> items = PathSelector.collectFiles(this.pathType, this.currentDir, names, null, toggled);
        // Notification is switched off for the adds, so the list refreshes once through
        // notifyDataSetChanged instead of once per entry, and it is switched back on afterwards.
        this.adapter.clear();
        this.adapter.setNotifyOnChange(false);
        for (FileItem item : items) {
            this.adapter.add(item.file);
        }
        this.adapter.notifyDataSetChanged();
        this.adapter.setNotifyOnChange(true);
    }

    private void showNewFolderDialog(String name) {
        // The box is kept in inputField because the OK button hands this dialog to
        // onClick(DialogInterface), which reads the typed name from there.
        EditText text = new EditText(com.facebook.x32.MTX001.app.j.a.v.o());
        this.inputField = text;
        // Pre-filled so that, after a rejected name, the dialog reopens showing what the user
        // typed.
        text.setText(name);
        AlertDialog.Builder builder = android.b.h.j();
        String title = android.a.e.w(R.string.new_folder);
        String path = this.currentDir.getAbsolutePath();
        int key3 = android.a.g.t(android.a.g.o());
        int key1 = android.a.g.t(com.facebook.x32.MTX001.app.j.ax.m());
        int key2 = android.a.g.t(com.facebook.x32.MTX001.e.ab());
        String header = path + android.a.g.k(encodedStrings, 0x1ab6a5 ^ key1, 0x1aaf7f ^ key2, 0x1abed2 ^ key3);
        builder = builder.setTitle(android.b.h.r(title, header));
        builder = builder.setView(com.facebook.x32.MTX001.a.p(text, false));
        builder = builder.setNegativeButton(android.a.e.w(R.string.cancel), null);
        // Cancel has no listener and just closes; OK runs onClick(DialogInterface) with a dialog
        // that is not this.dialog.
        com.facebook.x32.MTX001.app.j.b.q.j(builder.setPositiveButton(android.a.e.w(R.string.ok), this));
    }

    // Shows the info text instead of the list when the directory cannot be listed.
    private void setInfoVisible(boolean visible) {
        this.infoView.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.listView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public View getView(int index, View view, ViewGroup group) {
        // Rows are inflated once and their child views cached in a ViewHolder set as the tag;
        // recycled rows skip the lookups.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(com.facebook.x32.MTX001.app.j.a.v.s(this.selector));
            view = inflater.inflate(R.layout.file_browser_row, null);
            ViewHolder holder = new ViewHolder();
            int key = android.a.g.t(com.facebook.x32.MTX001.app.j.b.p.n());
            int nameId = 0x7f0b7813 ^ key;
            int key1 = android.a.g.t(com.facebook.x32.MTX001.app.b.v());
            holder.name = view.findViewById(nameId ^ key1);
            int key2 = android.a.g.t(android.b.f.o());
            holder.date = view.findViewById(0x7f11ba12 ^ key2);
            int key3 = android.a.g.t(com.facebook.x32.MTX001.app.j.a.v.c());
            int sizeId = 0x7f11ac53 ^ key3;
            int key4 = android.a.g.t(com.facebook.x32.MTX001.h.u());
            holder.size = view.findViewById(sizeId ^ key4);
            int key5 = android.a.g.t(android.b.h.t());
            holder.icon = com.facebook.x32.MTX001.b.h(view.findViewById(0x7f11a714 ^ key5));
            view.setTag(holder);
        }
        File file;
        // The adapter can shrink between layout and drawing; the failure is logged with the index,
        // and a placeholder file under currentDir is used so the row still renders.
        try {
            file = this.adapter.getItem(index);
        } catch (IndexOutOfBoundsException e) {
            int key3 = android.a.g.t(android.app.c.p());
            int key1 = android.a.g.t(android.c.h.g());
            int key2 = android.a.g.t(android.b.e.b());
            com.facebook.x32.MTX001.app.b.f(android.c.k.g(encodedStrings, 0x1aba60 ^ key1, 0x1ab690 ^ key2, 0x1ab1b1 ^ key3) + index, e);
            file = null;
        }
        if (file == null) {
            int key3 = android.a.g.t(com.facebook.x32.MTX001.app.j.b.p.q());
            int key1 = android.a.g.t(com.facebook.x32.MTX001.app.j.a.w.d());
            int key2 = android.a.g.t(android.app.e.w());
            file = new File(this.currentDir, android.a.g.k(encodedStrings, 0x1ac580 ^ key1, 0x1aaf1d ^ key2, 0x1aacb4 ^ key3));
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        String name = file.getName();
        int key3 = android.a.g.t(android.c.i.r());
        int key1 = android.a.g.t(com.facebook.x32.MTX001.app.j.ax.ae());
        int key2 = android.a.g.t(com.facebook.x32.MTX001.app.j.az.q());
        // The name is checked against three strings from the table in turn, and the first match
        // picks the primary, accent or text color. The background is set on every call because a
        // recycled row would otherwise keep the previous entry's color.
        if (android.app.c.j(name, uy.t(encodedStrings, 0x1ab68a ^ key1, 0x1abe66 ^ key2, 0x1abbfd ^ key3))) {
            view.setBackgroundColor(this.colorPrimary);
        } else {
            int key6 = android.a.g.t(android.c.l.p());
            int key4 = android.a.g.t(android.fix.o.p());
            int key5 = android.a.g.t(android.b.h.ah());
            if (android.app.c.j(name, ls.w(encodedStrings, 0x1ac239 ^ key4, 0x1ac54e ^ key5, 0x1aae20 ^ key6))) {
                view.setBackgroundColor(this.colorAccent);
            } else {
                int key9 = android.a.g.t(android.b.e.b());
                int key7 = android.a.g.t(com.facebook.x32.MTX001.app.c.m());
                int key8 = android.a.g.t(com.facebook.x32.MTX001.app.c.r());
                if (android.app.c.j(name, com.facebook.x32.MTX001.app.j.a.w.t(encodedStrings, 0x1ac276 ^ key7, 0x1ab2c4 ^ key8, 0x1aba93 ^ key9))) {
                    view.setBackgroundColor(this.colorText);
                } else {
                    view.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }
        holder.name.setText(name);
        boolean isDir;
        long size;
        long modified;
        // isDirectory, length and lastModified can throw, for example on a permission error; the
        // row then shows a file icon with unknown size and date.
        try {
            isDir = PathSelector.isDirectory(file);
            if (isDir) {
                // A negative size marks a directory, so no size is shown for it.
                size = -1L;
            } else {
                size = file.length();
            }
            modified = file.lastModified();
        } catch (Throwable e) {
            int logKey3 = android.a.g.t(android.b.e.g());
            int logKey1 = android.a.g.t(android.b.h.h());
            int logKey2 = android.a.g.t(android.b.f.y());
            com.facebook.x32.MTX001.app.b.f(com.facebook.x32.MTX001.app.c.d(encodedStrings, 0x1aa756 ^ logKey1, 0x1ac575 ^ logKey2,
                    0x1aa40a ^ logKey3) + file.getAbsolutePath(), e);
            modified = -1L;
            size = -1L;
            isDir = false;
        }
        holder.icon.setImageResource(isDir ? R.drawable.folder : R.drawable.file);
        String sizeText;
        // Any negative size, whether from a directory or a failure, shows the text from
        // android.c.g.aa() instead of a formatted size.
        if (size >= 0L) {
            sizeText = Formatter.formatFileSize(com.facebook.x32.MTX001.app.j.a.v.s(this.selector), size);
        } else {
            sizeText = android.c.g.aa();
        }
        holder.size.setText(sizeText);
        CharSequence dateText;
        // lastModified returns 0 for a missing file or an I/O error, so 0 as well as the -1 set on
        // failure skips the date.
        if (modified > 0L) {
            int dateKey3 = android.a.g.t(android.a.f.r());
            int dateKey1 = android.a.g.t(com.facebook.x32.MTX001.app.j.a.y.c());
            int dateKey2 = android.a.g.t(com.facebook.x32.MTX001.a.ak());
            dateText = DateFormat.format(android.app.b.j(encodedStrings, 0x1ac269 ^ dateKey1, 0x1ac634 ^ dateKey2, 0x1aba08 ^ dateKey3), modified);
        } else {
            dateText = android.c.g.aa();
        }
        holder.date.setText(dateText);
        return view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (dialogInterface == this.dialog) {
            String path = this.currentDir.getAbsolutePath();
            // In mode 2 the file name in the field's current text survives the directory change.
            // Example: field /x/old.txt with currentDir /y gives /y, then a string from the table,
            // then old.txt. An empty name is replaced by a default string from the table.
            if (this.pathType == 2) {
                String name = new File(this.pathField.getText().toString()).getName();
                if (name == null || name.length() == 0) {
                    int key3 = android.a.g.t(com.facebook.x32.MTX001.app.j.a.v.ae());
                    int key1 = android.a.g.t(com.facebook.x32.MTX001.c.i());
                    int key2 = android.a.g.t(android.a.f.f());
                    name = android.b.d.aa(encodedStrings, 0x1abec1 ^ key1, 0x1ac9c8 ^ key2, 0x1ac98e ^ key3);
                }
                int key3 = android.a.g.t(com.facebook.x32.MTX001.app.j.b.q.v());
                int key1 = android.a.g.t(com.facebook.x32.MTX001.app.j.b.n.ac());
                int key2 = android.a.g.t(com.facebook.x32.MTX001.d.m());
                path = path + android.b.d.aa(encodedStrings, 0x1ab64f ^ key1, 0x1ab31f ^ key2, 0x1aabdb ^ key3) + name;
            }
            this.pathField.setText(path);
            return;
        }
        // Reaching here means the new-folder dialog's OK; a null inputField means that dialog was
        // never shown.
        android.widget.EditText text = this.inputField;
        if (text == null) {
            return;
        }
        String name = text.getText().toString().trim();
        // An empty name shows a message and reopens the dialog, since AlertDialog closes on OK.
        if (name.length() <= 0) {
            com.facebook.x32.MTX001.app.j.a.v.f(R.string.invalid_name);
            showNewFolderDialog(name);
            return;
        }
        File file = new File(this.currentDir, name);
        // Existing folders and existing files get different messages, and the dialog reopens with
        // the typed name so it can be edited.
        if (file.exists()) {
            if (PathSelector.isDirectory(file)) {
                com.facebook.x32.MTX001.app.j.a.v.f(R.string.folder_exists);
            } else {
                com.facebook.x32.MTX001.app.j.a.v.f(R.string.file_exists);
            }
            showNewFolderDialog(name);
        } else if (!com.facebook.x32.MTX001.g.e(file)) {
            com.facebook.x32.MTX001.app.j.a.v.f(R.string.invalid_name);
            showNewFolderDialog(name);
        } else {
            android.app.c.ac(name, Log.INFO);
            // Reloading shows the new folder; the selection is left where it is.
            reloadList();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_folder_button:
                showNewFolderDialog(android.c.g.aa());
                break;
            case R.id.toggle_button: {
                // A non-null tag means the toggle is currently off, so this click turns it on. The
                // new state is stored in PathSelector.toggleState so the next browser opens the
                // same way.
                boolean toggled = this.toggleView.getTag() != null;
                PathSelector.toggleState = toggled;
                applyToggleIcon(toggled);
                reloadList();
                selectItem(0);
                break;
            }
            case R.id.up_button: {
                // The old directory is kept so that, after moving up, the list scrolls to its
                // entry.
                File file = this.currentDir;
                moveToParent();
                reloadList();
                selectFile(file, true);
                break;
            }
            default: {
                // Any other clicked view opens the browser, but only when the selector's target is
                // an EditTextPath; otherwise nothing happens.
                Object target = com.facebook.x32.MTX001.app.j.a.w.k(this.selector);
                if (!(target instanceof EditTextPath)) {
                    break;
                }
                EditTextPath editTextPath = (EditTextPath) target;
                this.pathField = editTextPath;
                View content = com.facebook.x32.MTX001.app.a.p(R.layout.file_browser, null);
                int key = android.a.g.t(com.facebook.x32.MTX001.app.j.a.x.d());
                this.titleView = content.findViewById(0x7f11ab4e ^ key);
                int key1 = android.a.g.t(com.facebook.x32.MTX001.a.ag());
                com.facebook.x32.MTX001.b.h(content.findViewById(0x7f11b30e ^ key1)).setOnClickListener(this);
                int key2 = android.a.g.t(com.facebook.x32.MTX001.app.c.r());
                com.facebook.x32.MTX001.b.h(this.toggleView = content.findViewById(0x7f11b2b1 ^ key2)).setOnClickListener(this);
                // The icon and tag follow the state saved from the last toggle click, and
                // reloadList reads that tag.
                applyToggleIcon(PathSelector.toggleState);
                int key3 = android.a.g.t(android.a.f.x());
                int buttonId = 0x7f0b19e9 ^ key3;
                int key4 = android.a.g.t(android.app.a.l());
                com.facebook.x32.MTX001.b.h(content.findViewById(buttonId ^ key4)).setOnClickListener(this);
                int key5 = android.a.g.t(com.facebook.x32.MTX001.app.j.a.x.m());
                int infoId = 0x7f0b710f ^ key5;
                int key6 = android.a.g.t(android.c.i.d());
                this.infoView = content.findViewById(infoId ^ key6);
                int key7 = android.a.g.t(android.c.j.l());
                ListView list = content.findViewById(0x7f11c27d ^ key7);
                this.listView = list;
                // A fresh adapter is created on every open, so nothing from an earlier browser is
                // reused.
                list.setAdapter(this.adapter = new FileAdapter(this, com.facebook.x32.MTX001.app.j.a.v.s(this.selector),
                        new ArrayList<>()));
                list.setOnItemClickListener(this);
                this.pathType = com.facebook.x32.MTX001.app.j.a.v.r(editTextPath);
                // file keeps the field's original text while currentDir walks up to the nearest
                // existing directory, so selectFile can highlight that entry or its nearest
                // sibling.
                File file = this.currentDir = new File(editTextPath.getText().toString());
                while (!PathSelector.isDirectory(this.currentDir)) {
                    moveToParent();
                }
                reloadList();
                selectFile(file, this.pathType == 0);
                AlertDialog.Builder builder = android.b.h.j().setView(content);
                builder = builder.setNegativeButton(android.a.e.w(R.string.cancel), null);
                // In mode 1 there is no OK, and a path is chosen only by tapping a file in
                // onItemClick.
                if (this.pathType != 1) {
                    builder.setPositiveButton(android.a.e.w(R.string.ok), this);
                }
                // The dialog is stored so onClick(DialogInterface) can recognize its OK button.
                com.facebook.x32.MTX001.app.j.ax.y(this.dialog = com.facebook.x32.MTX001.app.a.v(builder));
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions outside the adapter, such as a click arriving after the list was refilled, are
        // ignored.
        if (position < 0) {
            return;
        }
        if (position >= this.adapter.getCount()) {
            return;
        }
        File file;
        try {
            file = this.adapter.getItem(position);
        } catch (Exception e) {
            int key3 = android.a.g.t(android.app.a.l());
            int key1 = android.a.g.t(com.facebook.x32.MTX001.app.d.i());
            int key2 = android.a.g.t(com.facebook.x32.MTX001.c.s());
            com.facebook.x32.MTX001.app.b.f(com.facebook.x32.MTX001.app.c.d(encodedStrings, 0x1ab355 ^ key1, 0x6f4 ^ key2, 0x1aab84 ^ key3) + position, e);
            return;
        }
        if (file == null) {
            return;
        }
        // Tapping a directory opens it and scrolls to the top. Tapping a file fills the field and
        // closes the browser, except in mode 0, where file taps do nothing.
        if (PathSelector.isDirectory(file)) {
            enterDir(file.getName());
            reloadList();
            selectItem(0);
        } else if (this.pathType != 0) {
            this.pathField.setText(file.getAbsolutePath());
            this.dialog.dismiss();
        }
    }
}
