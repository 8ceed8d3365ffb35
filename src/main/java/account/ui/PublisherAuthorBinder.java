/*
 * Kotlin function object of four arguments that fills a publisher text view and an author text
 * view, each with its name and a localized label, through PrisaRiaHelper.bindDarkTrackLink.
 */
package account.ui;

import android.app.Activity;
import android.widget.TextView;

import app.cache.AppHolder;
import com.caldenor.library.R;
import kotlin.Unit;
import app.support.TextHelper;
import app.text.PrisaRiaHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class PublisherAuthorBinder extends Lambda implements Function4 {
    public final AppHolder presenter;
    public final Activity activity;

    public PublisherAuthorBinder(AppHolder presenter, Activity activity) {
        super(4);
        this.presenter = presenter;
        this.activity = activity;
    }

    /**
     * Arguments arrive as publisher view, publisher name, author view and author name, and each
     * must be non-null. The publisher label joins the press string and the colon string before
     * TextHelper.stripSpacesForLocale, while the author label uses only the author string. The
     * activity is passed twice, filling both arguments that bindDarkTrackLink takes before the
     * name.
     */
    @Override
    public final Object invoke(Object publisher, Object publisherName, Object author, Object authorName) {
        TextView tvPublisher = (TextView) publisher;
        String tvPublisherStr = (String) publisherName;
        TextView tvAuthor = (TextView) author;
        String tvAuthorStr = (String) authorName;
        Intrinsics.checkNotNullParameter(tvPublisher, "tvPublisher");
        Intrinsics.checkNotNullParameter(tvPublisherStr, "tvPublisherStr");
        Intrinsics.checkNotNullParameter(tvAuthor, "tvAuthor");
        Intrinsics.checkNotNullParameter(tvAuthorStr, "tvAuthorStr");
        Object target = this.presenter.target;

        Activity activity = this.activity;
        String pressLabel = TextHelper.stripSpacesForLocale(activity.getString(R.string.BookDetailPress) + activity.getString(R.string.colon));
        Intrinsics.checkNotNullExpressionValue(pressLabel, "addEndSpace(activity.get\u2026etString(R.string.colon))");
        PrisaRiaHelper.bindDarkTrackLink(activity, activity, tvPublisherStr, tvPublisher, pressLabel);
        String authorLabel = TextHelper.stripSpacesForLocale(activity.getString(R.string.author));
        Intrinsics.checkNotNullExpressionValue(authorLabel, "addEndSpace(activity.getString(R.string.author))");
        PrisaRiaHelper.bindDarkTrackLink(activity, activity, tvAuthorStr, tvAuthor, authorLabel);
        return Unit.INSTANCE;
    }
}
