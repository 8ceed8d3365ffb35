package com.caldenor.epubreader.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.CenterSmoothScroller;

/**
 * The AttributeSet constructor lets RecyclerView build this manager from XML; the int constructor
 * serves code.
 */
public final class CenterLayoutManager extends LinearLayoutManager {
  public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  // Smooth-scrolls to the given position with a custom scroller.
  @Override
  public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
    RecyclerView.SmoothScroller scroller = new CenterSmoothScroller(recyclerView.getContext(), 1);
    // The target position is set on the scroller before startSmoothScroll receives it.
    scroller.setTargetPosition(position);
    startSmoothScroll(scroller);
  }

  public CenterLayoutManager(int orientation) {
    // LinearLayoutManager does not use the context
    super(null, orientation, false);
  }
}
