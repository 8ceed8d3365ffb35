/*
 * Routes seek bar events for two hosts, chosen by index. With index 0 the group is a
 * ReaderBottomToolbar: progress changes move its memory marker and reach the toolbar's progress
 * listener only when the user makes them, and releasing the thumb reports to that listener. Any
 * other index treats the group as a TTS pop-up view: releasing the thumb refreshes its play/pause
 * icon. It also maps positions 0 to 4 to playback speeds 0.5, 0.75, 1.0, 1.5 and 2.0, stored on
 * the activity behind the pop-up's button listener.
 */
package com.caldenor.view;

import android.content.Context;
import android.support.v4.media.session.MediaSettings;
import android.view.ViewGroup;
import android.widget.SeekBar;

import kotlin.jvm.internal.Intrinsics;
import com.caldenor.epubreader.epubTtsMVP.view.EpubTTSActivity;
import com.caldenor.epubreader.epubTtsMVP.view.EpubTTSPopUpView;
import com.caldenor.library.R;
import epub.tts.PlayStateListener;
import epub.tts.TtsPlaybackListener;

public final class SeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    /**
     * Selects the host type; the cast in each branch fails if group is not the matching view
     * class.
     */
    public final int index;
    public final ViewGroup group;
    public SeekBarListener(ViewGroup group, int index) {
        this.index = index;
        this.group = group;
    }

    private void onSeekUpdate(SeekBar seekBar, int progress, boolean fromUser) { }
    /**
     * Handles index 0 only; other hosts ignore progress changes until the thumb is released.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress ,boolean fromUser) {
        switch(index){
            case 0:{
                ReaderBottomToolbar bar = (ReaderBottomToolbar)group;
                // With no listener attached, the marker is not updated either.
                if(bar.seekBarListener!= null){
                    // Passes the progress read from bar.seekBar rather than the progress argument.
                    bar.updateMemoryPoint(bar,bar.seekBar.getProgress());
                    // Changes made from code still move the marker but are not forwarded, so
                    // setting progress programmatically does not echo back to the listener.
                    if(fromUser){
                        bar.seekBarListener.onProgressChanged(progress);
                    }
                }
                return;
            }
        }
    }

    /**
     * Reads the listener for index 0 and does nothing else; no host reacts when a touch starts.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch(index){
            case 0:{
                ReaderBottomToolbar bar = (ReaderBottomToolbar)group;
                ProgressChangeListener listener = bar.seekBarListener;
                return;
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Index 0 goes to the toolbar; every other index falls to the TTS pop-up branch.
        switch(index){
            case 0:{
                ReaderBottomToolbar bar = (ReaderBottomToolbar)group;
                ProgressChangeListener listener = bar.seekBarListener;
                if (listener != null) {
                    // Forwarded only when the toolbar has a listener, and the seek bar itself is
                    // passed through.
                    listener.onStopTrackingTouch(seekBar);
                }
                return;
            }
            default:
                EpubTTSPopUpView tTSPopUpView = (EpubTTSPopUpView)group;
                // Refreshed before the speed logic, so it runs even when the position matches no
                // speed step.
                tTSPopUpView.setPlayAndPauseIcon(tTSPopUpView.isPlaying);
                // A null seek bar gives null progress, which matches none of the branches below.
                Integer progress = seekBar !=null?seekBar.getProgress():null;
                // Each branch repeats one sequence with its own speed; position 0 uses 0.5 and
                // SPEED_HALF.
                if (progress != null && progress == 0) {
                    PlayStateListener buttonListener = tTSPopUpView.getButtonListener$core_android_studio_ProductionPaymentRelease();
                    // Kotlin's checkNotNull throws if the pop-up has no button listener, since the
                    // activity is reached only through it.
                    Intrinsics.checkNotNull(buttonListener);
                    // The play state is read from the pop-up before anything changes, and it
                    // decides which action runs below.
                    boolean isPlaying = tTSPopUpView.isPlaying;
                    EpubTTSActivity activity = ((TtsPlaybackListener)buttonListener).activity;
                    // Speed and status are written to the activity before the null checks, so a
                    // throw further on leaves them already updated.
                    activity.playbackSpeed = 0.5F;
                    int speed = activity.SPEED_HALF;
                    // ttsStatus and, after the estimate update, currentSpeed both take the step's
                    // code.
                    activity.ttsStatus = speed;
                    EpubTTSPopUpView popUpView = activity.epubTTSPopUpView;
                    if (popUpView == null) {
                        // Kotlin's helper throws, so the return after it never runs; the same
                        // holds for every such pair below.
                        Intrinsics.throwUninitializedPropertyAccessException("epubTTSPopUpView");
                        return;
                    }
                    // The time estimate is recomputed with the new rate before any playback call.
                    activity.updateEstimatedTime(popUpView, 0.5F);
                    activity.currentSpeed = speed;
                    EpubTTSActivity context = activity.mContext;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        return;
                    }
                    // When stopped, a label built from playbackSpeed plus a suffix goes to
                    // shareNarration, and the step code goes to handleTtsAction; here the label
                    // starts with "0.5".
                    if (!isPlaying) {
                        EpubTTSActivity.shareNarration(activity, context, activity.playbackSpeed + "\u500d");
                        EpubTTSActivity.handleTtsAction(activity, speed);
                    } else {
                        MediaSettings.setTtsSpeechRate(context, activity.playbackSpeed);
                        EpubTTSActivity.handleTtsAction(activity, activity.ACTION_PAUSE);
                    }
                    // The toast text is a fixed string for each step, not derived from
                    // playbackSpeed.
                    EpubTTSActivity.showCustomToast(activity, "x0.5");
                } else if (progress != null && progress == 1) {
                    // Position 1 uses 0.75 and SPEED_THREE_QUARTER; the sequence is otherwise the
                    // same.
                    PlayStateListener buttonListener = tTSPopUpView.getButtonListener$core_android_studio_ProductionPaymentRelease();
                    Intrinsics.checkNotNull(buttonListener);
                    boolean isPlaying = tTSPopUpView.isPlaying;
                    EpubTTSActivity activity = ((TtsPlaybackListener)buttonListener).activity;
                    activity.playbackSpeed = 0.75F;
                    int speed = activity.SPEED_THREE_QUARTER;
                    activity.ttsStatus = speed;
                    EpubTTSPopUpView popUpView = activity.epubTTSPopUpView;
                    if (popUpView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("epubTTSPopUpView");
                        return;
                    }
                    activity.updateEstimatedTime(popUpView, 0.75F);
                    activity.currentSpeed = speed;
                    EpubTTSActivity context = activity.mContext;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        return;
                    }
                    if (!isPlaying) {
                        EpubTTSActivity.shareNarration(activity, context, activity.playbackSpeed + "\u500d");
                        EpubTTSActivity.handleTtsAction(activity, speed);
                    } else {
                        MediaSettings.setTtsSpeechRate(context, activity.playbackSpeed);
                        EpubTTSActivity.handleTtsAction(activity, activity.ACTION_PAUSE);
                    }
                    EpubTTSActivity.showCustomToast(activity, "x0.8");
                } else if (progress != null && progress == 2) {
                    // Position 2 uses 1.0 and SPEED_NORMAL.
                    PlayStateListener buttonListener = tTSPopUpView.getButtonListener$core_android_studio_ProductionPaymentRelease();
                    Intrinsics.checkNotNull(buttonListener);
                    boolean isPlaying = tTSPopUpView.isPlaying;
                    EpubTTSActivity activity = ((TtsPlaybackListener)buttonListener).activity;
                    activity.playbackSpeed = 1.0F;
                    int speed = activity.SPEED_NORMAL;
                    activity.ttsStatus = speed;
                    EpubTTSPopUpView popUpView = activity.epubTTSPopUpView;
                    if (popUpView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("epubTTSPopUpView");
                        return;
                    }
                    activity.updateEstimatedTime(popUpView, 1.0F);
                    activity.currentSpeed = speed;
                    EpubTTSActivity context = activity.mContext;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        return;
                    }
                    if (!isPlaying) {
                        // Unlike the other steps, the stopped-case label here is a fixed string
                        // rather than the speed.
                        EpubTTSActivity.shareNarration(activity, context, "\u6a19\u6e96\u901f\u5ea6");
                        EpubTTSActivity.handleTtsAction(activity, speed);
                    } else {
                        MediaSettings.setTtsSpeechRate(context, activity.playbackSpeed);
                        EpubTTSActivity.handleTtsAction(activity, activity.ACTION_PAUSE);
                    }
                    // mContext is checked again because the toast text comes from the
                    // R.string.Normal resource.
                    Context resourceContext = activity.mContext;
                    if (resourceContext == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        return;
                    }
                    String normalLabel = resourceContext.getResources().getString(R.string.Normal);
                    Intrinsics.checkNotNullExpressionValue(normalLabel, "mContext.resources.getString(R.string.Normal)");
                    EpubTTSActivity.showCustomToast(activity, normalLabel);
                } else if (progress != null && progress == 3) {
                    // Position 3 uses 1.5 and SPEED_ONE_AND_HALF.
                    PlayStateListener buttonListener = tTSPopUpView.getButtonListener$core_android_studio_ProductionPaymentRelease();
                    Intrinsics.checkNotNull(buttonListener);
                    boolean isPlaying = tTSPopUpView.isPlaying;
                    EpubTTSActivity activity = ((TtsPlaybackListener)buttonListener).activity;
                    activity.playbackSpeed = 1.5F;
                    int speed = activity.SPEED_ONE_AND_HALF;
                    activity.ttsStatus = speed;
                    EpubTTSPopUpView popUpView = activity.epubTTSPopUpView;
                    if (popUpView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("epubTTSPopUpView");
                        return;
                    }
                    activity.updateEstimatedTime(popUpView, 1.5F);
                    activity.currentSpeed = speed;
                    EpubTTSActivity context = activity.mContext;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        return;
                    }
                    if (!isPlaying) {
                        EpubTTSActivity.shareNarration(activity, context, activity.playbackSpeed + "\u500d");
                        EpubTTSActivity.handleTtsAction(activity, speed);
                    } else {
                        MediaSettings.setTtsSpeechRate(context, activity.playbackSpeed);
                        EpubTTSActivity.handleTtsAction(activity, activity.ACTION_PAUSE);
                    }
                    EpubTTSActivity.showCustomToast(activity, "x1.1");
                } else if (progress != null && progress == 4) {
                    // Position 4 uses 2.0 and SPEED_DOUBLE; positions above 4 get only the icon
                    // refresh.
                    PlayStateListener buttonListener = tTSPopUpView.getButtonListener$core_android_studio_ProductionPaymentRelease();
                    Intrinsics.checkNotNull(buttonListener);
                    boolean isPlaying = tTSPopUpView.isPlaying;
                    EpubTTSActivity activity = ((TtsPlaybackListener)buttonListener).activity;
                    activity.playbackSpeed = 2.0F;
                    int speed = activity.SPEED_DOUBLE;
                    activity.ttsStatus = speed;
                    EpubTTSPopUpView popUpView = activity.epubTTSPopUpView;
                    if (popUpView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("epubTTSPopUpView");
                        return;
                    }
                    activity.updateEstimatedTime(popUpView, 2.0F);
                    activity.currentSpeed = speed;
                    EpubTTSActivity context = activity.mContext;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mContext");
                        return;
                    }
                    if (!isPlaying) {
                        EpubTTSActivity.shareNarration(activity, context, activity.playbackSpeed + "\u500d");
                        EpubTTSActivity.handleTtsAction(activity, speed);
                    } else {
                        MediaSettings.setTtsSpeechRate(context, activity.playbackSpeed);
                        EpubTTSActivity.handleTtsAction(activity, activity.ACTION_PAUSE);
                    }
                    EpubTTSActivity.showCustomToast(activity, "x1.3");
                }
                return;
        }
    }
    private void onSeekEnd(SeekBar seekBar) {
    }
}
