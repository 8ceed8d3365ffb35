package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.caldenor.prisaria.fragment.bookcase.BookcaseItemsModuleFragment;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.quadero.QuadeRoPreviewActivity;
import com.caldenor.view.ToolbarCallbacks;

import app.account2.LoginManager;
import app.bookcase3.BookcaseTask;
import app.bridge.MultiTypeDelegate;
import kotlin.jvm.internal.Lambda;
import kotlin.coroutines.SafeContinuation;
import app.download2.DownloadListener;
import kotlin.jvm.functions.Function1;
import app.log.DebugUtils;
import app.recommend.BatchLoader;
import app.recommend.RecommendManager;
import app.result.ResultListener;
import app.task2.BackgroundTask;
import app.util2.AppUtils;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;


/**
 * One adapter for many callback interfaces. Methods that switch on kind pick a branch by it, and
 * target holds the object that branch casts to. A kind must be paired with a target of the
 * matching type, or the cast throws ClassCastException.
 */
public final class MultiplexAdapter
        implements OnSuccessListener,
        ResultListener,
        SuccessCallback,
        OnFailureListener,
        DownloadListener,
        ToolbarCallbacks {
    /**
     * Created lazily by getInstance with kind 24 and no target. Creation is not synchronized, so
     * two threads calling at once can each build one.
     */
    public static MultiplexAdapter instance;
    public final int kind;
    public Object target;

    public MultiplexAdapter(int kind) {
        this.kind = kind;
    }

    public MultiplexAdapter(Object item, int kind) {
        this.kind = kind;
        this.target = item;
    }

    public static MultiplexAdapter getInstance() {
        if (instance == null) {
            instance = new MultiplexAdapter(24);
        }
        return instance;
    }

    @Override
    public void onFailed() {
        // Sends what 0 with no payload. If the fragment has no handler, nothing is sent.
        Handler handler = ((BookcaseItemsModuleFragment) target).downloadHolder;
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onFontSettingClick() {
    }

    @Override
    public void setBarVisible(boolean visible) {
        QuadeRoPreviewActivity activity = (QuadeRoPreviewActivity) target;
        // The background follows the requested visibility only when the orientation reads 2 or the
        // screen is extra large. Otherwise it is hidden whatever is requested.
        boolean isXLargeOrLandscape = AppUtils.getOrientation(activity.previewActivity) == 2 || AppUtils.isXLarge(activity.previewActivity);
        if (isXLargeOrLandscape) {
            activity.backgroundImage.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
        } else {
            activity.backgroundImage.setVisibility(false ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    @Override
    public void onItemFinished(ElementDetail model) {
    }

    @Override
    public void onBookFinished(ElementDetail model) {
        Message message = new Message();
        message.what = 1;
        message.obj = model;
        Handler handler = ((BookcaseItemsModuleFragment) target).downloadHolder;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    @Override
    public void onSettingClick() {
    }

    public void runAsync(String str) {
        DebugUtils.ensureReady();
        // Each call builds its own single-thread executor, so separate calls are not serialized
        // with one another.
        Executors.newSingleThreadExecutor().submit(new BackgroundTask(20, this, str));
    }

    public String getLastLoginAccount() {
        // Flags are tested in this order, and the first true flag decides. The "daccount" entry is
        // the fallback, and missing keys give "".
        SharedPreferences sharedPreferences = ((Context) target).getSharedPreferences("setting", 0);
        if (sharedPreferences.getBoolean("lastFbLogin", false)) {
            return sharedPreferences.getString("account", "");
        }
        if (sharedPreferences.getBoolean("lastWeiboLogin", false)) {
            return sharedPreferences.getString("FBACCOUNT", "");
        }
        if (sharedPreferences.getBoolean("lastYahooLogin", false)) {
            return sharedPreferences.getString("FBACCOUNT", "");
        }
        if (sharedPreferences.getBoolean("lastViboLogin", false)) {
            return sharedPreferences.getString("ViboAccount", "");
        }
        return sharedPreferences.getString("daccount", "");
    }

    public void sendCancelMessage() {
        DebugUtils.ensureReady();
        Handler handler = ((LoginManager) target).handler;
        if (handler != null) {
            // Posted only when the login manager has a handler.
            handler.sendEmptyMessage(9999);
        }
    }

    /**
     * Every failure resumes the continuation with false, and the exception is dropped.
     */
    @Override
    public void onFailure(Exception it) {
        ((SafeContinuation) target).resumeWith(Boolean.FALSE);
    }

    @Override
    public void onSuccess(Object obj) {
        ((Function1) ((Lambda) target)).invoke(obj);
    }

    /**
     * Only kind 6 appends results to recommendedProducts. Both paths clear pending before posting
     * the next delayed load, and hand the same list to the callback last.
     */
    public void updateItems(List newItems) {
        switch (kind) {
            case 6:
                BatchLoader batchLoader = (BatchLoader) target;
                batchLoader.owner.recommendedProducts.addAll(newItems);
                batchLoader.owner.pending = false;
                batchLoader.owner.postDelayedLoad();
                batchLoader.callback.onLoaded(newItems);
                return;
            default:
                BatchLoader batchLoader2 = (BatchLoader) target;
                batchLoader2.owner.pending = false;
                batchLoader2.owner.postDelayedLoad();
                batchLoader2.callback.onLoaded(newItems);
                return;
        }
    }

    @Override
    public void onSplitFinished(ElementDetail model, ArrayList models, int id) {
        Message message = new Message();
        // The model travels with what 0. onFailed also sends what 0 but with no object, and
        // onBookFinished uses 1.
        message.what = 0;
        message.obj = model;
        Handler handler = ((BookcaseItemsModuleFragment) target).downloadHolder;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    @Override
    public void onStarted() {
        BookcaseItemsModuleFragment bookcaseItemsModuleFragment = (BookcaseItemsModuleFragment) target;
        // Nothing is posted once the fragment is detached, and the task runs on the UI thread.
        if (bookcaseItemsModuleFragment.getActivity() != null) {
            Activity activity = bookcaseItemsModuleFragment.getActivity();
            activity.runOnUiThread(new BookcaseTask(bookcaseItemsModuleFragment, 4));
        }
    }

    public MultiplexAdapter(Function1 function1) {
        // Kind 1 goes with a Lambda target, which onSuccess(Object) invokes.
        this.kind = 1;
        this.target = (Lambda) function1;
    }

    @Override
    public void onSuccess() {
        RecommendManager.getInstance().attachDelegate(new MultiTypeDelegate(this, 25));
    }
}
