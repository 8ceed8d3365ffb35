/*
 * Callback and task for MediaDetailActivity whose behaviour depends on type, all reporting through
 * the activity's clickHandler messages. Types 0 and 2 treat onResult as the end of a request: they
 * hide the loading view, then send message 1 for a "SUCCESS" result or 2 for anything else. When
 * run, type 1 sends message 0 and marks the item purchased; run does nothing for other types.
 */
package com.caldenor.prisaria;

import java.util.Objects;
import app.support.ParamRunnable;

import java.io.Serializable;

public final class MediaDetailTask2 extends ParamRunnable {
    public final int type;
    public final MediaDetailActivity activity;

    public MediaDetailTask2(MediaDetailActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override // app.support.ParamRunnable
    public void onResult(Serializable serializable) {
        switch (this.type) {
            case 0:
                MediaDetailActivity parentActivity = this.activity;
                parentActivity.clickHandler.sendEmptyMessage(parentActivity.msgHideLoading);
                // Objects.equals accepts a null result without throwing, so null counts as failure
                // and sends message 2.
                if (Objects.equals(serializable, "SUCCESS")) {
                    parentActivity.clickHandler.sendEmptyMessage(1);
                    return;
                } else {
                    parentActivity.clickHandler.sendEmptyMessage(2);
                    return;
                }
            case 2:
                MediaDetailActivity parentActivity2 = this.activity;
                parentActivity2.clickHandler.sendEmptyMessage(parentActivity2.msgHideLoading);
                if (Objects.equals(serializable, "SUCCESS")) {
                    parentActivity2.clickHandler.sendEmptyMessage(1);
                    return;
                } else {
                    parentActivity2.clickHandler.sendEmptyMessage(2);
                    return;
                }
            default:
                return;
        }
    }

    @Override // java.lang.Runnable
    public void run() {
        switch (this.type) {
            case 1:
                MediaDetailActivity mediaDetailActivity = this.activity;
                mediaDetailActivity.clickHandler.sendEmptyMessage(0);
                mediaDetailActivity.purchased = true;
                break;
        }
    }
}
