/*
 * Toggles the login screen's checkbox on each click. It flips activity.canLogin and swaps the
 * check image so the image always matches the flag's new value.
 */
package com.caldenor.prisaria;

import android.view.View;

public final class CheckboxToggleListener implements View.OnClickListener {
  public final PubuLoginActivity activity;

  public CheckboxToggleListener(PubuLoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    PubuLoginActivity activity = this.activity;
    if (activity.canLogin) {
      activity.imgChkInfo.setImageResource(R.drawable.check_off);
    } else {
      activity.imgChkInfo.setImageResource(R.drawable.check_on);
    }

    // XOR with true negates the flag. For example, true draws check_off above and then becomes
    // false.
    activity.canLogin = activity.canLogin ^ true;
  }
}
