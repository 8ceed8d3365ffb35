/*
 * Dismisses the dialog of the activity reached through a ReserveTask. Both mode branches do the
 * same thing, so the mode does not change the result.
 */
package com.caldenor.prisaria;

import android.view.View;

public final class PopupDismissListener implements View.OnClickListener {
  public final int mode;
  public final ReserveTask holder;

  public PopupDismissListener(ReserveTask holder, int mode) {
    this.mode = mode;
    this.holder = holder;
  }

  @Override
  public final void onClick(View v) {
    switch (mode){
      case 0:
        holder.activity.dialog.dismiss();
        break ;
      default:
        holder.activity.dialog.dismiss();
        break;
    }

  }
}
