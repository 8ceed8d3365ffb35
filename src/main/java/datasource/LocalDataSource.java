package datasource;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.account2.LoginManager;
import app.dao.MessageQuery;
import app.models.PushMessage;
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
        String userEmail = LoginManager.getInstance().getAccountName();
        this.notifications = database.getInvalidationTracker().createLiveData(new String[]{"notifications"},
                new MessageQuery(dao, forUser("SELECT * from notifications WHERE `userEmail` = ? ORDER BY postedAt DESC", userEmail), 0));
        this.latestNotifications = database.getInvalidationTracker().createLiveData(new String[]{"notifications"},
                new MessageQuery(dao, forUser("SELECT * from notifications WHERE `userEmail` = ? AND `seen` = 0 ORDER BY postedAt DESC", userEmail), 1));
    }

    /**
     * Stores the message, replacing the row with the same messageId. Columns pair with fields as
     * MessageQuery reads them back (userEmail from userId, title from origin, content from payload,
     * imageUrl from sourceTag, postedAt from timestamp, seen from flagged).
     */
    public void insert(PushMessage m) {
        ((RoomDatabase) dao.first).getOpenHelper().getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO `notifications` (`messageId`,`userEmail`,`title`,`content`,`imageUrl`,`pushType`,`notificationType`,`productType`,`stat`,`productIdType`,`badge`,`newsId`,`productId`,`publisherId`,`keywords`,`url`,`channelId`,`channelPage`,`publisherName`,`publisherTemplateId`,`digestId`,`postedAt`,`seen`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{m.messageId, m.userId, m.origin, m.payload, m.sourceTag, m.pushType, m.notificationType, m.productType, m.stat, m.productIdType, m.badge, m.newsId, m.productId, m.publisherId, m.keywords, m.url, m.channelId, m.channelPage, m.publisherName, m.publisherTemplateId, m.digestId, m.timestamp, m.flagged ? 1 : 0});
        ((RoomDatabase) dao.first).getInvalidationTracker().refreshVersionsAsync();
    }

    /** Deletes the user's notifications about one product. */
    public void deleteBook(String productId, String userEmail) {
        ((RoomDatabase) dao.first).getOpenHelper().getWritableDatabase().execSQL(
                "DELETE FROM `notifications` WHERE `productId` = ? AND `userEmail` = ?", new Object[]{productId, userEmail});
        ((RoomDatabase) dao.first).getInvalidationTracker().refreshVersionsAsync();
    }

    /** Deletes one of the user's notifications. */
    public void deleteMessage(String messageId, String userEmail) {
        ((RoomDatabase) dao.first).getOpenHelper().getWritableDatabase().execSQL(
                "DELETE FROM `notifications` WHERE `messageId` = ? AND `userEmail` = ?", new Object[]{messageId, userEmail});
        // written past Room, so its lists are told the table changed
        ((RoomDatabase) dao.first).getInvalidationTracker().refreshVersionsAsync();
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
