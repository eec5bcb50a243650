/*
 * Hands every row request to the FileBrowser it was built with, so the browser decides how each
 * file row looks while this adapter only holds the list of files.
 */
package android.ext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.List;

/**
 * The browser's list adapter: FileBrowser makes each row.
 */
class FileAdapter extends ArrayAdapter<File> {
    private final FileBrowser browser;

    FileAdapter(FileBrowser browser, Context context, List<File> files) {
        super(context, files);
        this.browser = browser;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return browser.getView(position, view, parent);
    }
}
