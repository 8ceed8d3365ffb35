/*
 * Builds the text-to-speech control panel. It inflates a layout, binds the previous, play/pause,
 * next, close and sleep views to one click listener and the speed bar to a seek listener, and
 * turns clicks into calls on the EpubTTSActivity reached through a TtsPlaybackListener. isPlaying
 * holds the panel's play state and decides which icon is drawn. Every constructor creates both
 * listeners before calling initViews, because initViews attaches the current field values; the
 * listener setters later change only the fields, not the views already bound. The sleep-timer
 * label is filled from SleepTimerController when the views are built.
 */
package com.caldenor.epubreader.epubTtsMVP.view;

import android.content.Context;
import android.content.res.Resources;
import android.speech.tts.TextToSpeech;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.caldenor.prisaria.ViewClickListener;
import com.caldenor.library.R;
import com.caldenor.view.SeekBarListener;

import app.sync.MutexHolder;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import app.analytics.SleepTimerController;
import app.analytics.SleepTimerOption;
import epub.tts.PlayStateListener;
import epub.tts.TtsPlaybackListener;

import java.util.Arrays;

public final class EpubTTSPopUpView extends FrameLayout {
    public RelativeLayout closeLayout;
    public ConstraintLayout sleepLayout;
    /**
     * Stays null until a listener is set; while it is null, every button click is ignored.
     */
    public PlayStateListener buttonListener;
    public ImageView playPauseIcon;
    public RelativeLayout playPauseLayout;
    public View.OnClickListener clickListener;
    public RelativeLayout nextLayout;
    public RelativeLayout previousLayout;
    public TextView timeText;
    public SeekBar.OnSeekBarChangeListener seekListener;
    public TextView sleepModeText;
    public SeekBar speedBar;
    /**
     * Starts true. It is flipped by the play/pause button, set with an icon refresh by
     * setIsPlaying, and set without one by setPlaying.
     */
    public boolean isPlaying;

    public EpubTTSPopUpView(Context context) {
        super(context);
        this.isPlaying = true;
        // Both listeners must exist before initViews, which binds these exact instances to the
        // views.
        this.clickListener = (View.OnClickListener)(new ViewClickListener(this, 15));
        this.seekListener = (SeekBar.OnSeekBarChangeListener)(new SeekBarListener(this, 1));
        Intrinsics.checkNotNullParameter(context, "context");
        this.initViews();
    }

