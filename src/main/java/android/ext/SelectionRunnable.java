package android.ext;

/**
 * Selects a row of the browser's list once the list is laid out.
 */
class SelectionRunnable implements Runnable {
    private final FileBrowser browser;
    private final int position;

    SelectionRunnable(FileBrowser browser, int position) {
        this.browser = browser;
        this.position = position;
    }

    @Override
    public void run() {
        // listView must be set by the time this runs; position is not range-checked here.
        browser.listView.setSelection(position);
    }
}
