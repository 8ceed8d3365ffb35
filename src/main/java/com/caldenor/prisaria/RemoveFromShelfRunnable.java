/*
 * Shows the RemovedFromShelves toast through the task's activity, then closes that detail screen.
 */
package com.caldenor.prisaria;

import app.support.ToastHelper;

public final class RemoveFromShelfRunnable implements Runnable {
  @Override
  public final void run() {
    ToastHelper.showToast(removeTask.activity.activity, 20, removeTask.activity.getString(R.string.RemovedFromShelves));
    removeTask.activity.finish();
  }

  public final BookDetailTask removeTask;

  public RemoveFromShelfRunnable(BookDetailTask removeTask) {
    this.removeTask = removeTask;
  }

}
