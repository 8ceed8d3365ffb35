package fling;

import android.graphics.Matrix;
import android.widget.OverScroller;

import app.share.DelegateAdapter;

import com.caldenor.view.EpubImageView;
import com.caldenor.view.TouchMode;

/**
 * A fling of a zoomed EpubImageView: each animation frame moves the image to where the scroller
 * has got, until the scroller stops at the image's edges. scroller holds the OverScroller (in a
 * DelegateAdapter) while the fling runs, and null once it is over.
 */
public final class FlingRunnable implements Runnable {
    public Object scroller;
    public final Object imageView;
    public int currX;
    public int currY;

    public FlingRunnable(EpubImageView view, int velocityX, int velocityY) {
        this.imageView = view;
        EpubImageView.setState(view, TouchMode.FLING);
        OverScroller overScroller = new OverScroller(view.getContext());
        this.scroller = new DelegateAdapter(overScroller);
        float[] values = new float[9];
        view.matrix.getValues(values);
        int startX = (int) values[Matrix.MTRANS_X];
        int startY = (int) values[Matrix.MTRANS_Y];
        int minX = startX;
        int maxX = startX;
        int minY = startY;
        int maxY = startY;
        // Only a side larger than the view can move, from its far edge at the view's edge to 0.
        if (view.getImageWidth() > view.viewWidth) {
            minX = view.viewWidth - (int) view.getImageWidth();
            maxX = 0;
        }
        if (view.getImageHeight() > view.viewHeight) {
            minY = view.viewHeight - (int) view.getImageHeight();
            maxY = 0;
        }
        overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        this.currX = startX;
        this.currY = startY;
    }

    public final void cancel() {
        if (scroller != null) {
            EpubImageView.setState((EpubImageView) imageView, TouchMode.NONE);
            ((OverScroller) ((DelegateAdapter) scroller).delegate).forceFinished(true);
        }
    }

    @Override
    public final void run() {
        EpubImageView view = (EpubImageView) imageView;
        if (scroller == null) {
            return;
        }
        OverScroller overScroller = (OverScroller) ((DelegateAdapter) scroller).delegate;
        if (overScroller.isFinished() || !overScroller.computeScrollOffset()) {
            scroller = null;
            if (view.state == TouchMode.FLING) {
                EpubImageView.setState(view, TouchMode.NONE);
            }
            return;
        }
        int newX = overScroller.getCurrX();
        int newY = overScroller.getCurrY();
        view.matrix.postTranslate(newX - currX, newY - currY);
        currX = newX;
        currY = newY;
        view.centerImage();
        view.setImageMatrix(view.matrix);
        view.postOnAnimation(this);
    }
}
