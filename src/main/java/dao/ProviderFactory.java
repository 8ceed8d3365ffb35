/*
 * A Room insertion adapter whose kind picks the table. createQuery returns the INSERT for that
 * table, and bind fills its placeholders from one entity, so the two methods must agree on kind.
 * Any kind other than 8 takes the readanchor path. INSERT OR ABORT makes a conflicting row fail
 * the statement instead of replacing the existing one.
 */
package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.models.CollectionEntity;
import app.models.ReadAnchor;

/**
 * Inserts rows of PubuDatabase. Kind 8 inserts a CollectionEntity into collections, kind 9 a
 * ReadAnchor into readanchor (an id of 0 lets the database number the row).
 */
public final class ProviderFactory extends EntityInsertionAdapter {
    public final int kind;

    public ProviderFactory(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected final String createQuery() {
        if (this.kind == 8) {
            return "INSERT OR ABORT INTO `collections` (`id`,`userId`,`largeCoverImageUrl`,`productId`,`keywords`,`price`,`paperBookPrice`,`author`,`coverImageUrl`,`title`,`magazineId`,`type`,`categoryId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
        // nullif(?, 0) turns a bound id of 0 into NULL so the database numbers the row. For
        // example, id 0 is inserted under a new number, while id 5 is inserted as 5.
        return "INSERT OR ABORT INTO `readanchor` (`id`,`publication`,`href`) VALUES (nullif(?, 0),?,?)";
    }

    @Override
    protected final void bind(SupportSQLiteStatement statement, Object obj) {
        if (this.kind == 8) {
            CollectionEntity entity = (CollectionEntity) obj;
            if (entity.id == null) {
                statement.bindNull(1);
            } else {
                statement.bindLong(1, entity.id);
            }
            // The twelve string columns follow id in the query's column order, so values[i] binds
            // to placeholder i + 2 (userId to 2, categoryId to 13).
            String[] values = {entity.userId, entity.largeCoverImageUrl, entity.productId, entity.keywords, entity.price,
                    entity.paperBookPrice, entity.author, entity.coverImageUrl, entity.title, entity.magazineId, entity.type, entity.categoryId};
            for (int i = 0; i < values.length; i++) {
                if (values[i] == null) {
                    statement.bindNull(i + 2);
                } else {
                    statement.bindString(i + 2, values[i]);
                }
            }
        } else {
            ReadAnchor anchor = (ReadAnchor) obj;
            statement.bindLong(1, anchor.id);
            statement.bindString(2, anchor.publication);
            statement.bindString(3, anchor.href);
        }
    }
}
