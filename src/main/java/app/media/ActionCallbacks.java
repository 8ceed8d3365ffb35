/*
 * Routes dialog confirm and cancel events to one of several actions picked by the integer variant
 * fixed at construction, casting the target to whatever type that variant needs. On confirm,
 * variant 0 finishes the video activity reached through a media error listener, and variant 2 runs
 * an optional callback. On cancel, variant 1 opens the wireless settings screen from the
 * recommendation fragment, and any variant other than 0, 1 or 2 opens the bug report screen from a
 * context.
 */
package app.media;

import android.content.Context;
import android.content.Intent;

import app.home.DailyRecommendFragment;
import com.caldenor.prisaria.BugReportActivity;
import com.caldenor.epubreader.VideoActivity;
import app.dialog2.NoticeListener;
import kotlin.jvm.functions.Function0;

public final class ActionCallbacks implements NoticeListener {
    /**
     * Read by both onConfirm and onCancel. The target's runtime type must match what each branch
     * casts to, or the cast throws ClassCastException.
     */
    public final int variant;
    public final Object target;

    private final void doNothing() {
    }

    private final void noOperation() {
    }

    private final void ignoreEvent() {
    }

    private final void skipEvent() {
    }

    @Override
    public final void onConfirm() {
        int tag = variant;
        Object target = this.target;
        switch (tag) {
            case 0: {
                MediaErrorListener listener = (MediaErrorListener) target;
                ((VideoActivity) listener.holder.owner).finish();
                break;
            }
            case 1:
                break;
            case 2: {
                Function0 callback = (Function0) target;
                // A null callback is allowed for variant 2, and then confirming does nothing.
                if (callback != null) {
                    callback.invoke();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onCancel() {
        int typeId = variant;
        Object target = this.target;
        switch (typeId) {
            case 0:
                break;
            case 1: {
                Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
                ((DailyRecommendFragment) target).startActivityForResult(intent, 0);
                break;
            }
            // The default label comes before case 2 here, but Java matches by value, so variant 2
            // still does nothing on cancel. Only variants other than 0, 1 and 2 reach this branch,
            // and their target must be a Context.
            default: {
                Intent intent = new Intent();
                Context ctx = (Context) target;
                intent.setClass(ctx, BugReportActivity.class);
                ctx.startActivity(intent);
                break;
            }
            case 2:
                break;
        }
    }

    public ActionCallbacks(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }
}
