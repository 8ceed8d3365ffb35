/*
 * A single shared controller for the reader's sleep timer. startTimer records the chosen
 * SleepTimerOption, broadcasts a "sleep_mode_change" intent restricted to the app's own package,
 * cancels any running countdown, and starts a new SleepCountdownTimer when the duration is
 * positive. getModeLabel turns an option into a localized label. showSleepTimerDialog presents a
 * bottom sheet in which an option is picked. Every resource lookup, broadcast and dialog uses the
 * context stored by the first getInstance call.
 */
package app.analytics;

import kotlin.jvm.internal.Intrinsics;
import app.modules.SleepCountdownTimer;
import app.dialog2.BottomSheetDialog;
import app.sync.MutexHolder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.view.View;

import com.caldenor.library.R;
import com.caldenor.view.sleepTimer.SetSleepTimerView;

import java.util.ArrayList;

/**
 * Holds the sleep timer state and broadcasts sleep mode changes.
 */
public final class SleepTimerController {
    public AlertDialog alertDialog;
    /**
     * Assigned only when the singleton is first created; contexts passed to later getInstance
     * calls are ignored. While it is null, labels come back empty and no broadcast or dialog is
     * produced.
     */
    public Context context;
    public SleepTimerOption mode;
    /**
     * Holds the option's durationSeconds, or for CUSTOM the passed value, and is multiplied by
     * 1000 before being handed to the countdown.
     */
    public long durationMillis;
    public SleepCountdownTimer countDownTimer;
    public BottomSheetDialog dialog;
    /**
     * The last duration passed to startTimer, stored whatever option was chosen.
     */
    public long customMillis;
    public boolean shouldResume;
    public boolean isPlaying;
    public static final MutexHolder lock = new MutexHolder(23);
    public static volatile SleepTimerController instance;

