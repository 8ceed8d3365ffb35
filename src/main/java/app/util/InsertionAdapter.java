/*
 * Supplies the SQL and the binding that Room's EntityInsertionAdapter uses, and switches both on
 * kind so that one class serves two tables. Room prepares the statement from createQuery and then
 * calls bind for each object it inserts. Both methods must therefore agree on kind, because the
 * placeholders are filled by position and the object is cast to the type that kind selects.
 */
package app.util;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.impl.model.Dependency;
import androidx.work.impl.model.WorkTag;

/**
 * Inserts rows of WorkManager's database, skipping one already there. Kind 0 inserts a Dependency,
 * kind 6 a WorkTag.
 */
public final class InsertionAdapter extends EntityInsertionAdapter {
    public final int kind;

    public InsertionAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        // Only kind 6 selects the WorkTag query; any other kind, not just 0, gets the Dependency
        // query.
        if (kind == 6) {
            return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
        }
        return "INSERT OR IGNORE INTO `Dependency` (`work_spec_id`,`prerequisite_id`) VALUES (?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object obj) {
        if (kind == 6) {
            WorkTag workTag = (WorkTag) obj;
            // A null field is bound as SQL NULL explicitly instead of being passed to bindString.
            if (workTag.getTag() == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, workTag.getTag());
            }
            if (workTag.getWorkSpecId() == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, workTag.getWorkSpecId());
            }
            return;
        }
        // Every kind except 6 arrives here, so the object must be a Dependency or the cast throws
        // ClassCastException.
        Dependency dependency = (Dependency) obj;
        if (dependency.getWorkSpecId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, dependency.getWorkSpecId());
        }
        if (dependency.getPrerequisiteId() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, dependency.getPrerequisiteId());
        }
    }
}
