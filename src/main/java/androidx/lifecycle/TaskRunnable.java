package androidx.lifecycle;

import android.view.View;

import com.caldenor.epubreader.epubReaderMVP.EpubReaderSearchActivity;

/** A UI task whose action is chosen by kind; target is cast to the type each kind expects. */
public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public TaskRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            // The book's texts are loaded: the search screen hides its progress bar
            case 5:
                ((EpubReaderSearchActivity) target).loadingProgressBar.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
