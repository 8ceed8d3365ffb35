/*
 * Starts background work for a clicked view on the book detail screen, but only when a user is
 * logged in; otherwise it shows a not-logged-in toast and starts nothing.
 */
package com.caldenor.prisaria;

import android.view.View;

import app.account2.LoginManager;
import app.support.ToastHelper;
import app.worker.BackgroundTask;

public final class BookDetailClickListener implements View.OnClickListener {
   public final BookDetailActivity activity;

   public BookDetailClickListener(BookDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      if (LoginManager.getInstance().isLoggedIn(this.activity.activity)) {
         (new Thread(new BackgroundTask(23, this, view))).start();
      } else {
         ToastHelper.showToast(this.activity.activity, 5, this.activity.getString(R.string.notlogin));
      }

   }
}
