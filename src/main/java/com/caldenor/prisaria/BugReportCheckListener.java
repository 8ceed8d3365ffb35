/*
 * Flips the bug report screen's include-crash-log flag on each click and swaps the checkbox image
 * to match the new state.
 */
package com.caldenor.prisaria;

import android.view.View;

public final class BugReportCheckListener implements View.OnClickListener {
   public final BugReportActivity activity;

   public BugReportCheckListener(BugReportActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      BugReportActivity reportActivity = this.activity;
      if (!reportActivity.includeCrashLog) {
         reportActivity.imgChk.setImageResource(R.drawable.ic_check_box_setting);
      } else {
         reportActivity.imgChk.setImageResource(R.drawable.ic_check_box_outline_setting);
      }

      // The image is chosen from the old value, so the flag must be flipped only after that check.
      reportActivity.includeCrashLog ^= true;
   }
}
