/*
 * Gesture listener shared by two kinds of owner, chosen by mode: mode 0 treats the owner as an
 * ExtendedViewPager and forwards flings and single taps to its QuadeRo as stop and start calls,
 * while any other mode treats it as an EpubReaderPreviewActivity and turns a single tap on a
 * preview page into a result Intent that closes the activity. onDown returns true for every mode,
 * and long press and show press do nothing. The owner's runtime type must match the mode, or the
 * casts in onFling and onSingleTapUp throw ClassCastException.
 */
package com.caldenor.view;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.epubreader.EpubReaderPreviewActivity;
import com.caldenor.quadero.view.QuadeRo;

public final class QuadeRoGestureListener implements GestureDetector.OnGestureListener {
    public final int mode;
    /**
     * Typed only as KeyEvent.Callback, which both View and Activity implement; each callback casts
     * it to the concrete owner its mode expects.
     */
    public final KeyEvent.Callback owner;

    public QuadeRoGestureListener(KeyEvent.Callback callback, int i) {
        this.mode = i;
        this.owner = callback;
    }

    private final void ignoreDown(MotionEvent motionEvent) {
    }

    private final void ignoreLongPress(MotionEvent motionEvent) {
    }

    private final void ignoreShowPress(MotionEvent motionEvent) {
    }

    private final void ignoreScroll(MotionEvent motionEvent) {
    }

    /**
     * Returns true for every mode; the switch has no cases.
     */
    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onDown(MotionEvent e) {
        switch (this.mode) {
        }
        return true;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float x1, float y1) {
        // Mode 0 consumes the fling even when no QuadeRo is attached; other modes decline it.
        switch (this.mode) {
            case 0:
                QuadeRo quadeRo = ((ExtendedViewPager) this.owner).quadeRo;
                if (quadeRo != null) {
                    quadeRo.onPlaybackStop();
                    return true;
                }
                return true;
            default:
                return false;
        }
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final void onLongPress(MotionEvent motionEvent) {
        switch (this.mode) {
        }
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float x2, float y2) {
        switch (this.mode) {
            case 0:
                return true;
            default:
                return false;
        }
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final void onShowPress(MotionEvent motionEvent) {
        switch (this.mode) {
        }
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                QuadeRo quadeRo = ((ExtendedViewPager) this.owner).quadeRo;
                if (quadeRo != null) {
                    quadeRo.onPlaybackStart();
                    return true;
                }
                return true;
            default:
                EpubReaderPreviewActivity epubReaderPreviewActivity = (EpubReaderPreviewActivity) this.owner;
                RecyclerView recyclerView = epubReaderPreviewActivity.recyclerView;
                if (recyclerView != null) {
                    // Finds the preview item under the tap; a tap on empty space, or with no
                    // RecyclerView, returns false and leaves the activity open.
                    View findChildViewUnder = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                    if (findChildViewUnder != null) {
                        int childAdapterPosition = epubReaderPreviewActivity.recyclerView.getChildAdapterPosition(findChildViewUnder);
                        // Converts the adapter position to a display page index through the
                        // controller before it is returned as the page extra.
                        int g = epubReaderPreviewActivity.controller.toDisplayPageIndex(childAdapterPosition);
                        // Packs the page, the book's current preview chapter index, the book
                        // itself and the needsReload and settingsChanged flags for the caller.
                        Intent intent = new Intent();
                        intent.putExtra("page", g);
                        intent.putExtra("chapter", epubReaderPreviewActivity.book.getPreviewWebviewCurrentChapterIndex());
                        intent.putExtra("EPubBook", epubReaderPreviewActivity.book);
                        intent.putExtra("isNoteDeleted", epubReaderPreviewActivity.needsReload);
                        intent.putExtra("isSettingChange", epubReaderPreviewActivity.settingsChanged);
                        // Result code 0 equals Activity.RESULT_CANCELED; the caller still receives
                        // the extras with it.
                        epubReaderPreviewActivity.setResult(0, intent);
                        epubReaderPreviewActivity.finish();
                        epubReaderPreviewActivity.finish();
                        return true;
                    }
                    return false;
                }
                return false;
        }
    }
}
