package com.caldenor.quadero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.adapter.ReaderPagerAdapter;

import com.caldenor.library.R;
import com.caldenor.prisaria.ReaderPollTask;
import com.caldenor.quadero.QuadeRoActivity;
import com.caldenor.view.ExtendedViewPager;
import com.caldenor.view.QuadeRoGestureListener;

import java.util.Timer;

/**
 * The reader's page view: a pager of JPGView pages. Once the page at lastPosition has its view,
 * it is shown with its notes and bookmarks (ReaderPollTask waits for it); a tap starts that wait
 * again and a fling, which turns the page, stops it.
 */
public class QuadeRo extends FrameLayout {
    public final ExtendedViewPager pager;
    public ReaderPagerAdapter pagesAdapter;
    public int lastPosition;
    public Timer pollTimer;
    public final GestureDetector gestureDetector;

    public QuadeRo(Context context) {
        this(context, null);
    }

    public QuadeRo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pager = new ExtendedViewPager(context);
        this.pager.setId(R.id.viewpager);
        this.pager.quadeRo = this;
        addView(this.pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.gestureDetector = new GestureDetector(context, new QuadeRoGestureListener(this.pager, 0));
    }

    public ReaderPagerAdapter getPagesAdapter() {
        return pagesAdapter;
    }

    public final void setPagesAdapter(ReaderPagerAdapter adapter, int position) {
        this.pagesAdapter = adapter;
        this.pager.setAdapter(adapter);
        this.pager.setCurrentItem(position, false);
        this.lastPosition = position;
        onPlaybackStart();
    }

    /** Polls every 10 ms for the page view at lastPosition. */
    public final void onPlaybackStart() {
        onPlaybackStop();
        if (pagesAdapter == null) {
            return;
        }
        pollTimer = new Timer();
        pollTimer.schedule(new ReaderPollTask(this), 0L, 10L);
    }

    public final void onPlaybackStop() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    /** Run on the UI thread once the page view at lastPosition exists. */
    public final void onPageReady() {
        QuadeRoActivity.refreshPage(pagesAdapter.getViewAt(lastPosition));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }
}
