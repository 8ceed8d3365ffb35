/*
 * Re-runs the digest search for a page on the calling thread and compares the first returned item
 * with the article the adapter currently shows first. When either the owner id or the id differs,
 * an update for the adapter is posted to the activity's UI thread. A failed search or empty data
 * posts nothing.
 */
package account.ui;

import androidx.fragment.app.FragmentActivity;

import com.caldenor.prisaria.DispatchLambda;
import com.caldenor.network.Result;
import com.caldenor.network.beans.DigestTrendsBean;

import kotlin.jvm.internal.Intrinsics;

public final class DigestCheckRunnable implements Runnable {
    public final int page;
    public final DigestTrendsBean.DataBean adapterFirstArticle;
    public final FragmentActivity activity;
    public final DispatchLambda adapter;
    public final DigestManager owner;
    public final int pageSize;
    public final String keyword;
    public final int type;
    public final int screenWidth;


    /**
     * The int parameter i is stored as type and passed as the search type.
     */
    public DigestCheckRunnable(DigestManager digestManager, String keyword, int page, int pageSize, int i, DigestTrendsBean.DataBean dataBean, int screenWidth, FragmentActivity activity, DispatchLambda adapter) {
       super();
        this.owner = digestManager;
        this.keyword = keyword;
        this.page = page;
        this.pageSize = pageSize;
        this.type = i;
        this.adapterFirstArticle = dataBean;
        this.screenWidth=screenWidth;
        this.activity=activity;
        this.adapter=adapter;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(this.owner, "this$0");
        String str = this.keyword;
        Intrinsics.checkNotNullParameter(str, "$keyword");
        DigestTrendsBean.DataBean dataBean = this.adapterFirstArticle;
        Intrinsics.checkNotNullParameter(dataBean, "$adapterFirstArticle");
        FragmentActivity fragmentActivity=this.activity;
        int i = this.pageSize;
        int i2 = this.screenWidth;
        // The page, keyword, type, page size and screen width go to the search, with the two zero
        // arguments fixed.
        Result<DigestTrendsBean> result = DigestManager.searchDigests(this.page, str, this.type, i, 0, 0, i2);
        // A failed result, a missing bean, or null or empty data all return quietly, so no refresh
        // is posted.
        if (!result.isSuccess() || result.getResultBean() == null || result.getResultBean().getData() == null || result.getResultBean().getData().size() == 0) {
            return;
        }
        // Example: if the shown first item has owner 5 and id 12 and the fetched one has owner 5
        // and id 13, the ids differ and a refresh is posted; if both values match, nothing
        // happens.
        if (result.getResultBean().getData().get(0).getOwnerId() != dataBean.getOwnerId() || result.getResultBean().getData().get(0).getId() != dataBean.getId()) {
            // The adapter is touched through runOnUiThread because run itself may execute off the
            // UI thread.
            fragmentActivity.runOnUiThread(new androidx.lifecycle.h0_2(this.adapter,14));
        }
    }
}
