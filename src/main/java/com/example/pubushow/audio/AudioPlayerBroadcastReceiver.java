/*
 * Turns playback notification broadcasts into calls on the static action hooks held by
 * PlaybackNotification. Each action is compared case-sensitively in its own check; because the
 * strings differ, at most one branch runs per intent, and an unknown or null action does nothing.
 * Play and pause also refresh the notification's shown state with true or false.
 */
package com.example.pubushow.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.audio.ui.PlaybackNotification;

import kotlin.text.StringsKt;

import app.player.VideoShowAction;

public final class AudioPlayerBroadcastReceiver extends BroadcastReceiver {
   @Override
   public final void onReceive(Context context, Intent intent) {
      // A null intent or context is ignored entirely.
      if(intent != null) {
         if(context != null) {
            if(StringsKt.equals(intent.getAction(), "audio_play", false)) {
               VideoShowAction playAction = PlaybackNotification.playAction;
               // A hook may be unset; the notification state is still updated when it is null.
               if(playAction != null) {
                  playAction.invoke();
               }

               PlaybackNotification.showPlayState(context, true);
            }

            if(StringsKt.equals(intent.getAction(), "audio_pause", false)) {
               VideoShowAction pauseAction = PlaybackNotification.pauseAction;
               if(pauseAction != null) {
                  pauseAction.invoke();
               }

               PlaybackNotification.showPlayState(context, false);
            }

            if(StringsKt.equals(intent.getAction(), "audio_exit", false)) {
               // Exit dismisses the notification before pausing and does not call showPlayState.
               PlaybackNotification.dismiss(context);
               VideoShowAction pauseAction = PlaybackNotification.pauseAction;
               if(pauseAction != null) {
                  pauseAction.invoke();
               }
            }

            if(StringsKt.equals(intent.getAction(), "audio_pre", false)) {
               // Previous and next only invoke their hooks and leave the notification as it is.
               VideoShowAction previousAction = PlaybackNotification.previousAction;
               if(previousAction != null) {
                  previousAction.invoke();
               }
            }

            if(StringsKt.equals(intent.getAction(), "audio_next", false)) {
               VideoShowAction nextAction = PlaybackNotification.nextAction;
               if(nextAction != null) {
                  nextAction.invoke();
               }
            }

         }
      }
   }
}
