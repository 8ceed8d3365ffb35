/*
 * Saves a cart item as a wishlist row for the signed-in user, then logs an add_to_wishlist
 * analytics event. invoke builds a fresh copy through create and runs invokeSuspend at once. The
 * body never suspends, so it finishes in one pass on the calling thread. The database write
 * commits before any analytics work starts.
 */
package app.cart;

import android.content.Context;
import android.os.Bundle;

import app.account2.LoginManager;
import app.analytics2.AnalyticsTracker;
import androidx.room.RoomDatabase;
import app.licenses.CompositeHandler;
import app.models.CollectionEntity;
import app.dao.CollectionDao;
import androidx.room.EntityInsertionAdapter;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.caldenor.db.PubuDatabase_Impl;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class AddToWishlistAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContentViewModel viewModel;
    public final CollectionEntity cartItem;
    public final Context context;

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new AddToWishlistAction(this.cartItem, this.context, completion, this.viewModel);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        AddToWishlistAction action = (AddToWishlistAction) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CompositeHandler repository = this.viewModel.repository;
        CollectionEntity item = this.cartItem;
        // This sets the current login's user id on the passed entity itself, so the caller's
        // object also changes before it is inserted.
        item.userId = LoginManager.getInstance().userState.userId;
        CollectionDao dao = (CollectionDao) repository.target;
        RoomDatabase database = (PubuDatabase_Impl) dao.database;
        // Room throws here when called on the main thread, so this coroutine must run on a
        // background dispatcher.
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            ((EntityInsertionAdapter) dao.insertionAdapter).insert(item);
            database.setTransactionSuccessful();
        } finally {
            // endTransaction in finally rolls back unless setTransactionSuccessful ran, so a
            // failed insert leaves nothing written.
            database.endTransaction();
        }

        // A null context skips only the analytics event; the row is already committed.
        if (this.context != null) {
            String price = item.price;
            double value;
            if (price != null) {
                // For example, the price "120" gives 120.0 for both the item price and the event
                // value. A non-numeric price throws NumberFormatException here, after the insert.
                value = Double.parseDouble(price);
            } else {
                value = 0.0D;
            }

            Bundle itemParams = new Bundle();
            itemParams.putDouble("price", value);
            itemParams.putString("item_id", item.productId);
            itemParams.putString("item_name", item.title);
            itemParams.putInt("quantity", 1);
            AnalyticsTracker.putCategories(itemParams, item.categoryId);
            Bundle params = new Bundle();
            params.putBundle("items", itemParams);
            params.putString("currency", "TWD");
            params.putDouble("value", value);
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this.context);
            analytics.logEvent("add_to_wishlist", params);
        }

        return Unit.INSTANCE;
    }

    public AddToWishlistAction(CollectionEntity cartItem, Context context, Continuation completion, ContentViewModel viewModel) {
        super(2, completion);
        this.viewModel = viewModel;
        this.cartItem = cartItem;
        this.context = context;
    }
}
