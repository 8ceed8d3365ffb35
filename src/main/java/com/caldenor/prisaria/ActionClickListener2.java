/*
 * Handles clicks on the settings screen, with one shared listener class told apart by an action
 * number fixed at construction. Each click reads or flips state held on the SettingActivity: its
 * preference editor, boolean fields and dialogs. It then persists the change, swaps the check
 * icon, opens a sub-page or starts background work. Preference writes use commit(), so the value
 * is on disk before the handler returns. An action number outside 0 to 25 falls to the default
 * branch, which toggles the last-read option.
 */
package com.caldenor.prisaria;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import app.account2.LoginManager;
import app.account2.RegionConfig;
import app.backup.ui.BackupNoteAndHighlightFragment;
import cache.ClearCacheTask;
import com.caldenor.prisaria.fragment.settings.SettingsManageInterestFragment;
import com.caldenor.view.CommonDialogBuilder;
import prefs.ReaderPrefs;
import app.reader.settings.ReadingSettingsFragment;
import app.reader.settings.SpeakingSettingsFragment;
import app.text.PrisaRiaHelper;
import app.support.AnalyticsTracker;
import app.bookdetail.ui.StyleUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ActionClickListener2 implements View.OnClickListener {

    /**
     * Selects the switch branch in onClick; it is set once, so one instance always performs the
     * same action.
     */
    public final int action;

    public final SettingActivity activity;

    /**
     * The activity is kept and dereferenced on every click, so it must be non-null.
     */
    public ActionClickListener2(SettingActivity settingActivity, int i) {
        this.action = i;
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        boolean fallback = false;
        SettingActivity settingActivity = this.activity;
        switch (this.action) {
            case 0: {
                // The flipped value is written, reported with result code 107 and the activity is
                // finished, so the caller sees the new e-ink state as soon as the screen closes.
                boolean enabled = !settingActivity.settingsPrefs.getBoolean("enableEInk", false);
                StyleUtils.setCheckIcon(enabled, settingActivity.eInkCheck);
                settingActivity.prefsEditor.putBoolean("enableEInk", enabled).commit();
                settingActivity.setResult(107);
                settingActivity.finish();
                return;
            }
            case 1:
                // Stored as an int rather than a boolean: only 1 means on, so a missing value (-1)
                // or 0 both count as off, and the first click turns it on.
                if (settingActivity.settingsPrefs.getInt("UseVolumeKeysTurnPages", -1) == 1) {
                    StyleUtils.setCheckIcon(false, settingActivity.volumeKeysCheck);
                    settingActivity.prefsEditor.putInt("UseVolumeKeysTurnPages", 0).commit();
                    return;
                }
                StyleUtils.setCheckIcon(true, settingActivity.volumeKeysCheck);
                settingActivity.prefsEditor.putInt("UseVolumeKeysTurnPages", 1).commit();
                return;
            case 2:
                // With no user state this does nothing. Otherwise it only ever clears the check
                // and records HAS_EVER_ADD_ON in a preference file named per user id.
                if (LoginManager.getInstance().userState != null) {
                    StyleUtils.setCheckIcon(false, settingActivity.adControlCheck);
                    Context context = settingActivity.context;
                    String userId = LoginManager.getInstance().userState.userId;
                    SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("pubu_user_ad_pref".concat(userId), Context.MODE_PRIVATE).edit();
                    editor.putBoolean("HAS_EVER_ADD_ON", true);
                    editor.apply();
                    AnalyticsTracker.getInstance().trackAdDisplay(settingActivity.context, 4, false);
                }
                return;
            case 3:
                // A logged-out user is sent to the login screen and the option is left unchanged.
                if (!LoginManager.getInstance().isLoggedIn(settingActivity.context)) {
                    Intent intent = new Intent();
                    Context context = settingActivity.context;
                    int code = LoginActivity.defaultCode;
                    intent.setClass(context, LoginActivity.class);
                    settingActivity.startActivity(intent);
                } else {
                    // The icon takes the negated old value and the next line flips the field, so
                    // the icon and the stored "gotoBookSelf" value both equal the new state.
                    StyleUtils.setCheckIcon(!settingActivity.settingChanged, settingActivity.autoBookcaseCheck);
                    boolean gotoBookshelf = settingActivity.settingChanged ^= true;
                    settingActivity.prefsEditor.putBoolean("gotoBookSelf", gotoBookshelf).commit();
                }
                return;
            case 4: {
                // Same flip pattern as the bookcase option: icon from the negated old value, field
                // flipped by XOR and the result persisted.
                StyleUtils.setCheckIcon(!settingActivity.notificationEnabled, settingActivity.notificationCheck);
                boolean notificationEnabled = settingActivity.notificationEnabled ^= true;
                settingActivity.prefsEditor.putBoolean("notificationControl", notificationEnabled).commit();
                Context context2 = view.getContext();
                boolean enabled = settingActivity.notificationEnabled;
                // Locale index 1 always cancels the daily alarm, whatever the toggle. For other
                // locales, turning on schedules the alarm and turning off cancels it; for example,
                // flipping true to false at index 0 takes the cancel branch below.
                if (RegionConfig.resolveLocaleIndex(context2) == 1) {
                    AlarmManager alarmManager = (AlarmManager) context2.getSystemService("alarm");
                    PendingIntent pendingIntent = PrisaRiaHelper.createDailyRecommendIntent(context2);
                    // Cancel is only called when both the system service and the pending intent
                    // could be obtained.
                    if (pendingIntent != null && alarmManager != null) {
                        alarmManager.cancel(pendingIntent);
                    }
                } else if (!enabled) {
                    AlarmManager alarmManager2 = (AlarmManager) context2.getSystemService("alarm");
                    PendingIntent pendingIntent2 = PrisaRiaHelper.createDailyRecommendIntent(context2);
                    if (pendingIntent2 != null && alarmManager2 != null) {
                        alarmManager2.cancel(pendingIntent2);
                    }
                } else {
                    PrisaRiaHelper.scheduleDailyAlarm(context2);
                }
                return;
            }
            case 5:
                settingActivity.showFragment(new SettingsManageInterestFragment());
                return;
            case 6:
                settingActivity.showFragment(new SpeakingSettingsFragment());
                return;
            case 7:
                settingActivity.showFragment(new ReadingSettingsFragment());
                return;
            case 8:
                settingActivity.showFragment(new BackupNoteAndHighlightFragment());
                return;
            case 9: {
                settingActivity.bookSyncHelper.getClass();
                SharedPreferences readerPreferences = ReaderPrefs.preferences;
                // If the reader preferences are not loaded, the current value counts as false, so
                // streaming becomes true. No write happens below, yet the icon still shows it as
                // on.
                boolean streaming = !(readerPreferences != null ? readerPreferences.getBoolean("streaming_mobile_network", false) : fallback);
                settingActivity.bookSyncHelper.getClass();
                SharedPreferences readerPreferences2 = ReaderPrefs.preferences;
                if (readerPreferences2 != null) {
                    readerPreferences2.edit().putBoolean("streaming_mobile_network", streaming).commit();
                }
                StyleUtils.setCheckIcon(streaming, settingActivity.streamingCheck);
                return;
            }
            case 10:
                settingActivity.slidingDrawer.animateClose();
                return;
            case 11: {
                // The confirm dialog is dismissed before cache clearing starts; an exception from
                // starting the task is only printed, and the flow still goes on to show the
                // progress dialog.
                settingActivity.loadingAlert.dismiss();
                settingActivity.getClass();
                AsyncTask clearCacheTask = new ClearCacheTask(settingActivity, 1);
                try {
                    clearCacheTask.execute(new Void[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Context context3 = settingActivity.context;
                settingActivity.getClass();
                CommonDialogBuilder builder = new CommonDialogBuilder(context3);
                builder.showMessage(settingActivity.getString(R.string.alert_deleting_all_books));
                // The dialog cannot be dismissed by the user, so it stays until the submitted work
                // closes it.
                builder.setCancelable(false);
                AlertDialog alertDialog = builder.show();
                // A new single-thread executor is made per click; shutdown() lets the submitted
                // work finish and then lets the thread end.
                ExecutorService service = Executors.newSingleThreadExecutor();
                service.submit(new com.facebook.share.internal.i_2(9, settingActivity, context3, alertDialog, false));
                service.shutdown();
                return;
            }
            case 12:
                settingActivity.loadingAlert.dismiss();
                return;
            case 13:
                settingActivity.loadingAlert.dismiss();
                return;
            case 14: {
                settingActivity.loadingAlert.dismiss();
                settingActivity.progressDialog.show();
                settingActivity.startTimer();
                // The task is stored on the activity before it starts, and it runs on the parallel
                // thread pool rather than the default serial executor, so it does not wait behind
                // other AsyncTasks.
                AsyncTask task = settingActivity.backgroundTask = new StorageCheckTask(this);
                try {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                return;
            }
            case 15:
                settingActivity.loadingAlert.dismiss();
                return;
            case 16: {
                settingActivity.loadingAlert.dismiss();
                settingActivity.progressDialog.show();
                settingActivity.startTimer();
                // Same sequence as the storage check: progress dialog, timer, then the task saved
                // on the activity and run on the thread pool.
                AsyncTask task = settingActivity.backgroundTask = new StorageMigrationTask(this);
                try {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
                return;
            }
            case 17:
                settingActivity.loadingAlert.dismiss();
                return;
            case 18:
                settingActivity.finish();
                return;
            case 19:
                settingActivity.loadingAlert.dismiss();
                return;
            case 20:
                settingActivity.passwordDialog.dismiss();
                return;
            case 21:
                settingActivity.errorDialog.dismiss();
                return;
            case 22: {
                int code = SettingActivity.NO_ACTION;
                settingActivity.returnToRootPage();
                return;
            }
            case 23:
                settingActivity.loadingAlert.dismiss();
                try {
                    settingActivity.getClass();
                    // Sends the bookshelf password to the user's e-mail in the background; its
                    // result toast is shown by the task itself.
                    AsyncTask settingPasswordEmailTask = new SettingPasswordEmailTask(settingActivity);
                    try {
                        settingPasswordEmailTask.execute(new Void[0]);
                    } catch (Exception e9) {
                        e9.printStackTrace();
                    }
                } catch (Exception e10) {
                    e10.printStackTrace();
                }
                return;
            case 24:
                settingActivity.loadingAlert.dismiss();
                return;
            case 25: {
                // The activity's context is cast to Activity to start for result with request code
                // 1000, so that context must be an Activity instance.
                Intent intent2 = new Intent(settingActivity.context, ViboCancelSubscribeActivity.class);
                intent2.putExtra("Subscribe", true);
                ((Activity) settingActivity.context).startActivityForResult(intent2, 1000);
                return;
            }
            default: {
                // Reached for any action number not listed above; it flips readingFlagOn and
                // stores it under "lastread".
                StyleUtils.setCheckIcon(!settingActivity.readingFlagOn, settingActivity.lastReadCheck);
                boolean lastRead = settingActivity.readingFlagOn ^= true;
                settingActivity.prefsEditor.putBoolean("lastread", lastRead).commit();
                return;
            }
        }
    }

    /**
     * Fixes the action at 4, so clicks on this instance always run the notification toggle.
     */
    public ActionClickListener2(SettingActivity settingActivity, PrisaRiaHelper reminderHelper) {
        this.action = 4;
        this.activity = settingActivity;
    }
}
