/*
 * Reads the dialog's public cancelable field at each node query and each action, so a change to it
 * applies to the next accessibility request.
 */
package com.example.pubushow;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Offers the dismiss action on the sheet of a FullWidthBottomSheetDialog while it is cancelable,
 * and cancels the dialog when that action is performed.
 */
public final class SheetAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final FullWidthBottomSheetDialog dialog;

    public SheetAccessibilityDelegate(FullWidthBottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        if (dialog.cancelable) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
            info.setDismissable(true);
        } else {
            info.setDismissable(false);
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // Uses cancel rather than dismiss, so the dialog's cancel listener runs before it closes.
        if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && dialog.cancelable) {
            dialog.cancel();
            return true;
        }
        // Other actions, and dismiss while the dialog is not cancelable, go to the default
        // handling.
        return super.performAccessibilityAction(host, action, args);
    }
}
