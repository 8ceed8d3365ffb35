/*
 * Touch listener whose behaviour is picked by a type code. Type 0, which CommonDialogBuilder gives
 * its buttons, tints the touched view as a pressed highlight; the other codes only decide whether
 * the touch is consumed.
 */
package com.caldenor.view;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

public final class BackgroundTouchListener
  implements View.OnTouchListener
{
  public final int type;
  
  public BackgroundTouchListener(int type)
  {
    this.type = type;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    switch (this.type)
    {
      case 0:
        if (view != null)
        {
          // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL, so the tint lasts from press until
          // release or cancel. Returning false lets the click still fire.
          if ((event.getAction() != 3) && (event.getAction() != 1)) {
            view.setBackgroundColor(Color.parseColor("#F7EFE5"));
          } else {
            view.setBackgroundColor(Color.TRANSPARENT);
          }
        }
        return false;
      case 1:
        return true;
      case 2:
        return true;
      case 3:
        return false;
      case 4:
        return true;
      case 5:
        return true;
      default:
        return true;
    }
  }
}
