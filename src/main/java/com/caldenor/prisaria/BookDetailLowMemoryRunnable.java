/*
 * Shows a short toast with the low-memory message, using the held book detail activity both as the
 * toast context and for looking up the string resource.
 */
package com.caldenor.prisaria;

import android.content.Context;

import app.support.ToastHelper;

public final class BookDetailLowMemoryRunnable implements Runnable {

  public final BookDetailActivity activity;

  public BookDetailLowMemoryRunnable(BookDetailActivity aActivity) {
    this.activity = aActivity;
  }

  @Override
  public final void run() {
    Context context = this.activity;
    ToastHelper.showToast(context, 20, context.getResources().getString(
        R.string.LowMemory));
  }

}
