/*
 * onClick branches on the constructor used, with a null listener meaning bookcase-lock mode. Both
 * modes require exactly four characters and a matching confirmation. Parental mode writes through
 * the settings screen's shared preference editor and closes its dialog only on success. Lock mode
 * closes its dialog first, then stores a per-account lock flag and password and hides the keyboard
 * on every path.
 */
package com.caldenor.prisaria;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import app.account2.BookcaseSync;
import app.account2.LoginManager;
import app.bookcase.model.AppState;
import app.network.api.BaseApi;
import app.storage.LocalStore;
import app.support.AnalyticsTracker;
import app.support.ToastHelper;

/**
 * Click handler for the two password dialogs of the settings screen. Made with a
 * SettingPasswordClickListener it sets the parental-control password; made with the SettingActivity
 * it sets the private bookcase lock password. Either way it checks the password against its
 * confirmation before saving anything.
 */
public final class PasswordConfirmListener implements View.OnClickListener {
    /**
     * Set only by the first constructor; a non-null value selects parental mode.
     */
    public final SettingPasswordClickListener listener;
    /**
     * Set only by the second constructor and read only in lock mode.
     */
    public final SettingActivity activity;
    public final EditText passwordEdit;
    public final EditText confirmEdit;

    public PasswordConfirmListener(SettingPasswordClickListener listener, EditText passwordEdit,
                           EditText confirmEdit) {
        this.listener = listener;
        this.activity = null;
        this.passwordEdit = passwordEdit;
        this.confirmEdit = confirmEdit;
    }

    public PasswordConfirmListener(SettingActivity activity, EditText passwordField, EditText confirmField) {
        this.listener = null;
        this.activity = activity;
        this.passwordEdit = passwordField;
        this.confirmEdit = confirmField;
    }

    @Override
    public final void onClick(View v) {
        if (listener == null) {
            onBookcaseLockClick();
            return;
        }
        // Length is checked before equality, so the two faults get different messages: 12 and 12
        // gives the length message, 1234 and 1235 the mismatch one. On either fault the dialog
        // stays open for another try.
        if (passwordEdit.getText().length() != 4) {
            Toast.makeText(listener.activity.context, listener.activity.getResources().getString(com.caldenor.prisaria.R.string.enter_password_fault2), Toast.LENGTH_SHORT).show();
        } else if (passwordEdit.getText().toString().equals(confirmEdit.getText().toString())) {
            Toast.makeText(listener.activity.context, listener.activity.getResources().getString(
                    com.caldenor.prisaria.R.string.enter_password_OK), Toast.LENGTH_SHORT).show();
            listener.activity.parentControlCheck.setImageResource(com.caldenor.prisaria.R.drawable.ic_check_box_setting);
            listener.activity.prefsEditor.putString(listener.activity.parentPasswordKey, passwordEdit.getText().toString());
            listener.activity.prefsEditor.putBoolean("parentControl", true);
            // commit writes synchronously, so the password and flag are saved before the dialog
            // closes.
            listener.activity.prefsEditor.commit();
            String blank = AppState.emptyText;
            BaseApi.isDebug = true;
            listener.activity.confirmDialog.dismiss();
        } else {
            Toast.makeText(listener.activity.context, listener.activity.getResources().getString(
                    com.caldenor.prisaria.R.string.enter_password_fault), Toast.LENGTH_SHORT).show();
        }
    }

    private void onBookcaseLockClick() {
    SettingActivity activity = this.activity;
    // Dismissed before validation, so a failed entry closes this dialog too, unlike parental mode.
    activity.passwordDialog.dismiss();

    EditText passwordField = this.passwordEdit;
    int num = passwordField.getText().length();
    EditText confirmField = this.confirmEdit;

    // Wrong length: hide the keyboard for both fields, show the length message and store nothing.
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
        // This last hide needs a focused view in the activity's window; any exception from it,
        // such as a null focus, is caught after the two field hides have run.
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

    // Lock state has its own preferences file, keyed by appending the account name to bookcaseLock
    // so each account keeps its own flag.
    SharedPreferences sharedPreferences =
        activity.getSharedPreferences("setting_bookcase_lock", activity.MODE_PRIVATE);

    if (passwordField.getText().toString()
        .equals(confirmField.getText().toString())) {
      sharedPreferences.edit()
          .putBoolean("bookcaseLock" + LoginManager.getInstance().getAccountName(),
              true)
          .commit();
      // The password itself goes to LocalStore under the account name, not into these preferences.
      LocalStore.savePassword(LoginManager.getInstance().getAccountName(), passwordField.getText().toString());
      ToastHelper.showToast(activity.context,
          2,
          activity.getResources().getString(R.string.bookcaselock_password_reset));
      activity.privateBookcaseOpenCheck.setImageResource(R.drawable.ic_check_box_setting);

      // The BookcaseSync singleton is created here when absent, then marked running.
      if (BookcaseSync.instance == null) {
        BookcaseSync.instance = new BookcaseSync();
      }

      BookcaseSync sync = BookcaseSync.instance;
      sync.running = true;
      AnalyticsTracker.getInstance()
          .sendEvent(activity.context, "書櫃", "書櫃上鎖", "書櫃上鎖");
    } else {
      ToastHelper.showToast(activity.context,
          2,
          activity.getResources().getString(R.string.enter_password_fault));
    }

    // Runs after both the saved and the mismatch case, so the keyboard is hidden whenever the
    // length was right.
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
