/*
 * Runs after a product save succeeds. It reaches the clicked item through the task's target, marks
 * its cover view as activated, and shows the success message on the book detail activity that owns
 * the combo product adapter.
 */
package com.caldenor.prisaria;

import tasks.TaskRunnable;

public final class ProductSavedRunnable implements Runnable {

    public final TaskRunnable task;

    public ProductSavedRunnable(TaskRunnable taskRunnable) {
        this.task = taskRunnable;
    }

    @Override
    public final void run() {
        TaskRunnable taskRunnable = this.task;
        ((ContentViewHolder) ((MultiActionClickListener2) taskRunnable.target).first).coverView.setActivated(true);
        BookDetailActivity bookDetailActivity = ((ComboProductAdapter) ((MultiActionClickListener2) taskRunnable.target).third).activity;
        bookDetailActivity.showMessage(bookDetailActivity.context, bookDetailActivity.getString(R.string.savedTheProductSuccessful));
    }
}
