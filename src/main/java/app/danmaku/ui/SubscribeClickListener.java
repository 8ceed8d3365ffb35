/*
 * Click listener with three behaviours chosen by type, whose fields hold different kinds of object
 * for each behaviour. Type 0, built by the five-argument constructor, retries a video-info load.
 * VideoInfoLoader installs it as the reload listener on the offline view, and a click calls
 * loadVideoInfo again with the same context, mid, subscribed flag and callback. Type 1 and every
 * other type drive a channel button. When not subscribed they show a payment alert dialog;
 * otherwise they hand the holder's clickCallback an intent for SubscribeChannelActivity carrying
 * the channel id.
 */
package app.danmaku.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.dialog2.DialogHelper;

import bookdetail.ui.BookDetailHolder;
import bookdetail.ui.BookDetailHolder;
import bookdetail.ui.CoverViewHolder;
import bookdetail.ui.ProductDetailHolder;

import com.example.pubushow.bottomview.VideoInfoView;
import com.caldenor.prisaria.SubscribeChannelActivity;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class SubscribeClickListener implements View.OnClickListener {
    /**
     * Holds the Function2 callback for type 0 and the FragmentManager used for the dialog in other
     * types.
     */
    public final Object supportFragmentManager;
    /**
     * Holds the video mid for type 0 and the channel id otherwise.
     */
    public final String mid;
    public final boolean subscribed;
    public final int type;
    /**
     * Holds a Context for type 0; otherwise it holds the clicked view, whose context builds both
     * the dialog and the intent.
     */
    public final Object anchorView;
    /**
     * Holds the VideoInfoView for type 0 and a detail holder for other types.
     */
    public final Object resultProcessor;

    /**
     * Always sets type 0, storing the listener in supportFragmentManager and the context in
     * anchorView.
     */
    public SubscribeClickListener(VideoInfoView videoInfoView, Context context, String mid, boolean subscribed, Function2 listener) {
        this.type = 0;
        this.resultProcessor = videoInfoView;
        this.anchorView = context;
        this.mid = mid;
        this.subscribed = subscribed;
        this.supportFragmentManager = listener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                VideoInfoView videoInfoView = (VideoInfoView) this.resultProcessor;
                Intrinsics.checkNotNullParameter(videoInfoView, "this$0");
                Context context = (Context) this.anchorView;
                String mid = this.mid;
                Intrinsics.checkNotNullParameter(mid, "$mid");
                // Passes exactly the arguments of the failed load, so a retry repeats the original
                // request.
                videoInfoView.loadVideoInfo(context, mid, this.subscribed, (Function2) this.supportFragmentManager);
                return;
            }
            case 1: {
                CoverViewHolder holder = (CoverViewHolder) this.resultProcessor;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                View anchor = (View) this.anchorView;
                Intrinsics.checkNotNullParameter(anchor, "$view");
                FragmentManager fragmentManager = (FragmentManager) this.supportFragmentManager;
                Intrinsics.checkNotNullParameter(fragmentManager, "$supportFragmentManager");
                String channelId = this.mid;
                // When subscribed is false, no navigation happens and only the alert dialog is
                // shown.
                if (!this.subscribed) {
                    Context context = anchor.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "view.context");
                    DialogHelper.showHidePaymentAlert(context, fragmentManager);
                } else {
                    Intent intent = new Intent(anchor.getContext(), SubscribeChannelActivity.class);
                    intent.putExtra("channelId", channelId);
                    ((BookDetailHolder) holder).clickCallback.invoke(intent);
                }
                return;
            }
            // Every type other than 0 and 1 lands here and expects resultProcessor to be a
            // ProductDetailHolder.
            default: {
                ProductDetailHolder holder = (ProductDetailHolder) this.resultProcessor;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                View anchor = (View) this.anchorView;
                Intrinsics.checkNotNullParameter(anchor, "$view");
                FragmentManager fragmentManager = (FragmentManager) this.supportFragmentManager;
                Intrinsics.checkNotNullParameter(fragmentManager, "$supportFragmentManager");
                String channelId = this.mid;
                if (!this.subscribed) {
                    Context context = anchor.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "view.context");
                    DialogHelper.showHidePaymentAlert(context, fragmentManager);
                } else {
                    Intent intent = new Intent(anchor.getContext(), SubscribeChannelActivity.class);
                    intent.putExtra("channelId", channelId);
                    holder.clickCallback.invoke(intent);
                }
                return;
            }
        }
    }

    /**
     * Used for the channel button: type picks the onClick branch, and channelId is stored in mid.
     */
    public SubscribeClickListener(boolean subscribed, CoverViewHolder holder, View view, FragmentManager fragmentManager, String channelId, int type) {
        this.type = type;
        this.subscribed = subscribed;
        this.resultProcessor = holder;
        this.anchorView = view;
        this.supportFragmentManager = fragmentManager;
        this.mid = channelId;
    }
}
