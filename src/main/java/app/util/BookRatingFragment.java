package app.util;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/** A reusable statement of WorkManager's database. Kind 20 deletes the tags of one work spec. */
public final class BookRatingFragment extends SharedSQLiteStatement {
    public final int kind;

    public BookRatingFragment(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM worktag WHERE work_spec_id=?";
    }
}
