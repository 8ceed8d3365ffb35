/*
 * Handles login result messages for the login screen on the given looper. When an app context is
 * present, it first reloads the current account's bookcase lock flag from preferences into the
 * shared BookcaseSync instance and runs a lock-state job on a one-off single-thread executor. It
 * then marks the activity as having a pending action and, depending on the message code, dismisses
 * loading and goes on to login success.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.account2.BookcaseSync;
import app.account2.LoginManager;
import kotlin.jvm.internal.Intrinsics;
import tasks.LockStateRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PubuLoginHandler extends Handler {
   public final PubuLoginActivity activity;

   public PubuLoginHandler(PubuLoginActivity activity, Looper looper) {
      super(looper);
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      super.handleMessage(message);
      PubuLoginActivity loginActivity = this.activity;
      Context appContext = loginActivity.appContext;
      if (appContext != null) {
         SharedPreferences preferences = appContext.getSharedPreferences("setting_bookcase_lock", Context.MODE_PRIVATE);
         // The shared instance is created here if nothing has set it yet.
         if (BookcaseSync.instance == null) {
            BookcaseSync.instance = new BookcaseSync();
         }

         BookcaseSync bookcaseSync = BookcaseSync.instance;
         Intrinsics.checkNotNull(bookcaseSync);
         // The key is per account, e.g. account "abc" reads bookcaseLockabc, and reads false when
         // unset.
         StringBuilder lockKey = new StringBuilder("bookcaseLock");
         String accountName = LoginManager.getInstance().getAccountName();
         lockKey.append(accountName);
         bookcaseSync.running = preferences.getBoolean(lockKey.toString(), false);
         Context context = loginActivity.appContext;
         Intrinsics.checkNotNullParameter(context, "context");
         ExecutorService service = Executors.newSingleThreadExecutor();
         service.submit(new LockStateRunnable(context, 2));
         // shutdown lets the submitted job finish before the thread ends; no more jobs can be
         // submitted.
         service.shutdown();
      }

      // Set for every message, including codes that do nothing else.
      loginActivity.hasPendingAction = true;
      int what = message.what;
      // 9999 and 9588 go on to login success unless showAllDeny returns true. 9587 also presses
      // back first. 9586 only hides loading. Other codes do nothing more.
      if (what != 9999) {
         switch(what) {
         case 9586:
            loginActivity.loadingDialog.dismissDialog();
            break;
         case 9587:
            loginActivity.loadingDialog.dismissDialog();
            if (loginActivity.showAllDeny(loginActivity.appContext)) {
               return;
            }

            loginActivity.findViewById(R.id.btnBack).performClick();
            PubuLoginActivity.onLoginSuccess(loginActivity, loginActivity.appContext);
            break;
         case 9588:
            loginActivity.loadingDialog.dismissDialog();
            if (loginActivity.showAllDeny(loginActivity.appContext)) {
               return;
            }

            PubuLoginActivity.onLoginSuccess(loginActivity, loginActivity.appContext);
         }
      } else {
         // Unlike 9588, code 9999 does not dismiss the loading dialog here.
         if (loginActivity.showAllDeny(loginActivity.appContext)) {
            return;
         }

         PubuLoginActivity.onLoginSuccess(loginActivity, loginActivity.appContext);
      }

   }
}
