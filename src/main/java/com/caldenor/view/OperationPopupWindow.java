/*
 * Popup with an arrow that shows a caller's view just above an anchor view. The constructor
 * inflates a fixed frame with a transparent background and keeps its content, inner slot and arrow
 * views. showAnchored then sizes the window, puts the caller's view in the slot, measures the
 * frame and places the window and arrow relative to the anchor.
 */
package com.caldenor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.util2.AppUtils;

import com.caldenor.library.R;

public final class OperationPopupWindow
  extends PopupWindow
{
  public final View contentView;
  public final LinearLayout contentLayout;
  public final ImageView arrowView;
  public final LinearLayout popContentLayout;
  
  public OperationPopupWindow(Context context)
  {
    LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    int layoutId = R.layout.view_operation_popupwindow;
    this.contentView = inflater.inflate(layoutId, null);
    setContentView(this.contentView);

    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
    setWidth(-1);
    int height = -2;
    setHeight(height);
    setOutsideTouchable(false);
    update();
    ColorDrawable drawable = new ColorDrawable(0);
    drawable.setAlpha(0);
    setBackgroundDrawable(drawable);
    this.contentLayout = ((LinearLayout)this.contentView.findViewById(R.id.ll_content));
    this.popContentLayout = ((LinearLayout)this.contentView.findViewById(R.id.fl_pop_content));
    this.arrowView = ((ImageView)this.contentView.findViewById(R.id.arrow_down));
  }
  
  public final void showAnchored(View anchor, View contentView, boolean expand)
  {
    Context context = anchor.getContext();
    // Uses the full screen width when expand is set, or when the device is not extra-large and the
    // orientation value is not 2; otherwise a fixed 320 dp.
    if (expand)
    {
      setWidth(AppUtils.getScreenWidth(context));
    }
    else if ((!AppUtils.isXLarge(context)) && (AppUtils.getOrientation(anchor.getContext()) != 2))
    {
      setWidth(AppUtils.getScreenWidth(context));
    }
    else
    {
      setWidth((int)AppUtils.dpToPx(context, 320.0f));
    }
    this.popContentLayout.removeAllViews();
    this.popContentLayout.addView(contentView);
    // From here on the parameter holds the frame and then the arrow; the caller's view is used
    // only by addView above.
    contentView = this.contentLayout;
    if (contentView != null) {
      // Measuring with 0, 0 (UNSPECIFIED) gives the frame a measured height before it is shown,
      // which the y offsets below need.
      contentView.measure(0, 0);
    }
    contentView = this.contentLayout;
    if (contentView == null) {
      return;
    }
    this.arrowView.setVisibility(View.VISIBLE);
    int pw = getWidth();
    int[] location = new int[2];
    anchor.getLocationOnScreen(location);
    if ((!AppUtils.isXLarge(anchor.getContext())) && (AppUtils.getOrientation(anchor.getContext()) != 2))
    {
      contentView = this.arrowView;
      // Example: an 80 px anchor at x 100 with a 20 px arrow gives a translation of 100 + 40 − 10
      // = 130. The window's top is one content height above the anchor's top, lowered by a third
      // of the arrow's height.
      int x = location[0] + anchor.getMeasuredWidth() / 2 - this.arrowView.getMeasuredWidth() / 2;
      contentView.setTranslationX(x);
      int xOffset = location[0];
      int yOffset = location[1] - this.contentLayout.getMeasuredHeight();
      showAtLocation(anchor, 0, xOffset, yOffset + this.arrowView.getMeasuredHeight() / 3);
    }
    else
    {
      contentView = this.arrowView;
      // Example: with a 640 px window, a 20 px arrow and an 80 px anchor at x 400, the arrow moves
      // 310 px and the window starts at 400 − 320 + 40 = 120. Its centre at 440 then matches the
      // anchor's centre.
      int dx = pw / 2 - this.arrowView.getMeasuredWidth() / 2;
      contentView.setTranslationX(dx);
      int x = location[0] - pw / 2 + anchor.getMeasuredWidth() / 2;
      int yOffset = location[1] - this.contentLayout.getMeasuredHeight();
      showAtLocation(anchor, 0, x, yOffset + this.arrowView.getMeasuredHeight() / 3);
    }
  }
}
