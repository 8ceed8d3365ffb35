/*
 * Highlights a view while it is pressed and clears the highlight when the touch ends or is
 * cancelled.
 */
package com.caldenor.prisaria;

import android.view.MotionEvent;
import android.graphics.Color;
import android.view.View;

public final class LoginTouchListener implements View.OnTouchListener {
  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    // Actions 1 (ACTION_UP) and 3 (ACTION_CANCEL) clear the color; any other action, such as down
    // or move, sets the highlight.
    if(event.getAction() != 3 && event.getAction() != 1) {
      v.setBackgroundColor(activity.appContext.getResources().getColor(R.color.action_bar_hightlight));
    } else {
      v.setBackgroundColor(Color.TRANSPARENT);
    }
    // Returning false leaves the event unconsumed, so the view's own click handling still runs.
    return false;
  }

  public final PubuLoginActivity activity;

  public LoginTouchListener(PubuLoginActivity activity) {
    this.activity = activity;
  }

}
