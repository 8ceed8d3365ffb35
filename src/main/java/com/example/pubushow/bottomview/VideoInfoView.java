/*
 * Frame view showing a video's detail metadata in a set of TextViews, a description and a WebView.
 * The constructor inflates detail_info_view into itself and caches its child views. loadVideoInfo
 * shows the progress layout, hides the offline view and asks the BarrageRepository to fetch data
 * for a mid asynchronously, with a VideoInfoLoader built from this view receiving the result. The
 * handler, the videoInfo field and the meta callback are shared through accessors and setters.
 */
package com.example.pubushow.bottomview;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.barrage.BarrageRepository;
import app.danmaku.ui.VideoInfoDescription;
import app.danmaku.ui.VideoInfoLoader;
import app.support.LinkSpan;
import app.support.TextHelper;

import com.example.pubushow.R;
import com.caldenor.prisaria.LayoutUpdateTask;
import com.caldenor.view.UnconnectView;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Intrinsics;

public final class VideoInfoView extends FrameLayout {
   public static final int DEFAULT_VALUE = 0;
   public final Function2 clickCategory;
   public final TextView category;
   public final TextView description;
   public final View divider;
   public final TextView author;
   public final TextView language;
   public final TextView videoLength;
   public final TextView detailTitle;
   /**
    * Written by both setMetaCallBack and setMetaLinkListener, so the last call of either wins.
    */
   public Function4 metaCallBack;
   public final TextView publishDate;
   public final TextView publisher;
   /**
    * Created with the no-argument constructor, so it is bound to the Looper of the thread that
    * builds this view.
    */
   public final Handler handler;
   public UnconnectView unConnectView;

   public final RelativeLayout progressBar;
   public final TextView subTitle;
   public VideoInfoDescription videoInfo;
   public final BarrageRepository videoShowModel;
   public final WebView webView;

   /**
    * Only the webview lookup is checked; of the other fields, only progressBar and unConnectView
    * are null-checked before use in this class.
    */
   public VideoInfoView(Context context, Function2 clickCategory) {
      super(context);
      this.clickCategory = clickCategory;
        View view = View.inflate(getContext(), R.layout.detail_info_view, this);

        this.subTitle = (TextView) view.findViewById(R.id.tv_detail_sub_title);
        LinearLayout detailList = (LinearLayout) view.findViewById(R.id.ll_detail_list);
        this.category = (TextView) view.findViewById(R.id.tv_category);
        this.publishDate = (TextView) view.findViewById(R.id.tv_publish_date);
        this.publisher = (TextView) view.findViewById(R.id.tv_publisher);
        this.author = (TextView) view.findViewById(R.id.tv_author);
        this.language = (TextView) view.findViewById(R.id.tv_language);
        this.videoLength = (TextView) view.findViewById(R.id.tv_video_length);
        this.detailTitle = (TextView) view.findViewById(R.id.tv_detail_title);
        this.divider = view.findViewById(R.id.line);
        this.description = (TextView) view.findViewById(R.id.tv_description);
        View webViewFound = view.findViewById(R.id.webview);
        // A missing webview id throws here, so the webView field is never null.
        Intrinsics.checkNotNullExpressionValue(webViewFound, "view.findViewById(R.id.webview)");
        this.webView = (WebView) webViewFound;
        this.progressBar = (RelativeLayout) view.findViewById(R.id.pb_progress);
        this.unConnectView = (UnconnectView) view.findViewById(R.id.unconnect_view);
        this.handler = new Handler();

        /*
         * data loader
         * */
        this.videoShowModel = new BarrageRepository();
   }

   /**
    * The context, flag and click callback passed here go to the loader, not the clickCategory
    * stored by the constructor; the progress view is shown before the fetch starts.
    */
   public final void loadVideoInfo(Context context, String mid, boolean detailsLayout, Function2 clickCategory) {
      Intrinsics.checkNotNullParameter(mid, "mid");
      RelativeLayout progress = this.progressBar;
      if(progress != null) {
         progress.setVisibility(View.VISIBLE);
      }

      UnconnectView unconnect = this.unConnectView;
      if(unconnect != null) {
         unconnect.setVisibility(GONE);
      }

      VideoInfoLoader loader = new VideoInfoLoader(this, context, mid, detailsLayout, clickCategory);
         this.videoShowModel.fetchBarragesAsync( mid,  detailsLayout, loader );
   }

   public final Function2 getClickCategory() {
      return this.clickCategory;
   }

   public final Function4 getMetaCallBack() {
      return this.metaCallBack;
   }

   public final Handler getMhandler() {
      return this.handler;
   }

   public final UnconnectView getUnConnectView() {
      return this.unConnectView;
   }

   public final VideoInfoDescription getVideoInfo() {
      return this.videoInfo;
   }

   public final BarrageRepository getVideoShowModel() {
      return this.videoShowModel;
   }

   @JavascriptInterface
   public final void resize(float size) {
      post(new LayoutUpdateTask(this, size,2));
   }

   public final void setMetaCallBack(Function4 metaCallBack) {
      this.metaCallBack = metaCallBack;
   }

   public final void setMetaLinkListener(Function4 metaLinkListener) {
      this.metaCallBack = metaLinkListener;
   }

   public final void setMoreHightlightLinksText(Context context, TextView textView, String allStringId, ArrayList<LinkSpan> configs) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(textView, "textView");
      Intrinsics.checkNotNullParameter(allStringId, "allStringId");
      Intrinsics.checkNotNullParameter(configs, "configs");
      // The plain text is set first, and then TextHelper.highlightKeywords recolors it using the
      // link configs and the dark gray and orange color resources.
      textView.setText((CharSequence)allStringId);
      TextHelper.highlightKeywords(context, textView, R.color.dark_gray, R.color.txt_orange, configs);
   }

   public final void setUnConnectView(UnconnectView unConnectView) {
      this.unConnectView = unConnectView;
   }

   public final void setVideoInfo(VideoInfoDescription videoInfo) {
      this.videoInfo = videoInfo;
   }
}
