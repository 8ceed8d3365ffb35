package app.dialog2;

import android.content.Context;
import android.view.WindowManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.caldenor.library.R;
import com.caldenor.view.BackgroundTouchListener;
import com.caldenor.view.sleepTimer.SetSleepTimerView;

import app.player.DialogCancelListener;
import app.util2.AppUtils;

import androidx.core.view.ViewCompat;

/**
 * An AppCompatDialog that places its content in a CoordinatorLayout bottom sheet filling the
 * window. All three setContentView overloads go through createSheetLayout, and setSheetContent
 * builds the same structure around a SetSleepTimerView with a tablet or phone layout. Both bind a
 * BottomSheetBehavior with this dialog's callback, set hideable to cancelable and the peek height
 * to the screen height, and route outside taps and accessibility dismissal to cancel. The
 * cancelable and canceledOnTouchOutside fields mirror the Dialog settings so those listeners can
 * read them. canceledOnTouchOutside comes from the theme on first use unless it was set
 * explicitly.
 */
public final class BottomSheetDialog extends AppCompatDialog {
    /**
     * Mirrors setCancelable; read by CancelClickListener and CancelAccessibilityDelegate and used
     * as the sheet's hideable flag.
     */
    public boolean cancelable;
    /**
     * Meaningful only once touchOutsideResolved is true; before that isCanceledOnTouchOutside
     * reads the theme.
     */
    public boolean canceledOnTouchOutside;
    public boolean touchOutsideResolved;
    /**
     * Null until a content setter runs, which is why onStart and setCancelable check it.
     */
    public BottomSheetBehavior behavior;
    public final DialogCancelListener sheetCallback;

    public BottomSheetDialog(Context context, int theme) {
        // resolveTheme is static so it can run inside the super constructor call.
        super(context, resolveTheme(context, theme));
        this.cancelable = true;
        this.canceledOnTouchOutside = true;
        this.sheetCallback = new DialogCancelListener(this, 2);
        // Window features must be requested before any content is set, so this happens in the
        // constructor.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public final void setSheetContent(final SetSleepTimerView customView) {
        final int orientation = this.getContext().getResources().getConfiguration().orientation;
        final boolean isXLargeScreen = AppUtils.isXLarge(this.getContext());
        // The tablet layout is chosen on extra-large screens.
        int layoutResId = isXLargeScreen ? R.layout.bottom_sheet_tablet : R.layout.bottom_sheet;
        FrameLayout bottomSheet = (FrameLayout) View.inflate(this.getContext(), layoutResId, null);
        CoordinatorLayout coordinator = bottomSheet.findViewById(R.id.coordinator);
        FrameLayout sheetContainer = coordinator.findViewById(R.id.design_bottom_sheet);
        this.behavior = BottomSheetBehavior.from(sheetContainer);
        BottomSheetBehavior bottomSheetBehavior = this.behavior;
        DialogCancelListener callback = this.sheetCallback;
        // Clears the other callbacks before adding, so rebuilding the sheet leaves exactly one copy
        // of this dialog's callback.
        bottomSheetBehavior.setBottomSheetCallback(callback);
        bottomSheetBehavior = this.behavior;
        bottomSheetBehavior.setHideable(this.cancelable);
        bottomSheetBehavior = this.behavior;
        // Peek height equals the display height in pixels, for example 1920 on a 1080 by 1920
        // screen, so even the collapsed state has room for the whole content.
        int maxHeight = this.getContext().getResources().getDisplayMetrics().heightPixels;
        bottomSheetBehavior.setPeekHeight(maxHeight);
        bottomSheetBehavior = this.behavior;
        bottomSheetBehavior.setState(3);
        // Width matches the container and height wraps the timer view.
        sheetContainer.addView((View) customView, -1, -2);
        View touchOutside = coordinator.findViewById(R.id.touch_outside);
        touchOutside.setOnClickListener(new CancelClickListener(this, 0));
        ViewCompat.setAccessibilityDelegate(sheetContainer, new CancelAccessibilityDelegate(this, 0));
        sheetContainer.setOnTouchListener(new BackgroundTouchListener(5));
        // Calls super directly, because this class's own setContentView overrides would wrap the
        // layout a second time.
        super.setContentView((View) bottomSheet);
    }

