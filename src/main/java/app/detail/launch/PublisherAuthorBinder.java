/*
 * A four-argument function that either binds publisher and author links or builds a database
 * cursor, depending on kind. Kinds 0 and 1 run identical code: they take the activity from the
 * CartCipherHolder target, build localized labels and pass each text and view to
 * PrisaRiaHelper.bindDarkTrackLink. Other kinds treat the target as a SupportSQLiteQuery, bind its
 * arguments into the framework query, then wrap that query in an SQLiteCursor. The target's type
 * must match the kind, or the cast throws ClassCastException.
 */
package app.detail.launch;

import android.app.Activity;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteQuery;
import android.widget.TextView;

import app.util.CartCipherHolder;

import com.caldenor.library.R;

import app.support.TextHelper;

import kotlin.Unit;

import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Lambda;

import androidx.sqlite.db.SupportSQLiteQuery;

import androidx.sqlite.db.framework.FrameworkSQLiteProgram;

import app.text.PrisaRiaHelper;

/**
 * Kinds 0 and 1 bind the publisher and author links; any other kind builds a cursor after binding the query.
 */
public final class PublisherAuthorBinder extends Lambda implements Function4 {
    public final int kind;

    public final Object target;

    /**
     * For kinds 0 and 1, holder is a CartCipherHolder; for any other kind it is a SupportSQLiteQuery.
     * super(4) declares four arguments.
     */
    public PublisherAuthorBinder(Object holder, int kind) {
        super(4);
        this.kind = kind;
        target = holder;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third, Object fourth) {
        // For kinds 0 and 1 the arguments are publisher view, publisher text, author view and
        // author text, in that order.
        switch (kind) {
            case 0:
                TextView tvPublisher = (TextView) first;
                String tvPublisherStr = (String) second;
                TextView tvAuthor = (TextView) third;
                String tvAuthorStr = (String) fourth;
                CartCipherHolder binder = (CartCipherHolder) target;
                // second must be an Activity, or the cast throws. It is passed as both context
                // arguments of bindDarkTrackLink.
                Activity activity = (Activity) binder.second;
                // The publisher label is the press string followed by the colon string; the author
                // label below gets no colon appended.
                String publisherLabel = TextHelper.stripSpacesForLocale(activity.getString(R.string.BookDetailPress) + activity.getString(R.string.colon));
                PrisaRiaHelper.bindDarkTrackLink(activity, activity, tvPublisherStr, tvPublisher, publisherLabel);
                String authorLabel = TextHelper.stripSpacesForLocale(activity.getString(R.string.author));
                PrisaRiaHelper.bindDarkTrackLink(activity, activity, tvAuthorStr, tvAuthor, authorLabel);
                return Unit.INSTANCE;
            case 1:
                TextView tvPublisher0 = (TextView) first;
                String tvPublisherStr0 = (String) second;
                TextView tvAuthor0 = (TextView) third;
                String tvAuthorStr0 = (String) fourth;
                CartCipherHolder binder0 = (CartCipherHolder) target;
                Activity activity0 = (Activity) binder0.second;
                String publisherLabel0 = TextHelper.stripSpacesForLocale(activity0.getString(R.string.BookDetailPress) + activity0.getString(R.string.colon));
                PrisaRiaHelper.bindDarkTrackLink(activity0, activity0, tvPublisherStr0, tvPublisher0, publisherLabel0);
                String authorLabel0 = TextHelper.stripSpacesForLocale(activity0.getString(R.string.author));
                PrisaRiaHelper.bindDarkTrackLink(activity0, activity0, tvAuthorStr0, tvAuthor0, authorLabel0);
                return Unit.INSTANCE;
            default:
                // The first argument is ignored here; the other three match the driver, edit table
                // and query that SQLiteDatabase.CursorFactory.newCursor receives.
                SQLiteCursorDriver driver = (SQLiteCursorDriver) second;
                String editTable = (String) third;
                SQLiteQuery eachQuery = (SQLiteQuery) fourth;
                ((SupportSQLiteQuery) target).bindTo(new FrameworkSQLiteProgram(eachQuery));
                // The query's arguments are bound just above, before this constructor, so they are
                // in place when the cursor runs the query.
                return new SQLiteCursor(driver, editTable, eachQuery);
        }
    }
}
