package android.ext;

import java.io.File;

/**
 * A listed entry: folders sort first, then all by name ignoring case.
 */
class FileItem implements Comparable<FileItem> {
    final File file;
    final boolean directory;

    FileItem(File file, boolean directory) {
        this.file = file;
        this.directory = directory;
    }

    @Override
    public int compareTo(FileItem other) {
        if (directory != other.directory) {
            // A folder sorts before a file whatever their names; two entries of the same kind fall
            // through to the name.
            return directory ? -1 : 1;
        }
        // Names that differ only in case compare equal, and the stable sort keeps their listing
        // order.
        return file.getName().compareToIgnoreCase(other.file.getName());
    }
}
