/*
 * Closes the bug report screen on click; any kind other than 0 first dismisses the activity's
 * dialog before finishing.
 */
package com.caldenor.prisaria;

import android.view.View;

public final class BugReportClickListener2 implements View.OnClickListener {
   public final int kind;
   public final BugReportActivity activity;

   public BugReportClickListener2(BugReportActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // Kind 0 finishes directly, without touching the dialog.
      switch (this.kind) {
         case 0:
            this.activity.finish();
            break;
         default:
            BugReportActivity reportActivity = this.activity;
            reportActivity.dialog.dismiss();
            reportActivity.finish();
      }

   }
}
