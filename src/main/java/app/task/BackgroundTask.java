/*
 * A Runnable whose taskId picks one of several one-shot jobs: starting tracking, pruning the
 * shared executor registry, logging a digest event, creating the app's storage folders, or asking
 * the server for editor authority and saving the answer in user preferences. Ids outside 0 to 6
 * make run do nothing. toString names id 7 "EmptyRunnable".
 */
package app.task;

import com.caldenor.prisaria.MainApp;

import db.DocumentHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.account2.LoginManager;
import app.account2.UserSettings;

import app.prisaria.storage.AppConstants;

import app.concurrent.ExecutorRegistry;
import app.bookcase.model.SessionManager;

import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;

public final class BackgroundTask implements Runnable {
    public final int taskId;
    public BackgroundTask(int taskId) {
        this.taskId = taskId;
    }
    private void unused() {
    }
    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                // Case 0 lets exceptions from initTracking propagate to the caller. Case 1 catches
                // and prints them.
                MainApp.instance.initTracking();
                break;
            case 1:
                try {
                    MainApp.instance.initTracking();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // Drop executors that were shut down and purge cancelled tasks from the rest
                for (ScheduledThreadPoolExecutor worker : new ArrayList<>(ExecutorRegistry.executors.keySet())) {
                    if (worker.isShutdown()) {
                        ExecutorRegistry.executors.remove(worker);
                    } else {
                        worker.purge();
                    }
                }
                break;
            case 3:
                DocumentHolder.getTracker().trackEvent("digest");
                break;
            case 4:
                DocumentHolder.getTracker().trackEvent("digest_fail");
                break;
            case 5:
                try {
                    File prisaRia = new File(AppConstants.secondaryStoragePath + AppConstants.appDataFolder);
                    File books = new File(AppConstants.secondaryStoragePath + AppConstants.appDataFolder + "Books/");
                    // mkdir creates one level only, so the app folder must exist before Books is
                    // made. The isToSDCard flag is committed synchronously only when the app
                    // folder was missing. If just Books is missing, only Books is created.
                    if (!prisaRia.exists()) {
                        prisaRia.mkdir();
                        books.mkdir();
                        SessionManager.prefsEditor.putBoolean("isToSDCard", true).commit();
                    }
                    if (!books.exists()) {
                        books.mkdir();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                ApiService.getInstanceOfType5();
                String url = BaseApi.buildUrl(new StringBuilder("https://").append(BaseApi.baseHost).append("/api/mobile/digest/1.0/digestPreview/authority").toString(),
                        BaseApi.buildAuthValues(String.valueOf(SessionManager.validTime), SessionManager.token));
                String response = NetConnector.getWithRedirect(url, false);
                UserSettings userSettings = LoginManager.getInstance().userState;
                // Only the exact body "true" grants authority. Any other response, including an
                // empty one, stores false.
                if (response.equals("true")) {
                    userSettings.preferences.edit().putBoolean("editorAuthority", true).apply();
                } else {
                    userSettings.preferences.edit().putBoolean("editorAuthority", false).apply();
                }
                break;
        }
    }
    @Override
    public String toString() {
        switch (taskId) {
            case 7:
                return "EmptyRunnable";
            default:
                return super.toString();
        }
    }
}
