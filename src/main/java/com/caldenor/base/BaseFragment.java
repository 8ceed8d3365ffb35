/*
 * Base fragment that records its host Activity on attach and asks a BaseGlobalActivity host to
 * open its menu automatically on create. It also tears down the LibraryWatcher held in task: the
 * watcher's timer is cancelled on pause, and its unfinished store AsyncTask is cancelled on
 * destroy. While task is null, both teardown steps do nothing.
 */
package com.caldenor.base;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.library2.LibraryWatcher;

import java.util.Timer;

public class BaseFragment extends Fragment {
    public Activity hostActivity;
    public LibraryWatcher task;

    public BaseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only Activity contexts are kept; otherwise hostActivity keeps its previous value.
        if (context instanceof Activity) {
            this.hostActivity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setFlag(true);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // instanceof is false for null, so this check alone skips the teardown when no task was
        // assigned.
        boolean isInit = this.task instanceof LibraryWatcher;
        if (isInit) {
            if (this.task != null && this.task instanceof LibraryWatcher && this.task.store != null && this.task.store.getStatus() != AsyncTask.Status.FINISHED) {
                this.task.store.cancel(true);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        boolean isInit = this.task instanceof LibraryWatcher;
        if (isInit) {
            LibraryWatcher task = (LibraryWatcher) this.task;
            // The timer is nulled after cancel and purge, so a second pause skips it.
            if (task.timer != null) {
                task.timer.cancel();
                task.timer.purge();
                task.timer = null;
            }
        }
    }

    public final void setFlag(boolean autoOpen) {
        if (this.getActivity() != null && this.getActivity() instanceof BaseGlobalActivity) {
            ((BaseGlobalActivity) this.getActivity()).autoOpenMenu = autoOpen;
        }
    }
}
