/*
 * A Room delete adapter. createQuery gives one statement with a single placeholder, and bind fills
 * that placeholder from each entity passed in. Both methods give the same result whatever kind
 * holds.
 */
package dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.models.CollectionEntity;

/**
 * Kind 23: deletes a CollectionEntity from collections by its id.
 */
public final class CallbackFactory extends EntityDeletionOrUpdateAdapter {
    public final int kind;

    public CallbackFactory(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected final String createQuery() {
        return "DELETE FROM `collections` WHERE `id` = ?";
    }

    @Override
    protected final void bind(SupportSQLiteStatement statement, Object obj) {
        CollectionEntity entity = (CollectionEntity) obj;
        // A null id binds SQL NULL. Since `id` = NULL is never true, such an entity deletes no
        // row.
        if (entity.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, entity.id);
        }
    }
}
