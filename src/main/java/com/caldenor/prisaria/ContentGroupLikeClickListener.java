/*
 * Routes clicks on the content group screen by an action code fixed at construction. Code 0 goes
 * back. Code 1 opens search, carrying the list type, channel and content type, with no transition
 * animation. Any other code opens either the shopping cart or the subscribe channel page. Every
 * launch uses request code 100, so results return through one path in the activity.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.view.View;

public final class ContentGroupLikeClickListener implements View.OnClickListener {

  public final int action;

  public final ContentGroupLikeActivity activity;

  public ContentGroupLikeClickListener(ContentGroupLikeActivity cA, int i) {
    this.action = i;
    this.activity = cA;
  }

  @Override
  public final void onClick(View view) {
    Intent searchIntent;
    switch (this.action) {
      case 0:
        this.activity.onBackPressed();
        break;
      case 1:
        searchIntent = new Intent();
        searchIntent.setClass(this.activity, SearchActivity.class);
        searchIntent.putExtra("bookListType",
            this.activity.bookListType);
        searchIntent.putExtra("channelId",
            this.activity.channelId);
        searchIntent.putExtra("searchContentType",
            this.activity.searchContentType);
        searchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.activity.startActivityForResult(searchIntent,
            100);
        break;
      default:
        // List type 2 opens the cart. Otherwise channel "1" opens the subscribe page without
        // extras, and any other channel id, including null, is passed along as the channelId
        // extra.
        if (this.activity.bookListType == 2) {
          this.activity.startActivityForResult(new Intent(this.activity,
                  ShoppingCartActivity.class), 100);
        } else if ("1".equals(this.activity.channelId)) {
          this.activity
              .startActivityForResult(
                  new Intent(this.activity, SubscribeChannelActivity.class),
                  100);
        } else {
          searchIntent = new Intent();
          searchIntent.setClass(this.activity, SubscribeChannelActivity.class);
          searchIntent.putExtra("channelId",
              this.activity.channelId);
          this.activity.startActivityForResult(searchIntent, 100);
        }

    }

  }

}
