/*
 * Frame view that lists related videos for one product id and loads them off the main thread. The
 * constructor inflates the list layout into itself, starts loadData with the given mid and
 * attaches a scroll listener to the recycler view. loadData hands the work to a TaskRunnable on a
 * one-shot executor, while fetchLikeList is a blocking request whose endpoint depends on
 * bookListType. totalOffset, cacheHours, loading and the shared result list are reachable through
 * accessors and setters.
 */
package com.example.pubushow.bottomview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.pubushow.R;
import com.caldenor.prisaria.ScrollListener;
import com.caldenor.view.LoadingView;
import com.caldenor.view.UnconnectView;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import app.adapter2.RelatedVideoInfo;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import app.membercenter.TaskRunnable;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class RelateVideoListView extends FrameLayout {
    public static final int DEFAULT_VALUE = 0;
    public final Function2 callBack;
    public boolean loading;
    public int totalOffset;
    public int cacheHours;
    public final int bookListType;
    public final ArrayList imageModelArrayList;
    public final RecyclerView recyclerView;
    public final UnconnectView unConnectView;
    public final String channelId;
    public final String mid;

   public RelateVideoListView(Context context, int bookListType, String channelId, String mid, Function2 callBack) {
      super(context);
      Intrinsics.checkNotNullParameter(channelId, "channelId");
      Intrinsics.checkNotNullParameter(mid, "mid");

      this.bookListType = bookListType;
      this.channelId = channelId;
      this.mid = mid;
      this.callBack = callBack;
      totalOffset = 512;
      cacheHours = 3;
      imageModelArrayList = new ArrayList();


      // Inflating with this as root attaches the layout and returns this frame, so the lookups
      // below search its children.
      View videoInfoView =((View)View.inflate(this.getContext(), R.layout.video_relate_list_view, this));


      this.recyclerView=videoInfoView.findViewById(R.id.rv_view);
      this.unConnectView=videoInfoView.findViewById(R.id.unconnect_view);

      // Loading starts before the scroll listener is added; the recycler view must exist in the
      // layout or checkNotNull throws.
      this.loadData(mid);
      RecyclerView recyclerView = this.recyclerView;
      Intrinsics.checkNotNull(recyclerView);

      recyclerView.addOnScrollListener(new ScrollListener(this, 1));
   }

   /**
    * Returns the raw response string from a synchronous call; a null result fails the not-null
    * check and throws.
    */
   public final String fetchLikeList(int start, int offset, String productId) {
      Intrinsics.checkNotNullParameter(productId, "productId");
        String result;
        // Types 1 and 7 use the prisaria like endpoint through a hand-built URL. Every other
        // type uses getRetailBookLikes. Both request product type "M".
        if(this.bookListType!=1&& this.bookListType !=7 )
{          result = ApiService.getInstanceOfType11().getRetailBookLikes(start,offset,productId,"M");
            Intrinsics.checkNotNullExpressionValue(result, "getInstance().getByLikeW…et,productId,producttype)");
        }else{
                ApiService.getInstanceOfType2();
                // replace acts on the path literal before concatenation; for productId A1, start 0
                // and offset 20, the URL ends in /book/A1/like?start=0&offset=20, and
                // &producttype=M is appended next.
                String baseUrl = "https://" + BaseApi.baseHost + "/api/mobile/prisaria/3.0/book/{productId}/like".replace("{productId}", productId) + "?start=" + start + "&offset=" + offset;
                result = NetConnector.getWithRedirect(baseUrl + "&producttype=M", false);
                Intrinsics.checkNotNullExpressionValue(result, "getInstance().getByLikeW…et,productId,producttype)");
                }
        return result;
        }

   public final void loadData(String productId) {
      Intrinsics.checkNotNullParameter(productId, "mid");
        // Each call adds a new LoadingView over the list and hides the offline view before the
        // fetch starts; the LoadingView is passed to the task along with the product id.
        LoadingView loadingView = new LoadingView(this.getContext());
        this.addView(loadingView);
        UnconnectView uc = unConnectView;
        if (uc != null) {
        uc.setVisibility(GONE);
        }
        // Each call creates a new single-thread executor; shutdown lets the submitted task finish
        // and then releases the thread, so overlapping calls run on separate threads.
        java.util.concurrent.ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new TaskRunnable(this, productId, loadingView, 2));
        executor.shutdown();
        }

   public final int getBookListType() {
      return bookListType;
   }

   public final int getCacheHours() {
      return cacheHours;
   }

   public final Function2 getCallBack() {
      return callBack;
   }

   public final String getChannelId() {
      return channelId;
   }

   public final ArrayList<RelatedVideoInfo> getImageModelArrayList() {
      return imageModelArrayList;
   }

   public final String getMid() {
      return mid;
   }

   public final int getTotalOffset() {
      return totalOffset;
   }

   public final void setCacheHours(int cacheHours) {
      this.cacheHours = cacheHours;
   }

   public final void setLoading(boolean loading) {
      this.loading = loading;
   }

   public final void setTotalOffset(int totalOffset) {
      this.totalOffset = totalOffset;
   }
}
