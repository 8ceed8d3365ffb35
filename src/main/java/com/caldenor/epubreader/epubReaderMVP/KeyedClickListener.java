/*
 * Click handler that turns its stored key into an annotation only when the click happens. An
 * annotation removed after the listener was created is therefore skipped instead of shown.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.view.View;

import app.epub.Annotation;
import kotlin.jvm.internal.Intrinsics;

/**
 * OnClickListener with an annotation key captured in closure.
 * Both modes look up the annotation by key and show its note.
 */
public final class KeyedClickListener implements View.OnClickListener {
    public final EPubReaderActivity activity;
    public final String key;
    /**
     * Only 0 and non-zero are told apart, and the two branches run the same steps.
     */
    public final int mode;

    public KeyedClickListener(EPubReaderActivity activity, String key, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onClick(View view) {
        String key = this.key;
        EPubReaderActivity activity = this.activity;
        switch (mode) {
            case 0 -> {
                int defaultValue = EPubReaderActivity.defaultValue;
                // Both captured values are null-checked on every click; a null activity or key
                // throws before the lookup runs.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(key, "$key");
                // The lookup runs at click time, so it sees the presenter's current bookmarks.
                Annotation annotation = activity.getEpubReaderPresenter().findBookmark(key);
                // A key with no match gives null, and the click does nothing.
                if (annotation != null) {
                    activity.showBookmarkNote(annotation, false);
                }
            }
            default -> {
                int defaultValue = EPubReaderActivity.defaultValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(key, "$key");
                // This is the same lookup as mode 0; a null result again makes the click do
                // nothing.
                Annotation bookmark = activity.getEpubReaderPresenter().findBookmark(key);
                if (bookmark != null) {
                    activity.showBookmarkNote(bookmark, false);
                }
            }
        }
    }
}
