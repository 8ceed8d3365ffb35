package app.player;

import android.view.View;

import com.example.pubushow.FullWidthBottomSheetDialog;

/**
 * type selects the cast applied to the held dialog: 0 is FullWidthBottomSheetDialog, 1 is c_2, and
 * anything else is g_2. If type and the dialog class do not match, this throws only when state 5
 * arrives.
 */
public final class DialogCancelListener extends u7.a_2 {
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
    @Override // u7.a_2
    public final void a(View view) {
        int type = this.type;
    }

    @Override // u7.a_2
    public final void b(int i, View view) {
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
                ((u7.c_2) this.dialog).cancel();
                return;
            default:
                if (i != 5) {
                    return;
                }
                ((wf.g_2) this.dialog).cancel();
                return;
        }
    }
}
