/*
 * Deletes the signed-in user's entry for one product through a shared Room delete statement, then
 * logs a remove_from_cart analytics event. invoke copies the lambda through create and runs
 * invokeSuspend directly, so the whole body completes without suspending. When the item has no
 * product id, nothing happens at all.
 */
package app.cart;

import android.content.Context;
import android.os.Bundle;

import app.account2.LoginManager;
import app.analytics2.AnalyticsTracker;
import app.dao.CollectionDao;
import androidx.room.RoomDatabase;
import app.models.CollectionEntity;
import app.licenses.CompositeHandler;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.caldenor.db.PubuDatabase_Impl;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class RemoveFromCartAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CollectionEntity cartItem;
    public final ContentViewModel viewModel;
    public final Context context;

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ContentViewModel viewModel = this.viewModel;
        Context context = this.context;
        return new RemoveFromCartAction(this.cartItem, context, completion, viewModel);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        RemoveFromCartAction action = (RemoveFromCartAction) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        String productId = this.cartItem.productId;
        // A null product id skips both the delete and the analytics event, because there is
        // nothing to bind to the second placeholder.
        if (productId != null) {
            CompositeHandler repository = this.viewModel.repository;
            String userId = LoginManager.getInstance().userState.userId;
            CollectionDao dao = (CollectionDao) repository.target;
            RoomDatabase database = (PubuDatabase_Impl) dao.database;
            // Room's check throws on the main thread, so callers must launch this on a background
            // dispatcher.
            database.assertNotMainThread();
            // deletes the signed-in user's entry for this product
            SharedSQLiteStatement deleteStatement = (SharedSQLiteStatement) dao.deleteStatement;
            SupportSQLiteStatement statement = deleteStatement.acquire();
            // The user id goes to placeholder 1 and the product id to placeholder 2 of the
            // acquired statement.
            statement.bindString(1, userId);
            statement.bindString(2, productId);
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                // Both calls sit in finally. The transaction rolls back if the delete failed, and
                // the statement is always handed back so later deletes can acquire it.
                database.endTransaction();
                deleteStatement.release(statement);
            }

            // Analytics uses the productId captured above and the item's own price; a null context
            // skips only this event.
            if (this.context != null) {
                String price = this.cartItem.price;
                double value;
                if (price != null) {
                    // A null price yields 0.0. A price such as "250" yields 250.0 for both the
                    // item price and the event value. Non-numeric text throws here, after the
                    // delete has already committed.
                    value = Double.parseDouble(price);
                } else {
                    value = 0.0D;
                }

                Bundle item = new Bundle();
                item.putDouble("price", value);
                item.putString("item_id", productId);
                item.putString("item_name", this.cartItem.title);
                item.putInt("quantity", 1);
                AnalyticsTracker.putCategories(item, this.cartItem.categoryId);
                Bundle params = new Bundle();
                params.putBundle("items", item);
                params.putString("currency", "TWD");
                params.putDouble("value", value);
                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this.context);
                analytics.logEvent("remove_from_cart", params);
            }
        }

        return Unit.INSTANCE;
    }

    public RemoveFromCartAction(CollectionEntity cartItem, Context context, Continuation completion, ContentViewModel viewModel) {
        super(2, completion);
        this.cartItem = cartItem;
        this.viewModel = viewModel;
        this.context = context;
    }
}
