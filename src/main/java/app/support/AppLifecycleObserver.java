/*
 * Tracks whether any activity of the app is started and turns lifecycle transitions into
 * broadcasts limited to the app's own package. onActivityStarted and onActivityStopped share
 * startedCount: the first start from zero sends ENTER_FOREGROUND, the stop that brings it back to
 * zero sends ENTER_BACKGROUND, and every destroy sends DESTROYED. Each broadcast goes through the
 * MainApp held in appHolder's target, so nothing is sent while appHolder is null, though the count
 * still changes.
 */
package app.support;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.caldenor.prisaria.MainApp;

import androidx.appcompat.app.MultiActionReceiver;
import util.LifecycleHelper;

public final class AppLifecycleObserver implements
        Application.ActivityLifecycleCallbacks {
    public static AppLifecycleObserver instance;
    public MultiActionReceiver delegate;
    public LifecycleHelper appHolder;
    /**
     * Number of activities between onActivityStarted and onActivityStopped; with two activities
     * started, stopping one leaves 1 and sends nothing.
     */
    public int startedCount;


    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        LifecycleHelper appHolder = this.appHolder;
        if (appHolder != null) {
            Intent intent = new Intent("DESTROYED");
            MainApp app = (MainApp) appHolder.target;
            // Setting the package keeps the broadcast from reaching receivers in other apps.
            intent.setPackage(app.getPackageName());
            app.selfApp.sendBroadcast(intent);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // Checked before the increment, so only the 0 to 1 transition broadcasts; a second
        // activity starting while one is already started sees 1 and stays silent.
        if (this.startedCount == 0) {
            LifecycleHelper appHolder = this.appHolder;
            if (appHolder != null) {
                Intent intent = new Intent("ENTER_FOREGROUND");
                MainApp app = (MainApp) appHolder.target;
                intent.setPackage(app.getPackageName());
                app.selfApp.sendBroadcast(intent);
            }
        }
        this.startedCount++;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // Decremented first, so the check below sees the count after this stop.
        int i = this.startedCount - 1;
        this.startedCount = i;
        if (i == 0) {
            LifecycleHelper appHolder = this.appHolder;
            if (appHolder != null) {
                Intent intent = new Intent("ENTER_BACKGROUND");
                MainApp app = (MainApp) appHolder.target;
                intent.setPackage(app.getPackageName());
                app.selfApp.sendBroadcast(intent);
            }
        }
    }
}