    public final boolean isCanceledOnTouchOutside() {
        // Reads windowCloseOnTouchOutside from the theme once, defaulting to true when absent, and
        // recycles the TypedArray afterwards.
        if (!this.touchOutsideResolved) {
            Context context = this.getContext();
            int[] attrs = new int[]{android.R.attr.windowCloseOnTouchOutside};
            final TypedArray a = context.obtainStyledAttributes(attrs);
            boolean index = a.getBoolean(0, true);
            a.recycle();

            this.canceledOnTouchOutside = index;
            this.touchOutsideResolved = true;
        }

        return this.canceledOnTouchOutside;
    }

    public final FrameLayout createSheetLayout(View view, int layoutResId, ViewGroup.LayoutParams params) {
        final int orientation = this.getContext().getResources().getConfiguration().orientation;
        FrameLayout container = (FrameLayout) View.inflate(this.getContext(), R.layout.design_bottom_sheet_dialog, null);
        CoordinatorLayout coordinator = container.findViewById(R.id.coordinator);
        // The layout id is used only when no view is passed; it is inflated against the
        // coordinator for its layout params but not attached.
        if (layoutResId != 0 && view == null) {
            view = this.getLayoutInflater().inflate(layoutResId, coordinator, false);
        }

        FrameLayout bottomSheet = (FrameLayout) coordinator.findViewById(R.id.design_bottom_sheet);
        this.behavior = BottomSheetBehavior.from(bottomSheet);
        DialogCancelListener callback = this.sheetCallback;
        this.behavior.setBottomSheetCallback(callback);
        BottomSheetBehavior bottomSheetBehavior = this.behavior;
        bottomSheetBehavior.setHideable(this.cancelable);
        bottomSheetBehavior = this.behavior;
        int maxHeight = this.getContext().getResources().getDisplayMetrics().heightPixels;
        bottomSheetBehavior.setPeekHeight(maxHeight);
        bottomSheetBehavior = this.behavior;
        bottomSheetBehavior.setState(3);
        // Without explicit params, the content fills the sheet in both directions.
        if (params == null) {
            bottomSheet.addView(view, -1, -1);
        } else {
            bottomSheet.addView(view, params);
        }

        View touchOutside = coordinator.findViewById(R.id.touch_outside);
        touchOutside.setOnClickListener(new CancelClickListener(this, 1));
        ViewCompat.setAccessibilityDelegate(bottomSheet, new CancelAccessibilityDelegate(this, 1));
        bottomSheet.setOnTouchListener(new BackgroundTouchListener(6));

        // Returns the outer container, which the setContentView overrides pass to super.
        return container;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = this.getWindow();
        if (window != null) {
            // Adds window flags and stretches the window to full width and height so the sheet
            // layout covers the screen.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(Integer.MIN_VALUE);
            window.setLayout(-1, -1);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        BottomSheetBehavior behavior = this.behavior;
        // No content setter has run if behavior is still null, so there is nothing to move.
        if (behavior != null) {
            behavior.setState(4);
        }
    }

    @Override
    public final void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Updates the sheet's hideable flag only when the value actually changes.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            BottomSheetBehavior behavior = this.behavior;
            if (behavior != null) {
                behavior.setHideable(cancelable);
            }
        }

    }

    @Override
    public final void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Enabling outside cancel also makes the dialog cancelable, because CancelClickListener
        // cancels only when cancelable is true.
        if (cancel && !this.cancelable) {
            this.cancelable = true;
        }

        this.canceledOnTouchOutside = cancel;
        // Marking the value resolved stops isCanceledOnTouchOutside from overriding this explicit
        // choice with the theme value.
        this.touchOutsideResolved = true;
    }

    @Override
    public final void setContentView(int layoutResId) {
        // Only a layout id is given, so createSheetLayout inflates it into the sheet.
        super.setContentView(this.createSheetLayout((View)null, layoutResId, null));
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(this.createSheetLayout(view, 0, null));
    }

    @Override
    public final void setContentView(View view,
                                     ViewGroup.LayoutParams params) {
        super.setContentView(this.createSheetLayout(view, 0, params));
    }

    // A theme id of 0 falls back to the bottomSheetDialogTheme attribute, else the default bottom sheet style.
    private static int resolveTheme(Context context, int themeId) {
        int themeResId = themeId != 0 ? themeId : 0;
        if (themeId == 0) {
            themeResId = themeId;
            TypedValue outValue = new TypedValue();
            if (!context.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, outValue, true))
                themeResId = R.style.Theme_Design_Light_BottomSheetDialog;
            else {
                themeResId = outValue.resourceId;
            }
        }
        return themeResId;
    }
}
