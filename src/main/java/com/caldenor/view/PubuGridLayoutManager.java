/*
 * A GridLayoutManager whose child layout pass reports and swallows failures instead of letting
 * them escape from a RecyclerView layout.
 */
package com.caldenor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.crashreport.CrashReporter;
import app.log.DebugUtils;

/**
 * Catches any Exception thrown by super.onLayoutChildren and returns normally instead of crashing. The error is
 * reported and logged under ownerClass's name.
 */
public class PubuGridLayoutManager extends GridLayoutManager {

    public final Context appContext;
    /**
     * The XML constructor leaves this null, which is why the catch block falls back to an empty
     * class name.
     */
    public Class ownerClass;

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            String className = ownerClass != null ? ownerClass.getName() : "";
            String t = "class: " + className + " Exception: " + e.toString();
            // The same text goes to three places: a background upload, a crash-report message, and
            // a saved crash log for the exception built with appContext.
            DebugUtils.uploadInBackground(appContext, "user", t);
            CrashReporter.logMessage("class: " + className);
            CrashReporter.saveCrashLog(appContext, e);
            e.printStackTrace();
        }
    }

    public PubuGridLayoutManager(int spanCount, Context context, Class ownerClass) {
        super(context, spanCount);
        this.appContext = context;
        this.ownerClass = ownerClass;
    }

    public PubuGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.appContext = context;
    }
}
