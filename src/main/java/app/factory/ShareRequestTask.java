package app.factory;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.sync2.NoteSyncViewModel;

/**
 * Kind 10: makes the NoteSyncViewModel of a screen, for the application and the activity it syncs
 * notes for.
 */
public final class ShareRequestTask implements ViewModelProvider.Factory {
    public final int kind;
    public final Application application;
    public final Activity activity;

    public ShareRequestTask(int kind, Application application, Activity activity, boolean flag) {
        this.kind = kind;
        this.application = application;
        this.activity = activity;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new NoteSyncViewModel(application, activity);
    }
}
