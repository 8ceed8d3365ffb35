/*
 * Screen that reports subscription success and, depending on the stored FBACCOUNT preference,
 * either shows the linked account or offers two linking buttons. Every touch passes through
 * dispatchTouchEvent into a GestureDetector built in onCreate. onFling closes the screen on a wide
 * left-to-right swipe. onCreate and finish play slide animations in opposite directions.
 */
package com.caldenor.prisaria;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.account2.LoginManager;
import app.log.DebugUtils;
import app.support.PermissionChecker;
import app.util.MultiRoleHolder;
import com.caldenor.prisaria.base.BasePubuActivity;

public class ViboCancelSubscribeActivity extends BasePubuActivity
    implements GestureDetector.OnGestureListener
{
    public ViboCancelSubscribeActivity self;
    public TextView successView;
    public GestureDetector gestureDetector;
    /**
     * Holds the loading dialog, which onCreate sets up with the dataloading string.
     */
    public final MultiRoleHolder loadingDialog = new MultiRoleHolder(26, false);

    public ViboCancelSubscribeActivity() {
        // The created handler is not kept
        new ViboCancelHandler(this);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // The view hierarchy always gets the event first. The method returns the gesture
        // detector's result, and any exception, including a detector that is still null, yields
        // false.
        super.dispatchTouchEvent(event);
        try {
            DebugUtils.ensureReady();
            return gestureDetector.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        // Closes only when the finger moved right by more than a quarter of the display width,
        // computed with integer division. On a 1080-pixel display the limit is -270, so a fling
        // from x=100 to x=500 gives -400 and finishes. A right-to-left fling gives a positive
        // difference and is ignored.
        if (event1.getX() - event2.getX() < -(getWindowManager().getDefaultDisplay().getWidth() / 4)) {
            finish();
        }
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        setContentView(R.layout.vibo_cancel);
        self = ViboCancelSubscribeActivity.this;
        String loadingText = getResources().getString(R.string.dataloading);
        loadingDialog.initProgressDialog(this, loadingText);
        successView = findViewById(R.id.text);
        successView.setText(R.string.txt_vibo_subscribe_success);
        gestureDetector = new GestureDetector(this);

        // The value read here is not used
        LoginManager.getInstance().userState.preferences.getString("FBACCOUNT", "");
        DebugUtils.ensureReady();
        // When FBACCOUNT does not contain the t_star_accout string, both account views are hidden.
        // The else branch below still attaches listeners to them.
        if (!LoginManager.getInstance().userState.preferences.getString("FBACCOUNT", "")
                .contains(getResources().getString(R.string.t_star_accout))) {
            DebugUtils.ensureReady();
            findViewById(R.id.account_info).setVisibility(View.GONE);
            findViewById(R.id.account_share_info).setVisibility(View.GONE);
        }

        findViewById(R.id.cancel).setOnClickListener(new ViboCancelClickListener(this));

        // Outside vibo area types the cancel view is relabelled with the buybuffet string but
        // keeps the same click listener.
        if (!PermissionChecker.getAreaType().toLowerCase().contains("vibo")) {
            TextView cancelText = findViewById(R.id.cancel);
            cancelText.setText(getResources().getString(R.string.buybuffet));
        }

        // A linked account is shown as a non-clickable button whose text formats the stored
        // account into txt_vibo_integrate_success. Otherwise the share and info views get
        // ViboSubscribeClick with modes 0 and 1.
        if (LoginManager.getInstance().userState.preferences.getString("FBACCOUNT", "")
                .contains(getResources().getString(R.string.t_star_accout))) {
            Button accountInfo = findViewById(R.id.account_info);
            accountInfo.setVisibility(View.VISIBLE);
            accountInfo.setClickable(false);
            accountInfo.setText(
                    String.format(
                            getString(R.string.txt_vibo_integrate_success),
                            LoginManager.getInstance().userState.preferences.getString("FBACCOUNT", "")
                    )
            );
            findViewById(R.id.account_share_info).setVisibility(View.GONE);
        } else {
            findViewById(R.id.account_share_info).setOnClickListener(new ViboSubscribeClick(this, 0));
            findViewById(R.id.account_info).setOnClickListener(new ViboSubscribeClick(this, 1));
        }
    }
}
