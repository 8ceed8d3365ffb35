/*
 * Kotlin function object of two arguments that opens MediaDetailActivity for a media item, passing
 * the item id and type together with the captured channel and list type.
 */
package account.ui;

import android.app.Activity;
import android.content.Intent;

import app.cache.AppHolder;
import com.caldenor.prisaria.MediaDetailActivity;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MediaDetailOpener extends Lambda implements kotlin.jvm.functions.Function2 {
    public final AppHolder presenter;
    public final Activity activity;
    public final int bookListType;
    public final String channelId;

    public MediaDetailOpener(AppHolder presenter, Activity activity, int bookListType, String channelId) {
        super(2);
        this.presenter = presenter;
        this.activity = activity;
        this.bookListType = bookListType;
        this.channelId = channelId;
    }

    /**
     * Both arguments must be non-null Strings, or the cast or the null check throws. The presenter
     * call only raises a NullPointerException when presenter is null. The activity is started for
     * a result with request code 100, so the result comes back to that activity's onActivityResult
     * under that code.
     */
    @Override
    public final Object invoke(Object first, Object second) {
        String mid = (String) first;
        String type = (String) second;
        Intrinsics.checkNotNullParameter(mid, "mid");
        Intrinsics.checkNotNullParameter(type, "type");
        this.presenter.getClass();

        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "activity");
        String channelId = this.channelId;
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        Intent intent = new Intent(activity, MediaDetailActivity.class);
        intent.putExtra("productId", mid);
        intent.putExtra("type", type);
        intent.putExtra("channelId", channelId);
        intent.putExtra("bookListType", this.bookListType);
        activity.startActivityForResult(intent, 100);

        return Unit.INSTANCE;
    }
}
