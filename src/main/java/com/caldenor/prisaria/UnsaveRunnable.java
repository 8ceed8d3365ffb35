package com.caldenor.prisaria;

import tasks.TaskRunnable;

public final class UnsaveRunnable implements Runnable {

    public final TaskRunnable holder;

    public UnsaveRunnable(TaskRunnable holder) {
        this.holder = holder;
    }

    /**
     * Assumes holder.target is a BuyClickListener whose first is a ContentViewHolder and whose
     * third is a ComboProductAdapter. Any other type throws ClassCastException. The cover is
     * deactivated before the message is shown.
     */
    @Override
    public void run() {
        ((ContentViewHolder) ((BuyClickListener) holder.target).first).coverView.setActivated(false);
        ComboProductAdapter owner = (ComboProductAdapter) ((BuyClickListener) holder.target).third;
        String s = owner.activity.getString(R.string.unsaveSuccess);
        owner.activity.showMessage(owner.context, s);
    }
}
