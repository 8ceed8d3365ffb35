package rows;

import android.database.Cursor;

/** Told of each row of a query, the cursor standing on it. */
public interface RowCallback {
    void onRow(Cursor cursor);
}
