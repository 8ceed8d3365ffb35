/*
 * Runs on the Timer's thread and dispatches on the action code. The first three actions hand work
 * to a book detail screen, the settings screen's executor or a progress dialog manager's executor.
 * The last branch reads private ViewIndexer fields through readField, renders a screenshot on the
 * UI thread with a one-second limit, builds a JSON view tree and passes it to the private
 * sendToServer on the SDK executor. CrashShieldHandler gates each field read and the upload, so a
 * shielded class or instance ends the run without throwing.
 */
package com.caldenor.prisaria;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import app.crash.shield.CrashShieldHandler;
import com.facebook.appevents.codeless.CodelessManager;
import com.facebook.appevents.codeless.ViewIndexer;
import com.facebook.appevents.codeless.internal.ViewHierarchy;
import app.reader.ClickRunnable;
import app.support.ProgressDialogManager;
import com.facebook.appevents.internal.AppEventUtility;

import com.facebook.FacebookSdk;

import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.TimerTask;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Actions 0–2 hand work to the target. Any other action treats `target` as the Facebook SDK ViewIndexer and
 * indexes the current screen.
 */
public final class ScheduledActionTask extends TimerTask {
  public final int action;

  public final Object target;

  public ScheduledActionTask(Object target, int action) {
    this.action = action;
    this.target = target;
  }

  @Override
  public final void run() {
    Object target = this.target;
    switch (action) {
      case 0:
        // This branch runs the check directly on the timer thread. Actions 1 and 2 instead queue
        // their work on the target's executor.
        BookDetailActivity.checkLibraryCopyStatus((BookDetailActivity) target);
        return;
      case 1:
        ((SettingActivity) target).singleThreadExecutor.submit(new BackgroundTaskRunner(this, 13));
        return;
      case 2:
        ((ProgressDialogManager) target).executorService.submit(new ClickRunnable(this, 9));
        return;
      default:
        // captures the current activity's view tree and screenshot and hands them to the SDK executor
        ViewIndexer viewIndexing = (ViewIndexer) target;
        try {
          Reference mActivityReference = null;
          // Each field read is guarded by CrashShieldHandler. When the class is shielded, the value stays
          // null.
          if (!CrashShieldHandler.isShielded(ViewIndexer.class)) {
            try {
              mActivityReference = (Reference) readField(viewIndexing, "activityReference");
            } catch (Throwable th) {
              CrashShieldHandler.shieldCrash(ViewIndexer.class, th);
            }
          }
          // Reference.get returns null once its referent is cleared, and the check below turns
          // that into an early return.
          Activity activity = (Activity) mActivityReference.get();
          View view = AppEventUtility.getRootView(activity);
          if (activity == null || view == null) {
            return;
          }

          String activityName = activity.getClass().getSimpleName();

          // Indexing defaults to off, so a shielded CodelessManager or a throwing getter stops the
          // run before any capture.
          boolean indexingEnabled = false;
          if (!CrashShieldHandler.isShielded(CodelessManager.class)) {
            try {
              indexingEnabled = CodelessManager.getIsAppIndexingEnabled$facebook_core_release();
            } catch (Throwable th) {
              CrashShieldHandler.shieldCrash(CodelessManager.class, th);
            }
          }
          if (!indexingEnabled) {
            return;
          }

          // The screenshot FutureTask is posted to the ViewIndexer's UI-thread handler so it runs
          // where views are drawn, while this thread waits on its result.
          FutureTask screenshotFuture = new FutureTask(new androidx.loader.content.g_2(view));
          Handler mUiThreadHandler = null;
          if (!CrashShieldHandler.isShielded(ViewIndexer.class)) {
            try {
              mUiThreadHandler = (Handler) readField(viewIndexing, "uiThreadHandler");
            } catch (Throwable th) {
              CrashShieldHandler.shieldCrash(ViewIndexer.class, th);
            }
          }
          mUiThreadHandler.post(screenshotFuture);
          String screenshot = "";
          try {
            // If nothing arrives within one second, or the task fails, the exception is caught,
            // the screenshot stays "" and the tree is still built and sent.
            screenshot = (String) screenshotFuture.get(1, TimeUnit.SECONDS);
          } catch (Exception e) {
            readField(null, "TAG");
          }

          JSONObject viewTree = new JSONObject();
          try {
            viewTree.put("screenname", activityName);
            viewTree.put("screenshot", screenshot);
            JSONArray viewArray = new JSONArray();
            // The array holds a single entry, the dictionary built from the root view.
            viewArray.put(ViewHierarchy.getDictionaryOfView(view));
            viewTree.put("view", viewArray);
          } catch (JSONException e) {
            // On a JSONException the tree keeps whichever keys were put before the failure.
            readField(null, "TAG");
          }
          String stringViewTree = viewTree.toString();
          // CrashShieldHandler is checked again, since it may have been shielded during the wait.
          if (CrashShieldHandler.isShielded(ViewIndexer.class)) {
            return;
          }

          try {
            // The per-instance shield is checked as well as the class shield, and a failure to
            // queue the upload shields this instance.
            if (CrashShieldHandler.isShielded(viewIndexing)) {
              return;
            }
            try {
              // The upload runs later on the SDK executor, so it uses the finished tree string,
              // which no longer changes.
              FacebookSdk.getExecutor().execute(() -> sendToServer(viewIndexing, stringViewTree));
            } catch (Throwable th) {
              CrashShieldHandler.shieldCrash(viewIndexing, th);
            }
          } catch (Throwable th) {
            CrashShieldHandler.shieldCrash(ViewIndexer.class, th);
          }
        } catch (Exception e) {
          readField(null, "TAG");
        }
    }
  }

  // ViewIndexer keeps its activity, UI handler, log tag and upload private: they are read and
  // called by reflection.
  private static Object readField(Object indexer, String name) {
    // With a null indexer this reads a static field, as the TAG reads do.
    try {
      Field field = ViewIndexer.class.getDeclaredField(name);
      field.setAccessible(true);
      return field.get(indexer);
    } catch (ReflectiveOperationException e) {
      // Reflection failures are rethrown unchecked, and the catch blocks in run() handle them.
      throw new IllegalStateException(e);
    }
  }

  private static void sendToServer(ViewIndexer indexer, String tree) {
    try {
      // Errors thrown inside sendToServer arrive as InvocationTargetException, which is a
      // ReflectiveOperationException, so they are wrapped the same way.
      Method method = ViewIndexer.class.getDeclaredMethod("sendToServer", String.class);
      method.setAccessible(true);
      method.invoke(indexer, tree);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
