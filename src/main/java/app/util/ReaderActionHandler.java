package app.util;

import android.webkit.SslErrorHandler;

import androidx.collection.ArrayMap;

import com.caldenor.base.BaseMarker;
import com.caldenor.network.Result;
import com.caldenor.prisaria.BookCommentActivity;
import com.caldenor.prisaria.R;

import java.io.IOException;

import app.comment.CommentChangeListener;
import app.sync.AppUtils;
import app.work.AppConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * A handler working for target, by kind:
 * <ul>
 * <li>none (the no-argument constructor, and the shared instance): a cache, target being the map
 * of digest article results by id;</li>
 * <li>9: BookCommentActivity's remove-comment listener, reloading the comments;</li>
 * <li>11: the payment recalculation's handle on its CheckoutActivity;</li>
 * <li>12: checks a page whose certificate the WebView rejected with a request of its own, and lets
 * the WebView go on only when that request succeeds (target is the SslErrorHandler);</li>
 * <li>13: the lifecycle observer's handle on MainApp;</li>
 * <li>14: the search box marker of SearchActivity;</li>
 * <li>21: a recommend row's listener, target being its RecommendViewHolder.</li>
 * </ul>
 */
public final class ReaderActionHandler implements CommentChangeListener, Callback, BaseMarker {
    public static ReaderActionHandler instance;

    public final Object target;
    public final int kind;

    public ReaderActionHandler() {
        this.target = new ArrayMap();
        this.kind = 0;
    }

    public ReaderActionHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public static ReaderActionHandler getInstance() {
        if (instance == null) {
            instance = new ReaderActionHandler();
        }
        return instance;
    }

    public Result getCachedResult(String id) {
        return (Result) ((ArrayMap) target).get(id);
    }

    public void cacheResult(String id, Result result) {
        ((ArrayMap) target).put(id, result);
    }

    /** The notification icon of this brand. */
    public static int getStatusBarIcon() {
        if (AppUtils.isBundledBrand()) {
            return R.drawable.gt_icon;
        }
        if (AppConfig.isSecondaryBrand()) {
            return R.drawable.icon_statusbar_zizi;
        }
        if (AppConfig.isStoreBrand()) {
            return R.drawable.icon_statusbar_eslite;
        }
        return R.drawable.icon_statusbar_pubu;
    }

    @Override
    public void onChanged() {
        if (kind == 9) {
            ((BookCommentActivity) target).loadComments();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (kind == 12) {
            ((SslErrorHandler) target).cancel();
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (kind == 12) {
            response.close();
            ((SslErrorHandler) target).proceed();
        }
    }
}
