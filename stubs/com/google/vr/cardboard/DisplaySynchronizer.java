package com.google.vr.cardboard;

/**
 * Stands in for the Google VR SDK's DisplaySynchronizer (not served): it hands display frame
 * times to the native VR renderer. There is none here, so frame times go nowhere.
 */
public class DisplaySynchronizer {
    public void doFrame(long frameTimeNanos) {
    }
}
