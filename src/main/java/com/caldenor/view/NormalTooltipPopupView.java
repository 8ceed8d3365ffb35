/*
 * Inflates a centred tooltip layout into this frame, binds its background, text and "got it"
 * button, and gives them click listeners. The one-argument constructor calls onFinishInflate
 * itself, while the XML constructors leave that call to the framework, so the children are built
 * exactly once on either path. The caller hands in the PopupWindow that shows this view through
 * setPopView and chooses the preference key for the "got it" button through
 * setOnGotItClickListener. A boolean in the "tooltips" preferences file, read by
 * getShareFirstShowingFlag, records whether the tooltip still needs to be shown.
 */
package com.caldenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldenor.prisaria.ClickActionListener;
import com.caldenor.prisaria.ViewClickListener;
import com.caldenor.library.R;
import kotlin.jvm.internal.Intrinsics;

public final class NormalTooltipPopupView extends FrameLayout {
   /**
    * Passed as the mode to getSharedPreferences; the value 0 is the same as Context.MODE_PRIVATE.
    */
   public static final int DEFAULT_STATE = 0;

   public boolean clickScaleLock;
   /**
    * Starts true and changes only through setFirstShowing; getFirstShowingFlag returns this
    * in-memory value and does not read the stored preference.
    */
   public boolean firstShowing = true;
   /**
    * Set from outside through setPopView; until then getPopView throws
    * UninitializedPropertyAccessException instead of returning null.
    */
   public PopupWindow popView;
   public Button tooltipGotitButton;
   public RelativeLayout tooltipMessage;
   public RelativeLayout rlTooltipBg;
   public TextView tooltipText;

   public NormalTooltipPopupView(Context context) {
      super(context);
      Intrinsics.checkNotNullParameter(context, "context");
      // A view built in code gets no inflation callback from the framework, so the children are
      // built by calling onFinishInflate here.
      this.onFinishInflate();
   }

   public boolean getFirstShowingFlag() {
      return this.firstShowing;
   }

   public final PopupWindow getPopView() {
      PopupWindow popupWindow = this.popView;
      if (popupWindow == null) {
         Intrinsics.throwUninitializedPropertyAccessException("popView");
         throw null;
      }
      return popupWindow;
   }

   public final RelativeLayout getRlTooltipBg() {
      RelativeLayout layout = this.rlTooltipBg;
      if (layout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rlTooltipBg");
         throw null;
      }
      return layout;
   }

   public boolean getShareFirstShowingFlag() {
      // The default is true, so this returns true until something writes false under this key in
      // the "tooltips" file.
      boolean flag = getContext().getSharedPreferences("tooltips", DEFAULT_STATE).getBoolean("pic_scale_lock_click_tool_tip", true);
      return flag;
   }

   public final Button getTooltipGotitButton() {
      Button button = this.tooltipGotitButton;
      if (button == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tooltipGotitButton");
         throw null;
      }
      return button;
   }

   /**
    * onFinishInflate never binds tooltipMessage, so this getter throws unless setTooltipMessage
    * has run first.
    */
   public final RelativeLayout getTooltipMessage() {
      RelativeLayout layout = this.tooltipMessage;
      if (layout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tooltipMessage");
         throw null;
      }
      return layout;
   }

   // Named apart from View.getTooltipText(), which returns a CharSequence
   public final TextView getTooltipTextView() {
      TextView textView = this.tooltipText;
      if (textView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tooltipText");
         throw null;
      }
      return textView;
   }

   @Override
   public final void onFinishInflate() {
      super.onFinishInflate();
      // Attaches the layout as children of this view, so running onFinishInflate a second time
      // would add a second copy.
      View.inflate(this.getContext(), R.layout.view_tooltip_center_popupwindow, this);
      View view = this.findViewById(R.id.rl_tooltip_bg);
      // Throws NullPointerException if the inflated layout has no view with this id, so a broken
      // layout fails here and not at first use.
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.rl_tooltip_bg)");
      this.setRlTooltipBg((RelativeLayout)view);
      view = this.findViewById(R.id.tooltip_text);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tooltip_text)");
      this.setTooltipText((TextView)view);
      view = this.findViewById(R.id.tooltip_gotit_button);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.tooltip_gotit_button)");
      this.setTooltipGotitButton((Button)view);
      // Runs after all three bindings, so the ViewClickListener built with this view and 10 finds
      // every field set.
      this.getRlTooltipBg().setOnClickListener(new ViewClickListener(this, 10));
   }

   public final void setClickScaleLock(boolean clickScaleLock) {
      this.clickScaleLock = clickScaleLock;
   }

   public final void setFirstShowing(boolean firstShowing) {
      this.firstShowing = firstShowing;
   }

   public void setOnGotItClickListener(final String pref_key) {
      Intrinsics.checkNotNullParameter(pref_key, "pref_key");
      // Each call replaces the button's current listener. The key, this view and 6 go to
      // ClickActionListener, and the key must not be null.
      this.getTooltipGotitButton().setOnClickListener(new ClickActionListener(6, this, pref_key));
   }

   public final void setPopView(final PopupWindow popView) {
      Intrinsics.checkNotNullParameter(popView, "<set-?>");
      this.popView = popView;
   }

   public final void setRlTooltipBg(final RelativeLayout view) {
      Intrinsics.checkNotNullParameter(view, "<set-?>");
      this.rlTooltipBg = view;
   }

   public final void setTooltipGotitButton(final Button view) {
      Intrinsics.checkNotNullParameter(view, "<set-?>");
      this.tooltipGotitButton = view;
   }

   public final void setTooltipMessage(final RelativeLayout view) {
      Intrinsics.checkNotNullParameter(view, "<set-?>");
      this.tooltipMessage = view;
   }

   public final void setTooltipText(final TextView view) {
      Intrinsics.checkNotNullParameter(view, "<set-?>");
      this.tooltipText = view;
   }

   /**
    * Does no inflation, because the framework calls onFinishInflate after inflating the XML. attrs
    * must be non-null.
    */
   public NormalTooltipPopupView(Context context, AttributeSet attrs) {
      super(context, attrs);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(attrs, "attrs");
   }

   public NormalTooltipPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(attrs, "attrs");
   }
}
