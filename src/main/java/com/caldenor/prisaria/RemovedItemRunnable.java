/*
 * Runs when a book detail request finds the item already removed. It uploads a diagnostic line,
 * shows the RemovedFromShelves toast, and then either queues a logout task or closes the detail
 * screen, depending on the user's binding state, the response and the list type.
 */
package com.caldenor.prisaria;

import app.account2.LoginManager;
import app.log.DebugUtils;
import app.network.api.NetConnector;
import app.support.ToastHelper;
import com.caldenor.network.Result;

public final class RemovedItemRunnable implements Runnable {
  @Override
  public final void run() {
    boolean success = detailResponse.isSuccess();

    // The diagnostic line records the response's success flag, the last network response code and
    // the screen's list type.
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("BookDetailActivity This item has already been removed detailResponse.isSuccess() :: ");
    stringBuilder.append(success);
    stringBuilder.append(", currentStatus ");
    stringBuilder.append(NetConnector.lastResponseCode);
    stringBuilder.append(" bookListType ");
    stringBuilder.append(detailTask.activity.bookListType);
    DebugUtils.uploadInBackground(detailTask.activity, "user", stringBuilder.toString());
    String message = detailTask.activity.getString(R.string.RemovedFromShelves);
    BookDetailActivity bookActivity = detailTask.activity;
    ToastHelper.showToast(bookActivity.activity, 20, message);

    // This is true only when a user state exists and its binding status is 4; a status of 0 or 2
    // gives false.
    boolean needsRelogin = LoginManager.getInstance().userState != null && LoginManager.getInstance().userState.getBindingStatus() != 0 && LoginManager.getInstance().userState.getBindingStatus() == 4;


    // A logout task in mode 5 is queued only when all three conditions hold, and then the screen
    // stays open. Every other case closes it.
    if(needsRelogin && detailResponse.isNeedToLogout() && detailTask.activity.bookListType == 3) {
      BookDetailTask logoutTask = new BookDetailTask(detailTask.activity, 5);
      detailTask.activity.singleThreadExecutor.submit(logoutTask);
    } else {
      detailTask.activity.finish();
    }
  }

  public final BookDetailTask detailTask;

  public final Result detailResponse;

  public RemovedItemRunnable(BookDetailTask detailTask, Result detailResponse) {
    this.detailTask = detailTask;
    this.detailResponse = detailResponse;
  }

}
