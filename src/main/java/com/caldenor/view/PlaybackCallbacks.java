/*
 * Declares two no-argument callbacks, one for a playback start and one for a stop.
 */
package com.caldenor.view;

public interface PlaybackCallbacks {
    void onPlaybackStart();

    void onPlaybackStop();
}
