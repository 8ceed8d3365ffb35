/*
 * Wraps whatever content is set into a bottom-sheet layout and shows it as a dialog whose window
 * matches the parent in height, and in width except on large screens, where the width is 450 dp.
 * Each setContentView overload routes through wrapContent, which builds the sheet, stores its
 * BottomSheetBehavior and sets the shared DialogCancelListener as its callback. The cancelable
 * field is shared between setCancelable and wrapContent, so the sheet's hideable flag follows it
 * whether it is set before or after the content. Once content exists, onStart collapses the sheet
 * on every start.
 */
package com.example.pubushow;

import android.content.Context;
import android.view.WindowManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.caldenor.view.BackgroundTouchListener;

import app.media.ViewActionListener;
import app.player.DialogCancelListener;
import app.util2.AppUtils;

import androidx.core.view.ViewCompat;

public final class FullWidthBottomSheetDialog extends AppCompatDialog {
   public BottomSheetBehavior bottomSheetBehavior;
   public boolean cancelable = true;
   public boolean canceledOnTouchOutside = true;
   public boolean canceledOnTouchOutsideSet;
   public final DialogCancelListener bottomSheetCallback;

   public FullWidthBottomSheetDialog(Context context) {
      super(context, resolveThemeId(context));
      this.bottomSheetCallback = new DialogCancelListener(this, 0);
      // Feature 1 is Window.FEATURE_NO_TITLE; it goes through the AppCompat delegate here because
      // a window feature must be requested before any content is set.
      this.getDelegate().requestWindowFeature(1);
   }

   private static int resolveThemeId(Context context) {
      TypedValue typedValue = new TypedValue();
      // With resolveRefs true the lookup follows references, so resourceId is the final style id;
      // false means the theme lacks the attribute and the library's light bottom-sheet style is
      // used.
      if(context.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, typedValue, true)) {
         return typedValue.resourceId;
      } else {
         return R.style.Theme_Design_Light_BottomSheetDialog;
      }
   }

   /**
    * Builds a new sheet layout on each call and returns its root for setContentView; a non-null
    * contentView is used as given, otherwise layoutResId is inflated.
    */
   public final FrameLayout wrapContent(View contentView, int layoutResId, ViewGroup.LayoutParams layoutParams) {
      FrameLayout layoutView= (FrameLayout)View.inflate(this.getContext(), R.layout.design_bottom_sheet_dialog, (ViewGroup)null);
      CoordinatorLayout coordinator = (CoordinatorLayout)layoutView.findViewById(R.id.coordinator);
      CoordinatorLayout coordinatorLayout= coordinator;
      View view = contentView;
      if(layoutResId != 0) {
         view = contentView;
         if(contentView == null) {
            // Inflating against the coordinator with attachToRoot false creates the root's layout
            // params without attaching it, since it is added to the sheet below;
            // setContentView(int) passes a null view and a non-zero id, so only it takes this
            // branch.
            view = this.getLayoutInflater().inflate(layoutResId, (ViewGroup)coordinator, false);
         }
      }

      FrameLayout sheetView = (FrameLayout)coordinatorLayout.findViewById(R.id.design_bottom_sheet);
      // The behavior is replaced on every call, so later setCancelable calls act on the most
      // recent sheet.
      this.bottomSheetBehavior = BottomSheetBehavior.from(sheetView);
      BottomSheetBehavior bottomSheetBehavior = this.bottomSheetBehavior;
      DialogCancelListener bottomSheetCallback = this.bottomSheetCallback;
      // Replacing the callbacks keeps exactly one copy of this dialog's callback when
      // setContentView is called more than once.
      bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);

      // Applies a cancelable value set before any content existed, because setCancelable only
      // reaches the behavior once it is non-null.
      this.bottomSheetBehavior.setHideable(this.cancelable);
      if(layoutParams == null) {
         sheetView.addView(view);
      } else {
         sheetView.addView(view, layoutParams);
      }

      coordinatorLayout.findViewById(R.id.touch_outside).setOnClickListener(new ViewActionListener(this, 10));
      ViewCompat.setAccessibilityDelegate(sheetView, new SheetAccessibilityDelegate(this));
      sheetView.setOnTouchListener(new BackgroundTouchListener(1));
      return layoutView;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Window window = this.getWindow();
      // The window is null-checked, so the flags and size are applied only when it exists.
      if (window != null) {
         // translucent status bar
         window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
         // draws system bar backgrounds
         window.addFlags(Integer.MIN_VALUE);
         // The height always matches the parent; only the width differs, matching the parent on
         // ordinary screens and set to 450 dp converted to pixels on large ones.
         if (!AppUtils.isLargeScreen(getContext())) {
            window.setLayout(-1, -1);
         } else {
            window.setLayout((int) AppUtils.dpToPx(this.getContext(), 450.0F), -1);
         }
      }
   }

   @Override
   public final void onStart() {
      super.onStart();
      if(this.bottomSheetBehavior != null) {
         // 4 is BottomSheetBehavior.STATE_COLLAPSED; nothing happens if no content view has been
         // set yet, since the behavior is only created in wrapContent.
         this.bottomSheetBehavior.setState(4);
      }

   }

   @Override
   public final void setCancelable(boolean cancelable) {
      super.setCancelable(cancelable);
      // Only a change reaches the behavior; before content exists, only the field is updated, and
      // wrapContent applies it later.
      if(this.cancelable != cancelable) {
         this.cancelable = cancelable;
         if(this.bottomSheetBehavior != null) {
            this.bottomSheetBehavior.setHideable(cancelable);
         }
      }

   }

   @Override
   public final void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
      super.setCanceledOnTouchOutside(canceledOnTouchOutside);
      // Allowing touch-outside cancel forces the dialog cancelable, while passing false leaves
      // cancelable as it was; canceledOnTouchOutsideSet records that this was called, whatever the
      // value.
      if(canceledOnTouchOutside && !this.cancelable) {
         this.cancelable = true;
      }

      this.canceledOnTouchOutside = canceledOnTouchOutside;
      this.canceledOnTouchOutsideSet = true;
   }

   @Override
   public final void setContentView(int layoutResId) {
      super.setContentView(this.wrapContent((View)null, layoutResId, (ViewGroup.LayoutParams)null));
   }

   @Override
   public final void setContentView(View view) {
      super.setContentView(this.wrapContent(view, 0, (ViewGroup.LayoutParams)null));
   }

   @Override
   public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
      super.setContentView(this.wrapContent(view, 0, layoutParams));
   }
}
