/*
 * Click handler for the buttons CommonDialogBuilder wires. Every type code, 0, 1 or any other,
 * dismisses the builder's dialog and then runs the caller's listener with the clicked view, if one
 * was given.
 */
package com.caldenor.view;

import android.view.View;

public final class DialogButtonListener
  implements View.OnClickListener
{
  public final int type;
  public final CommonDialogBuilder dialog;
  public final View.OnClickListener listener;
  
  public DialogButtonListener(CommonDialogBuilder dialog, View.OnClickListener trigger, int type)
  {
    this.type = type;
    this.dialog = dialog;
    this.listener = trigger;
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (this.type)
    {
      case 0:
      {
        // Because the dialog is dismissed first, a caller's listener that opens another dialog
        // does so after this one has closed.
        this.dialog.dialog.dismiss();
        View.OnClickListener listener = this.listener;
        if (listener != null) {
          listener.onClick(view);
        }
        return;
      }
      case 1:
      {
        this.dialog.dialog.dismiss();
        View.OnClickListener listener = this.listener;
        if (listener != null) {
          listener.onClick(view);
        }
        return;
      }
      default:
      {
        this.dialog.dialog.dismiss();
        View.OnClickListener listener = this.listener;
        if (listener != null) {
          listener.onClick(view);
        }
        return;
      }
    }
  }
}
