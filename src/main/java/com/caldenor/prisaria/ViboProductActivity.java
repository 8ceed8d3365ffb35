/*
 * Product screen that copies the stored daccount and dpass settings into AppUtils static fields
 * and makes the product layout start login through ProductLoginClick. Like the cancel screen, it
 * feeds every touch to a GestureDetector and finishes on a left-to-right fling wider than a
 * quarter of the display. It slides in and out with opposite animations.
 */
package com.caldenor.prisaria;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.account2.LoginManager;
import app.util3.AppUtils;
import app.log.DebugUtils;
import app.bookcase.model.SessionManager;
import app.util.MultiRoleHolder;
import com.caldenor.prisaria.base.BasePubuActivity;

public class ViboProductActivity extends BasePubuActivity
    implements GestureDetector.OnGestureListener
{
    public ViboProductActivity self;
    public GestureDetector gestureDetector;
    public final MultiRoleHolder loadingDialog = new MultiRoleHolder(26, false);

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Super runs first, so views still get the event. A detector that is still null throws
        // inside the try, and the method returns false.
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
        // event1 is where the fling starts and event2 where it ends, so a negative difference
        // means rightward movement. For example, 200 to 700 on a 1000-pixel display gives -500,
        // which is below -250.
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
        setContentView(R.layout.vibo_product);
        self = ViboProductActivity.this;
        String loadingText = getResources().getString(R.string.dataloading);
        loadingDialog.initProgressDialog(this, loadingText);

        org.jsoup.parser.LoginTypes.nameOf(LoginManager.getInstance().userState.bindingStatusCode);
        DebugUtils.ensureReady();
        // Missing preferences leave empty strings in these static fields rather than null.
        AppUtils.sourceName = SessionManager.settingPrefs.getString("daccount", "");
        AppUtils.sourceUrl = SessionManager.settingPrefs.getString("dpass", "");

        findViewById(R.id.layout_product).setOnClickListener(new ProductLoginClick(this));
        gestureDetector = new GestureDetector(this);
    }
}
