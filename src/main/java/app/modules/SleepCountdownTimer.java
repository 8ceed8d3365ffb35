/*
 * CountDownTimer serving three callers, with mode chosen by the constructor. Mode 2 runs a sleep
 * timer: each one-second tick lowers the controller's counter and broadcasts it within the app,
 * and finishing pauses playback and may show a finish dialog. Mode 1 is a one-second delay, after
 * which the player's accumulated skip is sent to analytics and the skip labels are reset. Mode 0
 * only calls the event holder's onTimerFinished when time runs out.
 */
package app.modules;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.Window;

import kotlin.jvm.internal.Intrinsics;

import com.example.pubushow.CustomPlayerControlView;
import com.caldenor.view.sleepTimer.SleepTimerFinishView;

import app.util3.AppUtils;

import app.analytics.PlaybackAction;
import app.analytics.SleepTimerController;
import app.analytics.SleepTimerOption;

import app.support.AnalyticsTracker;
import app.support.CategoryLookup;
import app.player.EventViewHolder;

public final class SleepCountdownTimer extends CountDownTimer {

    /**
     * 2 is the sleep timer, 1 the player skip reset and 0 the event countdown. Any other value
     * acts like 0 in onFinish.
     */
    public final int mode;
    /**
     * A SleepTimerController, CustomPlayerControlView or EventViewHolder, depending on mode; each
     * branch casts it to its own type.
     */
    public final Object target;

    /** Sleep timer countdown, ticking every second. */
    public SleepCountdownTimer(SleepTimerController sleepTimerController, long duration) {
        super(duration, 1000);
        this.mode = 2;
        this.target = sleepTimerController;
    }

    /** One-second timer that resets the player's skip labels when it finishes. */
    public SleepCountdownTimer(CustomPlayerControlView customPlayerControlView) {
        // Total time and interval are both 1000 ms, so onFinish comes about one second after
        // start().
        super(1000, 1000);
        this.mode = 1;
        this.target = customPlayerControlView;
    }

    /** Countdown that notifies {@code eventViewHolder} when it finishes. */
    public SleepCountdownTimer(long duration, EventViewHolder eventViewHolder) {
        super(duration, 1000);
        this.mode = 0;
        this.target = eventViewHolder;
    }

    private final void onTickDelay(long millis) {
    }

    private final void onTickPause(long millis) {
    }

    @Override
    public final void onFinish() {
        switch (mode) {

            case 2:
                // sleep timer
                SleepTimerController sleepTimerController = (SleepTimerController) target;
                // Marks the timer stopped and zeroes the counter before listeners hear the OFF
                // mode with a PAUSE action.
                sleepTimerController.isPlaying = false;
                sleepTimerController.durationMillis = 0L;
                SleepTimerOption sleepTimerOption = SleepTimerOption.OFF;
                (sleepTimerController).broadcastModeChange(sleepTimerOption, PlaybackAction.PAUSE);
                // The dialog appears only when shouldResume is set and a context is held; a null
                // context skips it.
                if (sleepTimerController.shouldResume) {
                    Context context = sleepTimerController.context;
                    if (context != null) {
                        SleepTimerFinishView sleepTimerFinishView = new SleepTimerFinishView(context);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setView(sleepTimerFinishView);
                        builder.setCancelable(true);
                        AlertDialog alertDialog = builder.create();
                        Window window = alertDialog.getWindow();
                        if (window != null) {
                            // Colour 0 makes the window background transparent, so only the finish
                            // view's own drawing shows.
                            window.setBackgroundDrawable(new ColorDrawable(0));
                        }
                        alertDialog.show();
                        // Stored on the controller, replacing any dialog reference it held before.
                        sleepTimerController.alertDialog = alertDialog;
                    }
                }
                return;
            case 1:
                // player: report the accumulated skip and reset the labels
                CustomPlayerControlView customPlayerControlView = (CustomPlayerControlView) target;
                int i = customPlayerControlView.skipSeconds;
                // Sends an event only when some skip has accumulated and a video id is set; a zero
                // skip goes straight to the label reset.
                if (i != 0 && customPlayerControlView.gaVideoId != null) {
                    Context context = customPlayerControlView.getContext();
                    String gaVideoId = customPlayerControlView.gaVideoId;
                    // The category is looked up by passing gaVideoTitle as the id.
                    String category = CategoryLookup.getInstance().getChinesePathById(customPlayerControlView.gaVideoTitle);
                    String actionGaInfo = customPlayerControlView.actionGaInfo;
                    // These Kotlin checks throw for a null context, category or action text before
                    // any event is sent. gaVideoId was already checked above.
                    Intrinsics.checkNotNullParameter(context, "context");
                    Intrinsics.checkNotNullParameter(gaVideoId, "productName");
                    Intrinsics.checkNotNullParameter(category, "category");
                    Intrinsics.checkNotNullParameter(actionGaInfo, "type");
                    // Sends only when AppUtils.basePath is non-empty. The action joins without a
                    // space, so type "Forward" with 30 gives "Media Player - Forward30".
                    if (!AppUtils.basePath.isEmpty()) {
                        AnalyticsTracker.getInstance().sendEvent(context, category, "Media Player - " + actionGaInfo + i, gaVideoId);
                    }
                }
                // The labels and the counter are reset even when nothing was sent.
                customPlayerControlView.rewindText.setText("10 second");
                customPlayerControlView.fastForwardText.setText("10 second");
                customPlayerControlView.skipSeconds = 0;
                return;
            default:
                EventViewHolder eventViewHolder = (EventViewHolder) target;
                eventViewHolder.onTimerFinished();
                return;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {

        switch (mode) {
            case 2:
                // sleep timer
                SleepTimerController sleepTimerController = (SleepTimerController) target;
                // Subtracts 1 per tick, whatever millisUntilFinished is; 300 becomes 299 after one
                // tick.
                sleepTimerController.isPlaying = true;
                sleepTimerController.durationMillis = sleepTimerController.durationMillis - 1;
                // The "sleep_timer_update" broadcast carries the new value under "timerDuration"
                // and is limited to this app's package.
                Intent sleepTimerIntent = new Intent("sleep_timer_update");
                sleepTimerIntent.putExtra("timerDuration", sleepTimerController.durationMillis);
                Context context = sleepTimerController.context;
                // With no context the package stays null, and the send below is skipped.
                sleepTimerIntent.setPackage(context != null ? context.getPackageName() : null);
                context = sleepTimerController.context;
                if (context != null) {
                    context.sendBroadcast(sleepTimerIntent);
                }
                return;
            // Modes 1 and 0 do nothing per tick.
            case 1:
                return;
            default:
                break;
        }
    }
}
