package com.caldenor.prisaria;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.account2.BookcaseSync;
import app.account2.LoginManager;
import lock.BookcaseLockStore;
import app.support.AnalyticsTracker;
import app.support.ToastHelper;

public final class PasswordConfirmListener implements View.OnClickListener {
  public final SettingActivity activity;

  public final EditText passwordField;

  public final EditText confirmField;

  public PasswordConfirmListener(
      SettingActivity activity, EditText passwordField, EditText confirmField) {
    this.activity = activity;
    this.passwordField = passwordField;
    this.confirmField = confirmField;
  }

  @Override
  public final void onClick(View view) {
    SettingActivity activity = this.activity;
    // The dialog is dismissed first, so it is closed on every path, including the error paths.
    activity.passwordDialog.dismiss();

    EditText passwordField = this.passwordField;
    int num = passwordField.getText().length();
    EditText confirmField = this.confirmField;

    // The value computed from the password field must be exactly 4. Anything else hides the
    // keyboard, shows the fault2 toast and stores nothing.
    if (num != 4) {

      try {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
            Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordField.getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(confirmField.getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
        confirmField.clearFocus();
        passwordField.clearFocus();
        // getCurrentFocus() may return null. The catch then ends the keyboard hiding, so the toast
        // still shows.
        imm.hideSoftInputFromWindow(
            ((Activity) activity.context).getCurrentFocus().getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
      } catch (Exception ex) {
        ex.printStackTrace();
      }

      ToastHelper.showToast(activity.context,
          2,
          activity.getResources().getString(R.string.enter_password_fault2));

      return;
    }

    SharedPreferences sharedPreferences =
        activity.getSharedPreferences("setting_bookcase_lock", activity.MODE_PRIVATE);

    // The entries must match exactly. Only then are the per-account lock flag, the password and
    // the sync flag stored.
    if (passwordField.getText().toString()
        .equals(confirmField.getText().toString())) {
      // commit() writes synchronously, so the flag is on disk before the password is saved.
      sharedPreferences.edit()
          .putBoolean("bookcaseLock" + LoginManager.getInstance().getAccountName(),
              true)
          .commit();
      BookcaseLockStore.savePassword(LoginManager.getInstance().getAccountName(), passwordField.getText().toString());
      ToastHelper.showToast(activity.context,
          2,
          activity.getResources().getString(R.string.bookcaselock_password_reset));
      activity.privateBookcaseOpenCheck.setImageResource(R.drawable.ic_check_box_setting);

      // Creates the shared BookcaseSync on first use.
      if (BookcaseSync.instance == null) {
        BookcaseSync.instance = new BookcaseSync();
      }

      BookcaseSync sync = BookcaseSync.instance;
      sync.lockEnabled = true;
      AnalyticsTracker.getInstance()
          .sendEvent(activity.context, "書櫃", "書櫃上鎖", "書櫃上鎖");
    } else {
      // On a mismatch only the fault toast is shown; the lock stays as it was.
      ToastHelper.showToast(activity.context,
          2,
          activity.getResources().getString(R.string.enter_password_fault));
    }

    // The keyboard is hidden after both the match and the mismatch outcome.
    try {
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(
          Activity.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(passwordField.getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);
      imm.hideSoftInputFromWindow(confirmField.getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);
      confirmField.clearFocus();
      passwordField.clearFocus();
      imm.hideSoftInputFromWindow(
          ((Activity) activity.context).getCurrentFocus().getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
