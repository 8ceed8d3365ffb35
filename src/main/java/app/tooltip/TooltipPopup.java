/*
 * Shows a text tooltip in a PopupWindow under a LoginButton anchor, coloured blue or black. show
 * builds a new TooltipBubbleView and colours it, hooks scrollListener onto the anchor's view tree,
 * measures the bubble against the window and opens the popup. It then picks which pointer to show,
 * posts a RunnableDispatcher after showDuration and makes a click on the bubble call dismiss.
 * dismiss and removeScrollListener undo the hook; every method runs under the CrashShieldHandler
 * guard, so errors go to shieldCrash instead of being thrown.
 */
package app.tooltip;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.login.R;
import com.facebook.login.widget.LoginButton;

import app.dispatch.RunnableDispatcher;

import java.lang.ref.WeakReference;

public final class TooltipPopup {
    public TooltipBubbleView bubbleView;
    public final Context context;
    public final String text;
    public PopupWindow popupWindow;
    /**
     * Weak, so the popup does not keep the anchor alive; each use checks get() for null first.
     */
    public final WeakReference anchorRef;
    public TooltipStyle style = TooltipStyle.BLUE;
    /**
     * In milliseconds, 6000 by default; zero or less posts no delayed runnable.
     */
    public long showDuration = 6000;
    /**
     * One instance, so removeOnScrollChangedListener can remove exactly the listener that show
     * added.
     */
    public final ScrollChangedListener scrollListener = new ScrollChangedListener(this);

    public TooltipPopup(String text, LoginButton anchor) {
        this.text = text;
        this.anchorRef = new WeakReference(anchor);
        this.context = anchor.getContext();
    }

    /**
     * Static accessor under the class-level guard; it returns null while the class is shielded or
     * before show has created a popup.
     */
    public static PopupWindow getPopupWindow(TooltipPopup tooltipPopup) {
        if (app.crash.shield.CrashShieldHandler.isShielded(TooltipPopup.class)) {
            return null;
        }
        try {
            return tooltipPopup.popupWindow;
        } catch (Throwable th) {
            app.crash.shield.CrashShieldHandler.shieldCrash(TooltipPopup.class, th);
            return null;
        }
    }

    public final void dismiss() {
        if (app.crash.shield.CrashShieldHandler.isShielded(this)) {
            return;
        }
        try {
            // The scroll listener comes off before the window closes, even when no popup was ever
            // shown.
            removeScrollListener();
            PopupWindow popupWindow = this.popupWindow;
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } catch (Throwable th) {
            app.crash.shield.CrashShieldHandler.shieldCrash(this, th);
        }
    }

