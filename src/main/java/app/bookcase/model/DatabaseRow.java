package app.bookcase.model;

import android.database.Cursor;

import java.io.Serializable;

/** Record read from a database cursor row. */
public final class DatabaseRow implements Serializable {

    /**
     * Fields are filled only from columns 0, 2, 3, 4, 5, 7 and 8.
     */
    public int id;
    public int folderId;
    public int sortOrder;
    public String title;
    public String coverPath;
    public int pageCount;
    public int flags;

    /**
     * Load this record from the specified cursor.
     *
     * @param cursor
     *            the cursor (never {@code null})
     */
    public final void loadFromCursor(final Cursor cursor) {
        // Each numeric column maps null to 0 and otherwise goes through Integer.parseInt, so a
        // non-numeric value throws NumberFormatException out of this method.
        id = cursor.getString(0) == null ? 0 : Integer.parseInt(cursor.getString(0));

        // Column 1 is parsed but its value is not kept
        final String str = cursor.getString(1) != null && !cursor.getString(1).isEmpty()
                ? cursor.getString(1)
                : null;
        if (str != null) {
            Integer.parseInt(str);
        }

        folderId = cursor.getString(2) == null ? 0
                : Integer.parseInt(cursor.getString(2));

        sortOrder = cursor.getString(3) == null ? 0
                : Integer.parseInt(cursor.getString(3));

        // Text columns map null to an empty string, so title and coverPath are never null after
        // loading.
        title = cursor.getString(4) == null ? "" : cursor.getString(4);

        coverPath = cursor.getString(5) != null ? cursor.getString(5) : "";

        // Column 6 is read but its value is not kept
        final String str2 = cursor.getString(6) != null
                ? cursor.getString(6)
                : null;
        if (str2 != null) {
            cursor.getString(6);
        }

        pageCount = cursor.getString(7) == null ? 0
                : Integer.parseInt(cursor.getString(7));

        flags = cursor.getString(8) != null ? Integer.parseInt(cursor.getString(8)) : 0;
    }
}
