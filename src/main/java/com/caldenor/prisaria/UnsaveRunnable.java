package com.caldenor.prisaria;

import tasks.TaskRunnable;

public final class UnsaveRunnable implements Runnable {

    public final TaskRunnable holder;

    public UnsaveRunnable(TaskRunnable holder) {
        this.holder = holder;
    }

    /**
     * Assumes holder.target is a MultiActionClickListener2 whose first is a ContentViewHolder and whose
     * third is a ComboProductAdapter. Any other type throws ClassCastException. The cover is
     * deactivated before the message is shown.
     */
    @Override
    public void run() {
        ((ContentViewHolder) ((MultiActionClickListener2) holder.target).first).coverView.setActivated(false);
        ComboProductAdapter owner = (ComboProductAdapter) ((MultiActionClickListener2) holder.target).third;
        String s = owner.activity.getString(R.string.unsaveSuccess);
        owner.activity.showMessage(owner.context, s);
    }
}
