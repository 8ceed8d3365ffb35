/*
 * Activity that opens a bug-report screen, passes a flagged result from request 500 back to its
 * caller, and refreshes the stored screen size when the configuration changes. While the note
 * dialog is showing, a rotation re-locks the previous orientation and registers a dismiss
 * listener. Scroll gestures are left unhandled.
 */
package com.caldenor.prisaria;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import kotlin.jvm.internal.Intrinsics;
import com.caldenor.quadero.QuadeRoActivity;

public class JPGReader extends QuadeRoActivity {

    @Override
    public final void openBugReport() {
        // An explicit intent aimed at BugReportActivity; it is started without a request code, so
        // no result returns here.
        Intent intent = new Intent();
        intent.setClass(this, BugReportActivity.class);
        startActivity(intent);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 500 is handled; other codes stop after the superclass has seen them.
        if (requestCode != 500) {
            return;
        }
        // A null intent or a false flag keeps the activity open; otherwise result 200 and the same
        // intent go back to the caller.
        if (intent != null && intent.getBooleanExtra("needToChangeDefaultHomePage", false)) {
            setResult(200, intent);
            finish();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // New metrics are read on each change, so after turning to landscape the width and height
        // swap.
        this.displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        DisplayMetrics displayMetrics = this.displayMetrics;
        Intrinsics.checkNotNull(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        DisplayMetrics displayMetrics2 = this.displayMetrics;
        Intrinsics.checkNotNull(displayMetrics2);
        screenHeight = displayMetrics2.heightPixels;
        applyOrientation(configuration.orientation, true);
        // Read before lastOrientation is updated, so i is the orientation from before this change.
        int i = lastOrientation;
        Dialog dialog = this.noteDialog;
        if (dialog == null || !dialog.isShowing()) {
            lastOrientation = getResources().getConfiguration().orientation;
            return;
        }
        // While the dialog is open, lock back to the previous orientation
        dialog.setOnDismissListener(new DismissListener(this, 3));
        // 1 matches Configuration.ORIENTATION_PORTRAIT; any other value of i sets no lock here.
        if (i == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (i == 2) {
            com.facebook.share.internal.o0_2.A(this, 2);
        } else if (i == 3) {
            com.facebook.share.internal.o0_2.A(this, 3);
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // False reports every scroll as not consumed.
        return false;
    }
}
