/*
 * Press highlight for views in BookRatingFragment. Every type code behaves the same: the touched
 * view is painted with the menu highlight colour while a touch is in progress and white once it
 * ends.
 */
package com.caldenor.view;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.caldenor.library.R;

public final class HighlightTouchListener
  implements View.OnTouchListener
{
  public final int type;
  public final BookRatingFragment owner;
  
  public HighlightTouchListener(BookRatingFragment owner, int type)
  {
    this.type = type;
    this.owner = owner;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    switch (this.type)
    {
      case 0:
      {
        Fragment fragment = this.owner;
        // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL; any other action, including moves,
        // keeps the highlight. Returning false leaves the event unconsumed, so the view's click
        // handling still runs.
        if ((event.getAction() != 1) && (event.getAction() != 3)) {
          view.setBackgroundColor(fragment.getResources().getColor(R.color.background_menu_highlight));
        } else {
          view.setBackgroundColor(fragment.getResources().getColor(R.color.white));
        }
        return false;
      }
      default:
      {
        Fragment fragment = this.owner;
        if ((event.getAction() != 1) && (event.getAction() != 3)) {
          view.setBackgroundColor(fragment.getResources().getColor(R.color.background_menu_highlight));
        } else {
          view.setBackgroundColor(fragment.getResources().getColor(R.color.white));
        }
        return false;
      }
    }
  }
}
