/*
 * Runnable that resizes a detail screen's description web view to a measured height, capping it at
 * 250 dp and toggling a show-more control. For the reader screen, it instead toggles the
 * scale-lock button from a zoom scale. The value and target are fixed at construction and used
 * only when run executes.
 */
package com.caldenor.prisaria;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.example.pubushow.bottomview.VideoInfoView;
import com.caldenor.quadero.QuadeRoActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Applies a measured content height, given in dp as value, to a detail view. Mode 0 targets
 * BookDetailActivity, mode 1 MediaDetailActivity, mode 2 VideoInfoView, and any other mode
 * QuadeRoActivity, where value is a zoom scale. The target must match the mode or the cast
 * throws.
 */
public final class DislikeClickListener implements Runnable {
  /**
   * The two-argument constructor always sets 1; the three-argument one accepts any value.
   */
  public final int mode;
  /**
   * Multiplied by display density to get pixels; for example, 120 at density 2.0 gives 240 px.
   */
  public final float value;
  /**
   * KeyEvent.Callback is implemented by both activities and views, so this one field can hold any
   * of the four target kinds.
   */
  public final KeyEvent.Callback target;

  /**
   * Same as the three-argument constructor with mode 1.
   */
  public DislikeClickListener(float value, MediaDetailActivity target) {
    this.mode = 1;
    this.value = value;
    this.target = target;
  }

  @Override
  public final void run() {
    KeyEvent.Callback target = this.target;
    switch(this.mode) {
      case 0: {
        int DEFAULT_TYPE = BookDetailActivity.defaultType;
        BookDetailActivity bookDetail = (BookDetailActivity) target;

        // Above 250 dp, the view is clamped to 250 dp and the show-description button appears. For
        // example, 400 at density 3.0 gives a 750 px height. Exactly 250 takes the else branch,
        // with the same height but the button hidden.
        if (value > 250.0F) {
          int width1 = bookDetail.descWebView.getWidth();
          int height1 = (int) (bookDetail.getResources().getDisplayMetrics().density * 250.0F);
          LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width1, height1);
          bookDetail.descWebView.setLayoutParams(params1);
          bookDetail.showDescButton.setVisibility(View.VISIBLE);
        } else {
          // The full measured height is used as both minimum and layout height, and the button is
          // hidden because nothing is cut off.
          int height2 = (int) (this.value * bookDetail.getResources().getDisplayMetrics().density);
          bookDetail.descWebView.setMinimumHeight(height2);
          int width2 = bookDetail.descWebView.getWidth();
          bookDetail.descWebView.setLayoutParams(new LinearLayout.LayoutParams(width2, height2));
          bookDetail.showDescButton.setVisibility(View.GONE);
        }

        // Sizing still happens off tab 1, so the hidden layout already has its height when it is
        // shown.
        if (bookDetail.tabIndex != 1) {
          bookDetail.descLayout.setVisibility(View.GONE);

        }

        return;
      }



      case 1: {
        int DEFAULT_CODE = MediaDetailActivity.DEFAULT_CODE;
        MediaDetailActivity mediaDetail = (MediaDetailActivity) target;

        // Same 250 dp cap as mode 0. Each late-initialized view is checked before use, and a
        // missing one throws Kotlin's uninitialized-property exception with its property name.
        if (this.value > 250.0F) {
          WebView wvContent = mediaDetail.contentWebView;
          if (wvContent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wvContent");
            throw null;
          }

          View contentView = mediaDetail.contentWebView;
          if (contentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wvContent");
            throw null;
          }

          int width = contentView.getWidth();
          // The int 250 is multiplied by a float density, then truncated; at density 1.5 this
          // gives 375 px.
          int height = (int)(250 * mediaDetail.getResources().getDisplayMetrics().density);
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
          wvContent.setLayoutParams(params);
          View showIntroLayout = mediaDetail.showContentIntroLayout;
          if (showIntroLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llShowContentIntro");
            throw null;
          }

          showIntroLayout.setVisibility(View.VISIBLE);
        } else {
          WebView wvContent = mediaDetail.contentWebView;
          if (wvContent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wvContent");
            throw null;
          }

          View contentView = mediaDetail.contentWebView;
          if (contentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wvContent");
            throw null;
          }

          int width = contentView.getWidth();
          int height = (int)(mediaDetail.getResources().getDisplayMetrics().density * this.value);
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
          wvContent.setLayoutParams(params);
          contentView = mediaDetail.contentWebView;
          if (contentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wvContent");
            throw null;
          }

          contentView.setMinimumHeight((int)(this.value * mediaDetail.getResources().getDisplayMetrics().density));
          View showIntroLayout = mediaDetail.showContentIntroLayout;
          if (showIntroLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llShowContentIntro");
            throw null;
          }

          showIntroLayout.setVisibility(View.GONE);
        }

        // The intro block stays visible only when the info tab is selected.
        if (mediaDetail.tabIndex != mediaDetail.infoTabIndex) {
          View introLayout = mediaDetail.rlContentIntro;
          if (introLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rlContentIntro");
            throw null;
          }

          introLayout.setVisibility(View.GONE);
        }

        return;
      }



      case 2: {
        int DEFAULT_MODE = VideoInfoView.DEFAULT_VALUE;
        VideoInfoView videoInfoView = (VideoInfoView) target;

        WebView webView = videoInfoView.webView;
        if (webView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("webview");
          throw null;
        }

        // Width is the view's own width minus 32 dp; for example, a 1080 px view at density 3.0
        // gets 1080 - 96 = 984 px.
        int width = videoInfoView.getWidth() - (int)(32 * videoInfoView.getResources().getDisplayMetrics().density);
        int height = (int)(this.value * videoInfoView.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        webView.setLayoutParams(params);
        return;
      }



    default: {
        int DEFAULT_INDEX = QuadeRoActivity.DEFAULT_INDEX;
        QuadeRoActivity quadeRo = (QuadeRoActivity) target;

        // A scale above 1.0 shows the lock button; at exactly 1.0 or below, it is gone.
        boolean isShown = value > 1.0F;
        quadeRo.scaleLockButton.setVisibility(isShown ? android.view.View.VISIBLE : android.view.View.GONE);

        View lockButton = quadeRo.scaleLockButton;
        Intrinsics.checkNotNull(lockButton);
        // isShown also checks ancestors, so page settings are hidden whenever the lock button or
        // any parent is not visible.
        if (!lockButton.isShown()) {
          View pageSettings = quadeRo.applyPageSettings;
          Intrinsics.checkNotNull(pageSettings);
          pageSettings.setVisibility(View.GONE);
        }
        return;
      }

    }

  }

  public DislikeClickListener(KeyEvent.Callback target, float value, int mode) {
    this.mode = mode;
    this.target = target;
    this.value = value;

  }

}
