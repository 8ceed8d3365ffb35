/*
 * Pushes a progress value into the book detail screen's progress wheel. The value is shown as a
 * percentage of 360 and capped at 100. holder.delegate must be a BookDetailActivity, or each cast
 * throws ClassCastException.
 */
package com.caldenor.prisaria;

import app.share.DelegateAdapter;
import com.caldenor.view.ProgressWheel;

public final class ProgressUpdater implements Runnable {
  public final DelegateAdapter holder;
  public final int progress;

  public ProgressUpdater(DelegateAdapter holder, int progress) {
    this.holder = holder;
    this.progress = progress;
  }

  @Override
  public final void run() {
    ProgressWheel progressWheel = ((BookDetailActivity) holder.delegate).progressWheel;
    progressWheel.setProgress(progress);

    // Integer division truncates, so 180 gives 50, 359 gives 99 and 400 gives 111, which the next
    // line caps at 100.
    int percentage = progress * 100 / 360;
    percentage = percentage > 100 ? 100 : percentage;

    BookDetailActivity activity = (BookDetailActivity) holder.delegate;
    // The preview button label is reset on every update.
    activity.readBeforePayButton.setText(activity.getResources().getString(R.string.preview));

    ((BookDetailActivity) holder.delegate).progressWheel.setText(percentage + "%");
  }
}
