/*
 * Click handler for the private bookcase setting. A signed-out user goes to the login screen, and
 * a user with no shelf password gets the set-password dialog. Otherwise the per-account lock pref
 * decides. When unlocked, it turns the lock on, checks the icon and sets the sync running flag.
 * When locked, it opens a password dialog whose OK button, PasswordConfirmClickListener, does the
 * unlocking.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import app.account2.BookcaseSync;
import app.account2.LoginManager;
import app.storage.LocalStore;
import com.caldenor.view.CommonDialogBuilder;
import kotlin.jvm.internal.Intrinsics;

public final class PrivateBookcaseClickListener implements View.OnClickListener {


  public final SettingActivity activity;
  /**
   * Holds one boolean per account under bookcaseLock followed by the account name, also written by
   * PasswordConfirmClickListener.
   */
  public final SharedPreferences prefs;

  public PrivateBookcaseClickListener(SettingActivity activity, SharedPreferences prefs) {
    this.activity = activity;
    this.prefs = prefs;
  }

  @Override
  public final void onClick(View v) {
    if (!LoginManager.getInstance().isLoggedIn(activity.context)) {
      Intent intent = new Intent();
      Context context = activity.context;
      int loginDefault = LoginActivity.loginDefaultZero;
      intent.setClass(context, LoginActivity.class);
      activity.startActivity(intent);
    } else if (LocalStore.getShelfPassword(LoginManager.getInstance().getAccountName()).equals("")) {
      SettingActivity.showPasswordDialog(this.activity);
    } else {
      SettingActivity settingActivity;
      // Reread on every click so unlocks made through the confirm dialog are seen.
      activity.bookcaseLocked = this.prefs.getBoolean("bookcaseLock" + LoginManager.getInstance().getAccountName(), false);
      if (!activity.bookcaseLocked) {
        settingActivity = activity;
        settingActivity.privateBookcaseOpenCheck.setImageResource(R.drawable.ic_check_box_setting);
        if (BookcaseSync.instance == null) {
          BookcaseSync.instance = new BookcaseSync();
        }

        BookcaseSync bookcaseSync = BookcaseSync.instance;
        Intrinsics.checkNotNull(bookcaseSync);
        bookcaseSync.running = true;
      } else {
        CommonDialogBuilder builder = new CommonDialogBuilder(activity.context);
        View inputPasswordView = activity.inflater.inflate(R.layout.password_input_dialog, null);
        EditText passwordInput = (EditText) inputPasswordView.findViewById(R.id.editInputPassword);
        builder.showTitle(activity.getString(R.string.PleaseEnterPassword));
        builder.showCancelButton(activity.getString(R.string.Cancel), new androidx.appcompat.app.d_2(this, 25));
        builder.showOkButton(activity.getString(R.string.OK), new PasswordConfirmClickListener(this, passwordInput));
        builder.addContent(inputPasswordView);
        settingActivity = activity;
        settingActivity.errorDialog = builder.create();
        settingActivity.errorDialog.show();
      }

      settingActivity = activity;
      // This runs only when locking; unlocking is left to PasswordConfirmClickListener. Afterwards
      // the in-memory flag and the per-account pref always hold the same value; commit() writes it
      // synchronously.
      if (!settingActivity.bookcaseLocked) {
        // For example, a stored false becomes true and is written back, so the next click takes
        // the locked branch and asks for the password.
        settingActivity.bookcaseLocked = !settingActivity.bookcaseLocked;
        this.prefs.edit().putBoolean("bookcaseLock" + LoginManager.getInstance().getAccountName(), activity.bookcaseLocked).commit();
      }
    }

  }
}
