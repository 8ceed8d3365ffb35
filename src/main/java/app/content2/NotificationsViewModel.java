/*
 * Exposes notification lists to the UI as LiveData. The constructor wires a LocalDataSource to the
 * shared database and republishes its two ready-made streams. queryNotifications builds a
 * filtered, sorted query for the current account and returns a LiveData that Room re-runs when the
 * notifications table is invalidated.
 */
package app.content2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.util.CartCipherHolder;

import androidx.room.RoomSQLiteQuery;
import androidx.lifecycle.LiveData;

import app.account2.LoginManager;

import kotlin.jvm.internal.Intrinsics;

import app.dao.MessageQuery;

import com.caldenor.db.PubuDatabase;
import com.caldenor.db.PubuDatabase_Impl;

import datasource.LocalDataSource;

public final class NotificationsViewModel extends AndroidViewModel {
    public final LocalDataSource repository;
    public final LiveData notifications;
    public final LiveData latestNotifications;

    public NotificationsViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        // Every query reads from the notification table of the shared database instance, through the
        // CartCipherHolder dao that the queries below work on.
        this.repository = new LocalDataSource(PubuDatabase.converters.getInstance(application).collectionDao());
        this.notifications = (LiveData) this.repository.notifications;
        this.latestNotifications = (LiveData) this.repository.latestNotifications;
    }

    public final LiveData queryNotifications(String str, boolean descending) {
        Intrinsics.checkNotNullParameter(str, "key");
        LocalDataSource localDataSource = this.repository;
        String userEmail = LoginManager.getInstance().getAccountName();
        CartCipherHolder dao = (CartCipherHolder) localDataSource.dao;
        dao.getClass();
        // A row matches when its title contains the key anywhere and it belongs to the account.
        // The two CASE terms let one statement sort either way: with flag 1 only the DESC term is
        // non-null, and with flag 0 only the ASC term is.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from notifications WHERE `title` like '%' || ? || '%' AND `userEmail` = ?\n            ORDER BY \n            CASE WHEN ? = 1 THEN postedAt END DESC, \n            CASE WHEN ? = 0 THEN postedAt END ASC", 4);
        query.bindString(1, str);
        // With no account name, NULL is bound. An SQL equality with NULL is never true, so the
        // query then returns no rows.
        if (userEmail == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, userEmail);
        }
        long sortFlag = descending ? 1 : 0;
        // The same flag must go to both placeholders 3 and 4, or the two CASE terms would
        // contradict each other.
        query.bindLong(3, sortFlag);
        query.bindLong(4, sortFlag);
        // Observers receive fresh results each time the notifications table changes, without
        // calling this method again.
        return ((PubuDatabase_Impl) dao.first).getInvalidationTracker().createLiveData(new String[]{"notifications"}, new MessageQuery(dao, query, 2));
    }
}
