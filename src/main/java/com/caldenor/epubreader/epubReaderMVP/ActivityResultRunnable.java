package com.caldenor.epubreader.epubReaderMVP;

import android.content.Intent;

import app.epub.html.KeyHolder;

/**
 * Applies what a screen opened by the reader sent back. Kind 0 goes to the paragraph the reading
 * aloud stopped at; kind 1 hands the returned extras to the reader.
 */
public final class ActivityResultRunnable implements Runnable {
    public final EPubReaderActivity activity;
    public final int chapterIndex;
    public final Intent data;
    public final String text;
    public final int kind;

    public ActivityResultRunnable(EPubReaderActivity activity, int resultCode, Intent data, int kind) {
        this.activity = activity;
        this.chapterIndex = resultCode;
        this.data = data;
        this.text = null;
        this.kind = kind;
    }

    public ActivityResultRunnable(int chapterIndex, int kind, EPubReaderActivity activity, String text) {
        this.activity = activity;
        this.chapterIndex = chapterIndex;
        this.data = null;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                activity.loadPosition(chapterIndex, new KeyHolder(text));
                return;
            case 1:
            default:
                activity.handleIntentExtras(data);
        }
    }
}