    /**
     * The check and creation happen under the lock, so concurrent first calls create only one
     * instance.
     */
    public static SleepTimerController getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new SleepTimerController();
                instance.context = context;
            }
        }
        return instance;
    }

    public static void startSleepTimer(SleepTimerController controller, SleepTimerOption option, long duration, int mask) {
        // Bit 2 of the mask selects the default duration of zero.
        int defaultBit = mask & 2;
        long customDuration;
        if (defaultBit != 0) {
            customDuration = 0L;
        } else {
            customDuration = duration;
        }

        // The timer always starts with PLAY. For example, a mask of 2 with a duration of 600
        // passes 0, so a CUSTOM option then starts no countdown; a mask of 0 passes 600 through.
        PlaybackAction playbackAction = PlaybackAction.PLAY;
        controller.startTimer(option, customDuration, playbackAction);
    }

    /**
     * Returns "" for a null option, a null context or missing resources. CUSTOM yields only the
     * generic custom label, without its duration.
     */
    public final String getModeLabel(SleepTimerOption sleepTimerOption) {
        String label = "";
        if (sleepTimerOption == null) {
            return label;
        } else {
            // The switch relies on the declaration order of SleepTimerOption (OFF is 0 through
            // CUSTOM is 8), so reordering the enum changes which label each option gets.
            int duration = sleepTimerOption.ordinal();
            String text = null;
            Resources resources;
            switch (duration) {
                case 0:
                    Context localContext0 = this.context;
                    if (localContext0 != null) {
                        resources = localContext0.getResources();
                        if (resources != null) {
                            text = resources.getString(R.string.sleepModeOff);
                        }
                    }

                    if (text != null) {
                        label = text;
                    }
                    break;
                case 1:
                    Context localContext1 = this.context;
                    if (localContext1 != null) {
                        resources = localContext1.getResources();
                        if (resources != null) {
                            text = resources.getString(R.string.xMinutes);
                        }
                    }

                    if (text != null) {
                        Object[] args5 = new Object[]{"5"};
                        // The minute count is supplied as a string argument to the xMinutes
                        // resource; if that resource were "%s minutes", this case would give "5
                        // minutes".
                        label = String.format(text, args5);
                    }
                    break;
                case 2:
                    Context localContext2 = this.context;
                    if (localContext2 != null) {
                        resources = localContext2.getResources();
                        if (resources != null) {
                            text = resources.getString(R.string.xMinutes);
                        }
                    }

                    if (text != null) {
                        Object[] args10 = new Object[]{"10"};
                        label = String.format(text, args10);
                    }
                    break;
                case 3:
                    Context localContext3 = this.context;
                    if (localContext3 != null) {
                        resources = localContext3.getResources();
                        if (resources != null) {
                            text = resources.getString(R.string.xMinutes);
                        }
                    }

                    if (text != null) {
                        Object[] args15 = new Object[]{"15"};
                        label = String.format(text, args15);
                    }
                    break;
                case 4:
                    Context localContext4 = this.context;
                    if (localContext4 != null) {
                        resources = localContext4.getResources();
                        if (resources != null) {
                            text = resources.getString(R.string.xMinutes);
                        }
                    }

                    if (text != null) {
                        Object[] args30 = new Object[]{"30"};
                        label = String.format(text, args30);
                    }
                    break;
                case 5:
                    Context localContext5 = this.context;
                    if (localContext5 != null) {
                        resources = localContext5.getResources();
                        if (resources != null) {
                            text = resources.getString(R.string.xMinutes);
                        }
                    }

                    if (text != null) {
                        Object[] args45 = new Object[]{"45"};
                        label = String.format(text, args45);
                    }
                    break;
                case 6:
                    Context localContext6 = this.context;
                    if (localContext6 != null) {
                        resources = localContext6.getResources();
                        if (resources != null) {
                            text = resources.getString(R.string.xHours);
                        }
                    }

                    if (text != null) {
                        Object[] hourArgs = new Object[]{"1"};
                        label = String.format(text, hourArgs);
                    }
                    break;
                case 7:
                    Context localContext7 = this.context;
                    if (localContext7 != null) {
                        resources = localContext7.getResources();
                        if (resources != null) {
                            text = resources.getString(R.string.endOfChapter);
                        }
                    }

                    if (text != null) {
                        label = text;
                    }
                    break;
                case 8:
                    Context localContext8 = this.context;
                    if (localContext8 != null) {
                        resources = localContext8.getResources();
                        if (resources != null) {
                            text = resources.getString(R.string.custom);
                        }
                    }

                    if (text != null) {
                        label = text;
                    }
                    break;
                default:
                    break;
            }

            return label;
        }
    }

    /**
     * The steps run in this order: store the duration, broadcast, cancel, then restart. Receivers
     * therefore hear about OFF and END_OF_CHAPTER even though those never start a countdown, and
     * choosing OFF stops any running timer.
     */
    public final void startTimer(SleepTimerOption sleepTimerOption, long duration, PlaybackAction playbackAction) {
        Intrinsics.checkNotNullParameter(sleepTimerOption, "sleepMode");
        Intrinsics.checkNotNullParameter(playbackAction, "isNeedPlay");
        this.customMillis = duration;
        this.broadcastModeChange(sleepTimerOption, playbackAction);
        // Cancelling first ensures that at most one countdown from this controller is running at a
        // time.
        CountDownTimer cancelTimer = this.countDownTimer;
        if (cancelTimer != null) {
            cancelTimer.cancel();
        }

        long startTimer = sleepTimerOption.durationSeconds;
        this.durationMillis = startTimer;
        // Only CUSTOM uses the passed value: CUSTOM with 90 gives a 90000 ms countdown. FIVE_MINS
        // uses 300 and gives 300000 ms, whatever duration was passed.
        if (sleepTimerOption == SleepTimerOption.CUSTOM) {
            this.durationMillis = duration;
        }

        startTimer = this.durationMillis;
        long zero = 0L;
        // A zero or negative value starts nothing; countDownTimer then still refers to the
        // cancelled timer.
        int sign = (startTimer > zero) ? 1 : (startTimer == zero) ? 0 : -1;
        if (sign > 0) {
            startTimer = this.durationMillis * (long) 1000;
            SleepCountdownTimer startTimer2 = new SleepCountdownTimer(this, startTimer);
            this.countDownTimer = startTimer2;
            startTimer2.start();
        }
    }

    /**
     * The layout is inflated into the view before buildTimerData and setupViews run, so the child
     * views exist when they are filled. Each call replaces the stored dialog with a new one.
     */
    public final void showSleepTimerDialog(boolean addEndOfChapter) {
        Object context1 = this.context;
        if (context1 != null) {
            Context context = (Context) context1;
            SetSleepTimerView sleepTimerView = new SetSleepTimerView(context, 0);
            sleepTimerView.sleepTimerData = new ArrayList();
            sleepTimerView.addEndOfChapter = true;
            Context timerView = sleepTimerView.getContext();
            int addReturnCallback = R.layout.set_sleep_timer_view;
            View.inflate(timerView, addReturnCallback, sleepTimerView);
            sleepTimerView.addEndOfChapter = addEndOfChapter;
            sleepTimerView.buildTimerData(addEndOfChapter, false);
            sleepTimerView.setupViews();
            this.dialog = new BottomSheetDialog(context, 0);
            BottomSheetDialog sheet = this.dialog;
            if (sheet != null) {
                sheet.setSheetContent(sleepTimerView);
            }

            Dialog shownDialog = this.dialog;
            if (shownDialog != null) {
                shownDialog.setCancelable(true);
            }

            shownDialog = this.dialog;
            if (shownDialog != null) {
                shownDialog.show();
            }
        }
    }

    /**
     * Updates mode even when the context is null, although the broadcast is then skipped. The
     * extras carry the enum values themselves. Setting the package limits delivery to this app's
     * receivers.
     */
    public final void broadcastModeChange(SleepTimerOption sleepMode, PlaybackAction isNeedPlay) {
        this.mode = sleepMode;
        Intent intent = new Intent("sleep_mode_change");
        intent.putExtra("sleepMode", this.mode);
        intent.putExtra("isNeedPlay", isNeedPlay);
        Context packageContext = this.context;
        String packageName;
        if (packageContext != null) {
            packageName = packageContext.getPackageName();
        } else {
            packageName = null;
        }

        intent.setPackage(packageName);
        Context receiverContext = this.context;
        if (receiverContext != null) {
            receiverContext.sendBroadcast(intent);
        }
    }
}
