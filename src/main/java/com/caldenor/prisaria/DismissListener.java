/*
 * Reacts to a dialog being dismissed, and kind decides what the owner is cast to. Kind 0
 * reinitializes the reserve list views and starts a fresh getReserve task; kinds 1 and 2 stop and
 * drop the timer held by the settings screen or the progress dialog manager; any other kind resets
 * the reader's requested orientation.
 */
package com.caldenor.prisaria;

import android.content.DialogInterface;

import app.log.DebugUtils;
import app.support.ProgressDialogManager;

import java.util.HashMap;

public final class DismissListener implements DialogInterface.OnDismissListener {
   public final int kind;
   public final Object owner;

   public DismissListener(Object owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      switch (this.kind) {
         case 0:
            ReserveTask reserveTask = (ReserveTask) this.owner;
            ReserveListActivity reserveActivity = reserveTask.activity;
            reserveActivity.initViews();
            // The task name tells the new reserve task which request to run.
            HashMap params = new HashMap();
            params.put("taskName", "getReserve");
            (new ReserveTask(reserveTask.activity)).executeTask(params);
            break;
         case 1:
            DebugUtils.ensureReady();
            SettingActivity settingActivity = (SettingActivity) this.owner;
            // A null timer means it was already stopped, so there is nothing to cancel.
            if (settingActivity.timer == null) {
               return;
            }

            settingActivity.timer.cancel();
            settingActivity.timer.purge();
            // Clearing the field lets a later dismiss see null and return early.
            settingActivity.timer = null;
            break;
         case 2:
            DebugUtils.ensureReady();
            ProgressDialogManager dialogManager = (ProgressDialogManager) this.owner;
            if (dialogManager.timer == null) {
               return;
            }

            dialogManager.timer.cancel();
            dialogManager.timer.purge();
            dialogManager.timer = null;
            break;
         // -1 is SCREEN_ORIENTATION_UNSPECIFIED, which lets the system choose the orientation
         // again.
         default:
            ((JPGReader) this.owner).setRequestedOrientation(-1);
      }

   }
}