    public final void show() {
        Context context = this.context;
        if (app.crash.shield.CrashShieldHandler.isShielded(this)) {
            return;
        }
        WeakReference anchor = this.anchorRef;
        try {
            // If the anchor has been collected, show does nothing at all.
            if (anchor.get() != null) {
                TooltipBubbleView tooltipBubbleView = new TooltipBubbleView(context);
                this.bubbleView = tooltipBubbleView;
                TextView text = tooltipBubbleView.findViewById(R.id.com_facebook_tooltip_bubble_view_text_body);
                text.setText(this.text);
                if (this.style == TooltipStyle.BLUE) {
                    TooltipBubbleView tooltipBubbleView2 = this.bubbleView;
                    tooltipBubbleView2.bodyFrame.setBackgroundResource(R.drawable.com_facebook_tooltip_blue_background);
                    tooltipBubbleView2.bottomPointer.setImageResource(R.drawable.com_facebook_tooltip_blue_bottomnub);
                    tooltipBubbleView2.topPointer.setImageResource(R.drawable.com_facebook_tooltip_blue_topnub);
                    tooltipBubbleView2.closeButton.setImageResource(R.drawable.com_facebook_tooltip_blue_xout);
                } else {
                    TooltipBubbleView tooltipBubbleView3 = this.bubbleView;
                    tooltipBubbleView3.bodyFrame.setBackgroundResource(R.drawable.com_facebook_tooltip_black_background);
                    tooltipBubbleView3.bottomPointer.setImageResource(R.drawable.com_facebook_tooltip_black_bottomnub);
                    tooltipBubbleView3.topPointer.setImageResource(R.drawable.com_facebook_tooltip_black_topnub);
                    tooltipBubbleView3.closeButton.setImageResource(R.drawable.com_facebook_tooltip_black_xout);
                }
                // The anchor's context must be an Activity, because the decor view's size bounds
                // the bubble; any other context throws and lands in the outer catch.
                Activity activity = (Activity) context;
                Window window = activity.getWindow();
                View view = window.getDecorView();

                // AT_MOST lets the bubble wrap its content without exceeding the window; on a 1080
                // by 1920 decor view, a bubble that wants 1200 pixels of width measures at most
                // 1080.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.AT_MOST);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.AT_MOST);

                if (!app.crash.shield.CrashShieldHandler.isShielded(this)) {
                    try {
                        // Removing first keeps repeated show calls from registering scrollListener
                        // twice.
                        this.removeScrollListener();

                        View anchorView = (View) anchor.get();
                        if (anchorView != null) {
                            ViewTreeObserver observer = anchorView.getViewTreeObserver();
                            observer.addOnScrollChangedListener(this.scrollListener);
                        }
                    } catch (Throwable th) {
                        app.crash.shield.CrashShieldHandler.shieldCrash(this, th);
                    }
                }

                this.bubbleView.measure(widthSpec, heightSpec);

                int width = this.bubbleView.getMeasuredWidth();
                int height = this.bubbleView.getMeasuredHeight();

                // The popup takes the measured size, so measure must run before this.
                this.popupWindow = new PopupWindow(this.bubbleView, width, height);
                this.popupWindow.showAsDropDown((View) anchor.get());
                // Must follow showAsDropDown: isAboveAnchor is known only once the window is
                // placed, and updateArrows does nothing while the popup is not showing.
                this.updateArrows();

                if (this.showDuration > 0) {
                    this.bubbleView.postDelayed(new RunnableDispatcher(this, 1), this.showDuration);
                }

                this.popupWindow.setTouchable(true);
                // A click anywhere on the bubble goes through ClickDispatcher action 0, which
                // calls dismiss.
                this.bubbleView.setOnClickListener(new ClickDispatcher(this, 0));
            }
        } catch (Throwable th) {
            app.crash.shield.CrashShieldHandler.shieldCrash(this, th);
        }
    }

    // Shows the pointer on the side of the bubble that faces the anchor.
    final void updateArrows() {
        if (app.crash.shield.CrashShieldHandler.isShielded(this)) {
            return;
        }
        try {
            PopupWindow popupWindow = this.popupWindow;
            if (popupWindow != null && popupWindow.isShowing()) {
                if (this.popupWindow.isAboveAnchor()) {
                    TooltipBubbleView tooltipBubbleView = this.bubbleView;
                    // INVISIBLE rather than GONE keeps the pointer's space, so the size measured
                    // in show still fits the bubble.
                    tooltipBubbleView.topPointer.setVisibility(View.INVISIBLE);
                    tooltipBubbleView.bottomPointer.setVisibility(View.VISIBLE);
                } else {
                    TooltipBubbleView tooltipBubbleView = this.bubbleView;
                    tooltipBubbleView.topPointer.setVisibility(View.VISIBLE);
                    tooltipBubbleView.bottomPointer.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Throwable th) {
            app.crash.shield.CrashShieldHandler.shieldCrash(this, th);
        }
    }

    public final void removeScrollListener() {
        if (app.crash.shield.CrashShieldHandler.isShielded(this)) {
            return;
        }
        WeakReference anchor = this.anchorRef;
        try {
            if (anchor.get() != null) {
                ViewTreeObserver observer = ((View) anchor.get()).getViewTreeObserver();
                observer.removeOnScrollChangedListener(this.scrollListener);
            }
        } catch (Throwable th) {
            app.crash.shield.CrashShieldHandler.shieldCrash(this, th);
        }
    }
}
