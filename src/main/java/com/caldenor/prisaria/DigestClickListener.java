/*
 * Handles a tap that reloads digest content. When the network is available, it hides the offline
 * view and uses a DigestLauncher to load the digest for the stored digest and product ids, adding
 * editor-mode extras when that mode is on. The fields are fixed at construction and reused on
 * every click. A DigestLoadCallback built from the same values is attached to the launcher after
 * loading starts.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.caldenor.network.beans.DigestTrendsBean;

import account.ui.DigestLauncher;
import app.download.BookDownloader;
import kotlin.jvm.internal.Intrinsics;

public final class DigestClickListener implements View.OnClickListener {
    public final Context context;
    public final DigestContentActivity activity;
    public final boolean editorMode;
    public final String digestId;
    public final String productId;
    public final long editorTime;
    public final boolean editorStatus;
    public final DigestTrendsBean.DataBean trendsItem;

    public DigestClickListener(
        long time, Context ctx, DigestContentActivity main, DigestTrendsBean.DataBean data, String id, String pid, boolean mode, boolean status) {
        this.context = ctx;
        this.activity = main;
        this.editorMode = mode;
        this.digestId = id;
        this.productId = pid;
        this.editorTime = time;
        this.editorStatus = status;
        this.trendsItem = data;
    }

    @Override
    public final void onClick(View view) {
        int bookDetailFlag = DigestContentActivity.defaultCode;
        Context context = this.context;
        // These checks throw if the captured context, activity or productId is null; digestId is
        // not checked.
        Intrinsics.checkNotNullParameter(context, "$context");
        DigestContentActivity this$0 = this.activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        String digestId = this.digestId;
        String productId = this.productId;
        Intrinsics.checkNotNullParameter(productId, "$productId");
        // An offline tap does nothing; the offline view is hidden only on the connected path.
        if (BookDownloader.getInstance().isNetworkConnected(context)) {
            View view2 = this$0.unconnectView;
            // An unset unconnectView throws UninitializedPropertyAccessException, so the throw
            // null after it is never reached.
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("unconnect_view");
                throw null;
            }
            view2.setVisibility(View.GONE);
            DigestLauncher digestLauncher = new DigestLauncher(context);
            Intent intent = new Intent(context, DigestContentActivity.class);
            intent.putExtra("digest_id_key", digestId);
            intent.putExtra("digest_product_id", productId);
            boolean trendsFlag = this.editorMode;
            intent.putExtra("isEditorMode", trendsFlag);
            long editorTime = this.editorTime;
            boolean editorStatus = this.editorStatus;
            // Editor mode adds the time, the status and an empty trends_item extra. Without it,
            // only the ids and the mode flag are set.
            if (trendsFlag) {
                intent.putExtra("editorTime", editorTime);
                intent.putExtra("editorStatus", editorStatus);
                intent.putExtra("trends_item", "");
            }
            DigestTrendsBean.DataBean trendsItem = this.trendsItem;
            if (trendsFlag) {
                // In editor mode trendsItem must be non-null or checkNotNull throws. Outside
                // editor mode an empty string is passed in its place.
                Intrinsics.checkNotNull(trendsItem);
                digestLauncher.loadDigest(intent, productId, digestId, trendsFlag, trendsItem);
            } else {
                digestLauncher.loadDigest(intent, productId, digestId, trendsFlag, "");
            }
            digestLauncher.digestView = new DigestLoadCallback(editorTime, context, this$0, trendsItem, digestId, productId, trendsFlag, editorStatus);
        }
    }
}
