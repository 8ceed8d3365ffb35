/*
 * Runs one of two settings screen tasks by action code. Code 0 signs the user out and clears local
 * data: the account name, the login session, the "collect_cache_map_list" cache, the saved digest
 * category selection, and each app file whose path contains the domain key. It then runs
 * BackgroundTaskRunner 12 on the UI thread. Any other code hides the fragment container.
 */
package com.caldenor.prisaria;

import android.content.Context;
import android.view.View;

import com.kosalgeek.android.caching.FileCacher;

import java.io.File;
import java.io.IOException;

import app.account2.LoginManager;
import account.ui.DigestCategoryCache;

public final class SettingClearCacheRunnable implements Runnable {

  public final int action;

  public final SettingActivity activity;

  public SettingClearCacheRunnable(SettingActivity sA, int i) {
    this.action = i;
    this.activity = sA;
  }

@Override
public final void run() {
    switch (this.action) {
      case 0:
        // The account name is blanked before logout, so it is already empty by the time logout
        // runs.
        LoginManager.getInstance().accountName = "";
        LoginManager.getInstance().logout();
        SettingActivity sA = this.activity;
        FileCacher cA = new FileCacher((Context) sA, "collect_cache_map_list");
        try {
          // A failed cache clear is only printed, and the remaining cleanup still runs.
          cA.clearCache();
        } catch (IOException e) {
          e.printStackTrace();
        }
        new DigestCategoryCache(sA.context).clearUserSelection();
        Context context = sA.context;
        String domainKey = com.facebook.login.ProxySettings.getDomain(context);

        // Delete every stored file whose path contains the domain key
        String[] iA = context.getFilesDir().list();

        if (iA != null) {
          for (String str : iA) {
            File file = new File(context.getFilesDir(),str);
            // The match is a substring test on the full path, so any file whose name contains the
            // domain key is deleted.
            if(file.getPath().contains(domainKey)) {
              file.delete();
            }
          }
        }
        // runOnUiThread runs the follow-up step immediately if already on the main thread, and
        // otherwise posts it there.
        sA.runOnUiThread(new BackgroundTaskRunner(this, 12));
        break;
      default:
        this.activity.fragmentContainer.setVisibility(View.INVISIBLE);
        break;
    }
  }
}
