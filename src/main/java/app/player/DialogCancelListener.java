package app.player;

import android.view.View;

import com.example.pubushow.FullWidthBottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.dialog2.BottomSheetDialog;

/**
 * type selects the cast applied to the held dialog: 0 is FullWidthBottomSheetDialog, 1 is the
 * material BottomSheetDialog, and anything else is the app's BottomSheetDialog. If type and the dialog class do not match, this throws only when state 5
 * arrives.
 */
public final class DialogCancelListener extends BottomSheetBehavior.BottomSheetCallback {
    public final int type;
    public final androidx.appcompat.app.AppCompatDialog dialog;

    public DialogCancelListener(androidx.appcompat.app.AppCompatDialog dialog, int i) {
        this.type = i;
        this.dialog = dialog;
    }

    private final void onPreviewClick(View view) {
    }

    private final void onPreviewHide(View view) {
    }

    private final void onPreviewShow(View view) {
    }

    /**
     * Does nothing for every type.
     */
    @Override
    public final void onSlide(View view, float slideOffset) {
        int type = this.type;
    }

    @Override
    public final void onStateChanged(View view, int i) {
        // Only state value 5 cancels the dialog; every other value returns without effect.
        switch (this.type) {
            case 0:
                if (i != 5) {
                    return;
                }
                ((FullWidthBottomSheetDialog) this.dialog).cancel();
                return;
            case 1:
                if (i != 5) {
                    return;
                }
                ((com.google.android.material.bottomsheet.BottomSheetDialog) this.dialog).cancel();
                return;
            default:
                if (i != 5) {
                    return;
                }
                ((BottomSheetDialog) this.dialog).cancel();
                return;
        }
    }
}
