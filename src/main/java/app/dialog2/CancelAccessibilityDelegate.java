package app.dialog2;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Accessibility delegate on the sheet container that lets accessibility services dismiss the
 * dialog. Both kind branches behave identically. Node info advertises action 1048576 and a
 * dismissable flag only while dialog.cancelable is true. Performing that action cancels the dialog
 * and returns true, again only when cancelable; any other action, or the same action while not
 * cancelable, falls through to the default handling. Kind 0 comes from setSheetContent and kind 1
 * from createSheetLayout.
 */
public final class CancelAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final int kind;
    public final BottomSheetDialog dialog;

    public CancelAccessibilityDelegate(BottomSheetDialog dialog, int kind) {
        super();
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        switch (this.kind) {
            case 0:
                super.onInitializeAccessibilityNodeInfo(host, info);
                BottomSheetDialog dialog = this.dialog;
                // Action 1048576 is offered only while the dialog is cancelable, matching what
                // performAccessibilityAction handles.
                if (dialog.cancelable) {
                    info.addAction(1048576);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }

                return;
            default:
                super.onInitializeAccessibilityNodeInfo(host, info);
                dialog = this.dialog;
                if (dialog.cancelable) {
                    info.addAction(1048576);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }
        }
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        switch (this.kind) {
            case 0:
                if (action == 1048576) {
                    BottomSheetDialog dialog = this.dialog;
                    // cancelable is checked again at perform time because setCancelable may have
                    // changed it after the node info was built.
                    if (dialog.cancelable) {
                        dialog.cancel();
                        return true;
                    }
                }

                return super.performAccessibilityAction(host, action, args);
            default:
                if (action == 1048576) {
                    BottomSheetDialog dialog = this.dialog;
                    if (dialog.cancelable) {
                        dialog.cancel();
                        return true;
                    }
                }

                return super.performAccessibilityAction(host, action, args);
        }
    }
}