    // Shared click handler for the popup's control buttons.
    public static void onViewClick(EpubTTSPopUpView popUpView, View view) {
        // Branches are chosen by the clicked view's id; each one first checks buttonListener and
        // does nothing if it is unset.
        Intrinsics.checkNotNullParameter(popUpView, "this$0");
        int id = view.getId();
        if (id == R.id.rlPrevious) {
            PlayStateListener listener = popUpView.buttonListener;
            if (listener != null) {
                EpubTTSActivity activity = ((TtsPlaybackListener) listener).activity;
                EpubTTSActivity activityContext = activity.mContext;
                // The activity's mContext must already be set, or an
                // UninitializedPropertyAccessException is thrown before any narration or
                // navigation.
                if (activityContext == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
                // shareNarration is called with a fixed label before the previous action is sent.
                EpubTTSActivity.shareNarration(activity, activityContext, "\u4e0a\u4e00\u6bb5");
                // The activity moves to the previous paragraph and reads on from there.
                EpubTTSActivity.handleTtsAction(activity, activity.ACTION_PREVIOUS);
            }
        } else if (id == R.id.rlPlayAndPause) {
            if (popUpView.buttonListener != null) {
                // isPlaying is flipped in place before the icon is updated, and the listener
                // receives the inverse (the icon shows play while speech is stopped), so true starts speech.
                popUpView.setPlayAndPauseIcon(popUpView.isPlaying ^= true);
                PlayStateListener listener = popUpView.buttonListener;
                Intrinsics.checkNotNull(listener);
                boolean paused = !popUpView.isPlaying;
                ((TtsPlaybackListener) listener).setPlaying(paused);
            }
        } else if (id == R.id.rlNext) {
            PlayStateListener listener = popUpView.buttonListener;
            if (listener != null) {
                EpubTTSActivity activity = ((TtsPlaybackListener) listener).activity;
                EpubTTSActivity activityContext = activity.mContext;
                if (activityContext == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
                EpubTTSActivity.shareNarration(activity, activityContext, "\u4e0b\u4e00\u6bb5");
                // Mirrors the previous-button branch, with the next paragraph.
                EpubTTSActivity.handleTtsAction(activity, activity.ACTION_NEXT);
            }
        } else if (id == R.id.rlCloseTTS) {
            PlayStateListener listener = popUpView.buttonListener;
            if (listener != null) {
                TtsPlaybackListener playbackListener = (TtsPlaybackListener) listener;
                int defaultState = EpubTTSActivity.DEFAULT_STATE;
                EpubTTSActivity activity = playbackListener.activity;
                // Closing dismisses the popup window if one exists, shows ivTTS again and stops
                // speech. ivTTS must be initialized, or an UninitializedPropertyAccessException is
                // thrown after the window has already been dismissed.
                PopupWindow window = activity.getPopUpWindow();
                if (window != null) {
                    window.dismiss();
                }
                ImageView ttsIcon = activity.ivTTS;
                if (ttsIcon == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivTTS");
                    throw null;
                }
                ttsIcon.setVisibility(View.VISIBLE);
                activity.stopSpeech();
            }
        } else if (id == R.id.cl_sleep && popUpView.sleepLayout != null) {
            PlayStateListener listener = popUpView.buttonListener;
            if (listener != null) {
                TtsPlaybackListener playbackListener = (TtsPlaybackListener) listener;
                MutexHolder holder = SleepTimerController.lock;
                EpubTTSActivity activityContext = playbackListener.activity.mContext;
                if (activityContext == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                    throw null;
                }
                // Opens the sleep-timer dialog from the controller instance for the activity's
                // context. The label in this panel is refreshed only when setSleepTimerMode runs
                // again.
                holder.getInstance(activityContext).showSleepTimerDialog(false);
            }
        }
    }

    public final PlayStateListener getButtonListener$core_android_studio_ProductionPaymentRelease() {
        return this.buttonListener;
    }

    public final SeekBar.OnSeekBarChangeListener getChangeListener$core_android_studio_ProductionPaymentRelease() {
        return this.seekListener;
    }

    public final View.OnClickListener getListener$core_android_studio_ProductionPaymentRelease() {
        return this.clickListener;
    }

    /**
     * Fills the sleep label from the controller's current mode: OFF shows the Close string, CUSTOM
     * shows formatted hours and minutes, and any other mode shows getModeLabel's text. Nothing is
     * written when sleepModeText is absent.
     */
    public final void setSleepTimerMode() {
        MutexHolder holder = SleepTimerController.lock;
        SleepTimerOption mode = holder.getInstance(this.getContext()).mode;
        String hours;
        String minutes;
        if (mode == SleepTimerOption.OFF) {
            TextView offText = this.sleepModeText;
            if (offText != null) {
                offText.setText((CharSequence)this.getContext().getResources().getString(R.string.Close));
            }
        } else if (mode == SleepTimerOption.CUSTOM) {
            // customMillis is split as a count of seconds: 5400 gives hours "1" and minutes "30",
            // and 3599 gives "0" and "59".
            long customSeconds = holder.getInstance(this.getContext()).customMillis;
            hours = String.valueOf(customSeconds / 3600L);
            minutes = String.valueOf(customSeconds % 3600L / 60L);
            Resources resources = this.getContext().getResources();
            // Without resources the format is null and that part stays empty, so the label can end
            // up as just a space and the other part.
            String format = resources != null ? resources.getString(R.string.xHours) : null;
            String hoursText = "";
            if (format != null) {
                String formattedHours = String.format(format, Arrays.copyOf(new Object[] {hours},1));
                hoursText = formattedHours;
            }

            resources = this.getContext().getResources();
            if (resources != null) {
                format = resources.getString(R.string.xMinutes);
            } else {
                format = null;
            }

            String minutesText = "";
            if (format != null) {
                String formattedMinutes = String.format(format, Arrays.copyOf(new Object[] {minutes},1));
                minutesText = formattedMinutes;
            }

            TextView customText = this.sleepModeText;
            if (customText != null) {
                customText.setText((CharSequence)(hoursText + " " + minutesText));
            }
        } else {
            TextView labelText = this.sleepModeText;
            if (labelText != null) {
                labelText.setText((CharSequence)holder.getInstance(this.getContext()).getModeLabel(mode));
            }
        }

    }

    /**
     * Inflates epub_tts_view into this frame, then binds listeners. Previous, play/pause, next and
     * close must exist in the layout, since checkNotNull throws on any that is missing; the sleep
     * view and speed bar are optional.
     */
    public final void initViews() {
        View.inflate(this.getContext(), R.layout.epub_tts_view, this);
        this.previousLayout = (RelativeLayout)this.findViewById(R.id.rlPrevious);
        this.playPauseLayout = (RelativeLayout)this.findViewById(R.id.rlPlayAndPause);
        this.nextLayout = (RelativeLayout)this.findViewById(R.id.rlNext);
        this.timeText = (TextView)this.findViewById(R.id.tv_time);
        this.playPauseIcon = (ImageView)this.findViewById(R.id.iv_play_and_pause);
        this.closeLayout = (RelativeLayout)this.findViewById(R.id.rlCloseTTS);
        this.speedBar = (SeekBar)this.findViewById(R.id.sb_speech_speed);
        this.sleepLayout = (ConstraintLayout)this.findViewById(R.id.cl_sleep);
        this.sleepModeText = (TextView)this.findViewById(R.id.tv_sleep_mode);
        RelativeLayout layout = this.previousLayout;
        Intrinsics.checkNotNull(layout);
        layout.setOnClickListener(this.clickListener);
        layout = this.playPauseLayout;
        Intrinsics.checkNotNull(layout);
        layout.setOnClickListener(this.clickListener);
        layout = this.nextLayout;
        Intrinsics.checkNotNull(layout);
        layout.setOnClickListener(this.clickListener);
        layout = this.closeLayout;
        Intrinsics.checkNotNull(layout);
        layout.setOnClickListener(this.clickListener);
        ConstraintLayout sleep = this.sleepLayout;
        if (sleep != null) {
            sleep.setOnClickListener(this.clickListener);
        }

        SeekBar bar = this.speedBar;
        if (bar != null) {
            bar.setOnSeekBarChangeListener(this.seekListener);
        }

        // Runs last so that sleepModeText has been looked up before the label is set.
        this.setSleepTimerMode();
    }

    /**
     * Accepts null, which turns off all button handling, unlike setTTSButtonListener, which
     * rejects null.
     */
    public final void setButtonListener$core_android_studio_ProductionPaymentRelease(PlayStateListener listener) {
        this.buttonListener = listener;
    }

    /**
     * Only the field changes; the speed bar keeps the listener bound in initViews.
     */
    public final void setChangeListener$core_android_studio_ProductionPaymentRelease(SeekBar.OnSeekBarChangeListener listener) {
        Intrinsics.checkNotNullParameter(listener, "<set-?>");
        this.seekListener = listener;
    }

    /**
     * Maps the speed value to a bar position: 6 gives 1, 1 gives 2, 8 gives 3, 9 gives 4, and any
     * other value, such as 5, gives 0. Without a speed bar nothing happens.
     */
    public final void setCurrentSpeed(int speed) {
        byte progress;
        if (speed == 1) {
            progress = 2;
        } else if (speed == 9) {
            progress = 4;
        } else if (speed == 8) {
            progress = 3;
        } else if (speed == 6) {
            progress = 1;
        } else {
            progress = 0;
        }

        ProgressBar bar = this.speedBar;
        if (bar != null) {
            bar.setProgress(progress);
        }

    }

    public final void setIsPlaying(boolean playing) {
        this.isPlaying = playing;
        this.setPlayAndPauseIcon(playing);
    }

    public final void setListener$core_android_studio_ProductionPaymentRelease(View.OnClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "<set-?>");
        this.clickListener = listener;
    }

    /**
     * true draws the play drawable and false the pause drawable; the icon view must exist, as
     * checkNotNull throws otherwise.
     */
    public final void setPlayAndPauseIcon(boolean playing) {
        ImageView icon;
        if (playing) {
            icon = this.playPauseIcon;
            Intrinsics.checkNotNull(icon);
            icon.setImageDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.icon_digest_reader_play));
        } else {
            icon = this.playPauseIcon;
            Intrinsics.checkNotNull(icon);
            icon.setImageDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.icon_digest_reader_pause));
        }

    }

    /**
     * Changes only the state, and the icon stays as it was until setPlayAndPauseIcon or
     * setIsPlaying runs. The next play/pause click flips from this new value.
     */
    public final void setPlaying(boolean playing) {
        this.isPlaying = playing;
    }

    public final void setTTSButtonListener(final PlayStateListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.buttonListener = listener;
    }

    /**
     * Makes the time view visible before setting it to the Total string, a space and totalTime;
     * timeText must exist in the layout.
     */
    public final void setTTSTime(String totalTime) {
        Intrinsics.checkNotNullParameter(totalTime, "totalTime");
        TextView timeView = this.timeText;
        Intrinsics.checkNotNull(timeView);
        timeView.setVisibility(View.VISIBLE);
        timeView = this.timeText;
        Intrinsics.checkNotNull(timeView);
        timeView.setText((CharSequence)(this.getContext().getString(R.string.Total) + " " + totalTime));
    }

    /**
     * Same defaults and listener setup as the one-argument constructor; the attributes go only to
     * FrameLayout.
     */
    public EpubTTSPopUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.isPlaying = true;
        this.clickListener = (View.OnClickListener)(new ViewClickListener(this, 15));
        this.seekListener = (SeekBar.OnSeekBarChangeListener)(new SeekBarListener(this, 1));
        Intrinsics.checkNotNullParameter(context, "context");
        this.initViews();
    }

    public EpubTTSPopUpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.isPlaying = true;
        this.clickListener = (View.OnClickListener)(new ViewClickListener(this, 15));
        this.seekListener = (SeekBar.OnSeekBarChangeListener)(new SeekBarListener(this, 1));
        Intrinsics.checkNotNullParameter(context, "context");
        this.initViews();
    }
}
