package app.dialog2;

import android.os.Bundle;
import android.view.View;

/**
 * Accessibility delegate for the sheet container. The kind does not change behavior.
 */
public final class CancelAccessibilityDelegate extends p0.c_2 {
    public final int kind;
    public final BottomSheetDialog dialog;

    public CancelAccessibilityDelegate(BottomSheetDialog dialog, int kind) {
        super();
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void d(q0.f_2 info, View host) {
        switch (this.kind) {
            case 0:
                a.onInitializeAccessibilityNodeInfo(host, info.a);
                BottomSheetDialog dialog = this.dialog;
                // Action 1048576 is offered only while the dialog is cancelable, matching what g()
                // handles.
                if (dialog.cancelable) {
                    info.a(1048576);
                    info.n(true);
                } else {
                    info.n(false);
                }

                return;
            default:
                a.onInitializeAccessibilityNodeInfo(host, info.a);
                dialog = this.dialog;
                if (dialog.cancelable) {
                    info.a(1048576);
                    info.n(true);
                } else {
                    info.n(false);
                }
        }
    }

    @Override
    public final boolean g(View host, int action, Bundle args) {
        switch (this.kind) {
            case 0:
                // Only action 1048576 on a cancelable dialog is consumed here. Everything else,
                // including that action on a non-cancelable dialog, goes to the superclass.
                if (action == 1048576) {
                    BottomSheetDialog dialog = this.dialog;
                    if (dialog.cancelable) {
                        dialog.cancel();
                        return true;
                    }
                }

                return super.g(host, action, args);
            default:
                if (action == 1048576) {
                    BottomSheetDialog dialog = this.dialog;
                    if (dialog.cancelable) {
                        dialog.cancel();
                        return true;
                    }
                }

                return super.g(host, action, args);
        }
    }
}
