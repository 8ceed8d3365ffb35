/*
 * A LinearLayoutManager whose child layout pass catches IndexOutOfBoundsException, reports it
 * under ownerClass's name and returns normally.
 */
package com.caldenor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.crashreport.CrashReporter;
import app.log.DebugUtils;

public class PubuLinearLayoutManager extends LinearLayoutManager {

    public Class ownerClass;

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch(IndexOutOfBoundsException e) {
            // ownerClass is read with no null check, so it must be assigned before a caught
            // failure, or a NullPointerException replaces the original error.
            String className = ownerClass.getName();
            String t = "class: " + className + " Exception: " + e.toString();
            // No Context is available here, so null is passed to both reporting calls.
            DebugUtils.uploadInBackground(null, "user", t);
            CrashReporter.logMessage("class: " + className);
            CrashReporter.saveCrashLog(null, e);
            e.printStackTrace();
        }
    }

    public PubuLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PubuLinearLayoutManager(int orientation) {
        // Lays items out in the given orientation without reversing them.
        super(null, orientation, false);
    }
}
