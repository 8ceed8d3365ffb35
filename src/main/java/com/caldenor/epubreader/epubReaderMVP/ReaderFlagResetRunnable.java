/*
 * Runnable that clears one activity flag: kind 0 sets highlight editing to false, and any other
 * kind sets action-menu handled to false.
 */
package com.caldenor.epubreader.epubReaderMVP;

public final class ReaderFlagResetRunnable implements Runnable {

    public final EPubReaderActivity activity;
    public final int kind;

    public ReaderFlagResetRunnable(EPubReaderActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: activity.setHighlightEditing(false); break;
            default: activity.setActionMenuHandled(false); break;
        }
    }
}
