/*
 * Concrete Room database built on the abstract one: it creates the SQLite open helper, registers
 * the notifications, collections and readanchor tables for change tracking, empties them on
 * request and builds each DAO lazily. Each DAO getter uses double-checked locking on a volatile
 * field, so one instance per database is created and later calls skip the lock. The schema
 * callback given to the open helper calls back into onDatabaseOpened once the database is open.
 */
package com.caldenor.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import kotlin.jvm.internal.Intrinsics;
import app.dao.CollectionDao;
import dao.CallbackFactory;
import app.util.CartCipherHolder;
import dao.ProviderFactory;
import app.framework.CategoryRepository;

import java.util.HashMap;

import schema.SchemaCallback;

public final class PubuDatabase_Impl extends PubuDatabase {
    public volatile CartCipherHolder _collectionDao;
    public volatile CollectionDao _notificationDao;
    public volatile CategoryRepository _readAnchorDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The two hash strings are Room's identity and legacy hashes, compared with the ones
        // stored in an existing database to detect a schema mismatch.
        RoomOpenHelper schemaOpenHelper = new RoomOpenHelper(databaseConfiguration, new SchemaCallback(this), "9d527c28d8cb84a61bfef1b71fb35555", "2261b4f9991ef1d05a8f6232efbb8289");
        Context context = databaseConfiguration.context;
        Intrinsics.checkNotNullParameter(context, "context");
        // The context is checked for null first; the configured factory then builds the real
        // helper, with both optional flags left false.
        SupportSQLiteOpenHelper.Configuration openHelperConfig = new SupportSQLiteOpenHelper.Configuration(context, databaseConfiguration.name, schemaOpenHelper, false, false);
        return databaseConfiguration.sqliteOpenHelperFactory.create(openHelperConfig);
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty: there are no shadow tables and no views, so only the three named
        // tables are observed.
        HashMap map = new HashMap(0);
        HashMap map2 = new HashMap(0);
        return new InvalidationTracker(this, map, map2, "notifications", "collections", "readanchor");
    }

    /**
     * Called by the schema callback when the database opens: the open database is kept and the
     * invalidation tracker is set up on it.
     */
    public final void onDatabaseOpened(SupportSQLiteDatabase db) {
        this.mDatabase = db;
        internalInitInvalidationTracker(db);
    }

    @Override
    public final void clearAllTables() {
        // Fails fast when called on the main thread; the deletes below run synchronously on the
        // writable database.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // All three deletes share one transaction, so either every table is emptied or, if a
        // delete throws, none are.
        beginTransaction();
        try {
            db.execSQL("DELETE FROM `notifications`");
            db.execSQL("DELETE FROM `collections`");
            db.execSQL("DELETE FROM `readanchor`");
            setTransactionSuccessful();
        } finally {
            // Runs even when a delete throws; without the success mark the transaction is rolled
            // back.
            endTransaction();
        }
    }

    @Override
    public final CollectionDao notificationDao() {
        CollectionDao audioPlayerHolder;
        // Fast path without locking once the DAO exists; the volatile field makes the published
        // instance visible to other threads.
        if (this._notificationDao != null) {
            return this._notificationDao;
        }
        synchronized (this) {
            // Checked again under the lock because another thread may have created the DAO between
            // the first check and entering the block.
            if (this._notificationDao == null) {
                this._notificationDao = new CollectionDao(this);
            }
            audioPlayerHolder = this._notificationDao;
        }
        return audioPlayerHolder;
    }

    @Override
    public final CartCipherHolder collectionDao() {
        CartCipherHolder cartCipherHolder;
        if (this._collectionDao != null) {
            return this._collectionDao;
        }
        synchronized (this) {
            if (this._collectionDao == null) {
                CartCipherHolder cartCipherHolder2 = new CartCipherHolder();
                cartCipherHolder2.first = this;
                cartCipherHolder2.second = new ProviderFactory(this, 8);
                cartCipherHolder2.third = new CallbackFactory(this, 23);
                // Assigned only after all three parts are set, so a thread on the fast path never
                // sees a half-filled holder.
                this._collectionDao = cartCipherHolder2;
            }
            cartCipherHolder = this._collectionDao;
        }
        return cartCipherHolder;
    }

    @Override
    public final CategoryRepository readAnchorDao() {
        CategoryRepository categoryRepository;
        if (this._readAnchorDao != null) {
            return this._readAnchorDao;
        }
        synchronized (this) {
            if (this._readAnchorDao == null) {
                CategoryRepository categoryRepository2 = new CategoryRepository();
                categoryRepository2.primary = this;
                categoryRepository2.secondary = new ProviderFactory(this, 9);
                // Published only after both parts are set, for the same reason as in
                // collectionDao.
                this._readAnchorDao = categoryRepository2;
            }
            categoryRepository = this._readAnchorDao;
        }
        return categoryRepository;
    }
}
