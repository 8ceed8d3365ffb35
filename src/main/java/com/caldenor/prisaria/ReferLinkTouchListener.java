/*
 * Copies the referral share link to the clipboard when a touch on the view ends, and confirms with
 * a toast.
 */
package com.caldenor.prisaria;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import app.data.sync.TaggedHolder;
import app.log.DebugUtils;
import app.cardboard.view.SessionDataSource;
import app.support.ToastHelper;

public final class ReferLinkTouchListener implements View.OnTouchListener {

    public final ReferProgreeActivity activity;

    public ReferLinkTouchListener(ReferProgreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // ensureReady runs on every touch event, not only on the final one.
        DebugUtils.ensureReady();

        if(event.getAction() == MotionEvent.ACTION_UP) {
            ReferProgreeActivity sourceActivity = activity;
            ClipboardManager clipboardService = (ClipboardManager)sourceActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The link is the third value of the TaggedHolder that SessionDataSource currently
            // holds. A value there that is not a String throws ClassCastException.
            String clipData = (String) ((TaggedHolder) SessionDataSource.getInstance().source).third;
            ClipData clip = ClipData.newPlainText("share link", clipData);
            clipboardService.setPrimaryClip(clip);
            String message = sourceActivity.getResources().getString(R.string.refer_action_link_copy);
            ToastHelper.showToast(sourceActivity, 1, message);
        }

        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }

}
