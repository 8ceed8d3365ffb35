/*
 * Runnable that loads the digest ID list for a key. When a list exists, it stores the list on the
 * activity and starts loading digest data with the values captured at construction.
 */
package com.caldenor.prisaria;

import android.content.Context;

import com.caldenor.network.beans.DigestTrendsBean;

import java.util.ArrayList;

public final class DigestContentLoader implements Runnable {

    public final DigestContentActivity activity;

    public final Context context;

    public final String digestKey;

    public final boolean enabled;

    public final String productId;

    public final long sequence;

    public final boolean refresh;

    public final DigestTrendsBean.DataBean data;

    /**
     * Arguments map as follows: l becomes sequence, str becomes digestKey, str2 becomes productId,
     * z becomes enabled and z2 becomes refresh.
     */
    public DigestContentLoader(long l, Context ctx, DigestContentActivity digestContentActivity, DigestTrendsBean.DataBean dataBean, String str, String str2, boolean z, boolean z2) {
        activity = digestContentActivity;
        context = ctx;
        digestKey = str;
        enabled = z;
        productId = str2;
        sequence = l;
        refresh = z2;
        data = dataBean;
    }

    @Override
    public final void run() {
        DigestContentActivity this_ = activity;
        Context context = this.context;
        String str = digestKey;
        String str2 = productId;
        // The list is loaded twice, once for the null test and once to keep. When the first call
        // returns null, run does nothing else.
        if (DigestContentActivity.loadDigestIdList(context, str) != null) {
            ArrayList digests = DigestContentActivity.loadDigestIdList(context, str);
            this_.digestList = digests;
            this_.loadDigestData(context, enabled, str, str2, sequence, refresh, data);
        }
    }
}
