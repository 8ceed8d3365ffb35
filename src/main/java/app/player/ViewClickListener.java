/*
 * One click listener type covering three unrelated targets, chosen by mode. owner, target, extra
 * and flag are stored untyped and cast in onClick. Mode 0 reloads a VideoShowFullPageView for a
 * media id, and mode 1 binds a product detail holder's read button. Any other mode, including the
 * mode 2 fixed by the second constructor, runs a ReaderTaskRunnable on a background thread.
 * Callers must pass objects that match the mode. A wrong type throws ClassCastException on click,
 * not at construction.
 */
package app.player;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.example.pubushow.VideoShowFullPageView;
import com.caldenor.RedeemNowActivity;
import com.caldenor.epubreader.epubReaderMVP.ReaderTaskRunnable;

import app.content.ContentStoreItemInfo;
import app.barrage.BarrageRepository;
import bookdetail.ui.ProductDetailHolder;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ViewClickListener implements View.OnClickListener {
    public final Object extra;
    public final int mode;
    public final Object owner;
    public final Object target;
    public final boolean flag;

    public ViewClickListener(int mode, Object owner, Object target, Object extra, boolean b2) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
        this.flag = b2;
        this.extra = extra;
    }

    /**
     * Fixes mode 2 and stores the activity as owner, the FragmentActivity as target and the second
     * RedeemNowActivity as extra.
     */
    public ViewClickListener(RedeemNowActivity callback, FragmentActivity targetState, RedeemNowActivity model, boolean b2) {
        this.mode = 2;
        this.owner = callback;
        this.target = targetState;
        this.extra = model;
        this.flag = b2;
    }

    @Override public final void onClick(View view) {
        switch (mode) {
            case 0:
            {
                int defaultValue = VideoShowFullPageView.DEFAULT_INFO_TYPE;
                VideoShowFullPageView fullPageView = (VideoShowFullPageView) owner;
                Intrinsics.checkNotNullParameter(fullPageView, "this$0");
                String resource_id = (String) target;
                Intrinsics.checkNotNullParameter(resource_id, "$mid");
                Context context = fullPageView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                BarrageRepository model = fullPageView.getModel();
                PipStatus lastPIPStatus = (PipStatus) extra;
                // The PipStatus taken from extra is not null-checked. It is forwarded together
                // with flag and the view's model.
                fullPageView.loadData(context, model, resource_id, flag, lastPIPStatus);
                return;
            }

            case 1:
            {
                ProductDetailHolder holder = (ProductDetailHolder) owner;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                ContentStoreItemInfo info = (ContentStoreItemInfo) extra;
                Intrinsics.checkNotNullParameter(info, "$info");
                Button readButton = (Button) target;
                Intrinsics.checkNotNullExpressionValue(readButton, "readButton");
                boolean hasUserAccessLevel = flag;
                // flag is passed as the access flag, with the button taken from target and the
                // item info from extra.
                holder.bindClickListener(readButton, hasUserAccessLevel, info);
                return;
            }

            default:
            {
                int defaultIndex = RedeemNowActivity.DEFAULT_INDEX;
                RedeemNowActivity activity = (RedeemNowActivity) owner;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                FragmentActivity targetState = (FragmentActivity) target;
                RedeemNowActivity stateManager = (RedeemNowActivity) extra;
                boolean hasUserAccessLevel2 = flag;
                RedeemNowActivity model2 = activity;
                // A fresh executor on each click runs the task off the UI thread. Calling shutdown
                // after submit lets the task finish and then ends the thread.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(new ReaderTaskRunnable(model2, targetState, stateManager, hasUserAccessLevel2, 3));
                executor.shutdown();
                return;
            }
        }
    }
}
