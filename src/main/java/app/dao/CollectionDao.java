package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import dao.ProviderFactory;

/**
 * Room access to the collections table of PubuDatabase (its notificationDao()): the database,
 * the insert adapter (insertAdapter and insertionAdapter name the same one), the statement that
 * clears a user's rows and the one that deletes a user's row for one product.
 */
public final class CollectionDao {
    public final RoomDatabase database;
    public final ProviderFactory insertAdapter;
    public final ProviderFactory insertionAdapter;
    public final SharedSQLiteStatement clearStatement;
    public final SharedSQLiteStatement deleteStatement;

    public CollectionDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new ProviderFactory(database, 8);
        this.insertionAdapter = insertAdapter;
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM collections WHERE `userId` = ?";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM collections WHERE `userId` = ? AND `productId` = ?";
            }
        };
    }
}
