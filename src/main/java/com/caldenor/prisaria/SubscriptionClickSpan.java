/*
 * A clickable text span on the subscribe channel screen that picks one of four paths on click.
 * Without carrier support, accounts whose email matches one domain get a subscribe result, and all
 * others get an info dialog showing a bundled HTML page. With carrier support, a logged-in user
 * gets the unsubscribe dialog and everyone else gets a login prompt.
 */
package com.caldenor.prisaria;

import android.app.AlertDialog;
import android.text.Html;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import app.account2.LoginManager;
import account.ui.SubscribeManager;
import app.text.PrisaRiaHelper;
import com.caldenor.view.CommonDialogBuilder;

public final class SubscriptionClickSpan extends ClickableSpan {
  /**
   * Set only on the info-dialog path, and replaced by each click that takes that path.
   */
  public AlertDialog dialog;
  public final SubscribeChannelActivity activity;

  public SubscriptionClickSpan(SubscribeChannelActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View widget) {
    SubscribeManager manager = SubscribeManager.INSTANCE;
    SubscribeChannelActivity activity = this.activity;

    if (!SubscribeManager.isCarrierSupported(activity.selfActivity)) {
      if (LoginManager.getInstance().userState.email.contains("@partner.example")) {
        // The result callback ignores the subscribe status it receives.
        activity.resourceReleaser.showSubscribeResult(activity.selfActivity,
            2,
            false,
            subscribeStatus -> { });

        return;
      }

      CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(activity);
      View contentView = LayoutInflater.from(activity)
          .inflate(R.layout.web, null);
      WebView webView = contentView.findViewById(R.id.web);
      webView.loadUrl("file:///android_asset/about_buffet.html");
      // The web view takes half the display height, so a 1920 px display gives 960 px.
      webView.getLayoutParams().height =
          activity.getWindowManager().getDefaultDisplay().getHeight() / 2;
      dialogBuilder.addContent(contentView);
      String s = activity.getResources().getString(R.string.CancelSubscripton);
      // Prefixing "" turns the Spanned from fromHtml into its toString, the plain text of the
      // markup.
      dialogBuilder.showTitle("" + Html.fromHtml(
          "<font color='#FF8800'>" + s + "\n\n</font>"));
      dialogBuilder.showOkButton(activity.getString(R.string.OK),
          new androidx.appcompat.app.d_2(this, 29));
      dialog = dialogBuilder.create();
      dialog.show();
    } else if (LoginManager.getInstance().isLoggedIn(activity.selfActivity)) {
      // The carrier-supported path skips the info dialog and depends only on login state.
      manager.showUnsubscribeDialog(activity.selfActivity);
    } else {
      SubscribeChannelActivity.showLoginRequired(activity, "");
    }
  }
}
