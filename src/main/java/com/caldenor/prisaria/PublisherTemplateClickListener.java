/*
 * Routes clicks on the publisher template screen by action code. Code 0 goes back. Code 1 returns
 * RESULT_OK with an empty intent and closes without an exit animation. Any other code opens the
 * shopping cart with request code 100.
 */
package com.caldenor.prisaria;

import android.content.Intent;
import android.view.View;

public final class PublisherTemplateClickListener implements View.OnClickListener {

  public final int action;

  public final PublisherTemplateActivity activity;

  public PublisherTemplateClickListener(PublisherTemplateActivity pTA, int i) {
    this.action = i;
    this.activity = pTA;
  }

@Override
public final void onClick(View view) {
    switch (this.action) {
      case 0:
        this.activity.onBackPressed();
        break;
      case 1:
        PublisherTemplateActivity pTA = this.activity;

        // -1 is Activity.RESULT_OK, so the caller sees a successful result without any extras.
        pTA.setResult(-1,new Intent());
        pTA.finish();
        // Zero for both animations, applied right after finish, removes the exit transition.
        pTA.overridePendingTransition(0,0);
        break;
      default:
        PublisherTemplateActivity pTA2 = this.activity;
        pTA2.startActivityForResult(new Intent().setClass(
            pTA2.context,
            ShoppingCartActivity.class),
            100);
        break;
    }
    
  }
}
