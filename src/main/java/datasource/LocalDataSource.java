package datasource;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.account2.LoginManager;
import app.dao.MessageQuery;
import app.util.CartCipherHolder;

/**
 * The signed-in user's notifications, newest first, and the ones not seen yet. Both lists follow
 * the notifications table as it changes.
 */
public final class LocalDataSource {
    public final CartCipherHolder dao;
    public final LiveData notifications;
    public final LiveData latestNotifications;

    public LocalDataSource(CartCipherHolder dao) {
        this.dao = dao;
        RoomDatabase database = (RoomDatabase) dao.first;
        String userEmail = LoginManager.getInstance().getUserEmail();
        this.notifications = database.getInvalidationTracker().createLiveData(new String[]{"notifications"},
                new MessageQuery(dao, forUser("SELECT * from notifications WHERE `userEmail` = ? ORDER BY postedAt DESC", userEmail), 0));
        this.latestNotifications = database.getInvalidationTracker().createLiveData(new String[]{"notifications"},
                new MessageQuery(dao, forUser("SELECT * from notifications WHERE `userEmail` = ? AND `seen` = 0 ORDER BY postedAt DESC", userEmail), 1));
    }

    private static RoomSQLiteQuery forUser(String sql, String userEmail) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        // A missing email binds NULL, which matches no row.
        if (userEmail == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, userEmail);
        }
        return query;
    }
}
