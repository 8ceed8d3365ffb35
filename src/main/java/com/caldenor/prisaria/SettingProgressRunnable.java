/*
 * Posts a progress update to the settings screen by reaching the SettingActivity through
 * holder.target and then its target. It sets the progress dialog's value and its setting_process
 * title. Any exception, such as a failed cast or a missing dialog, is printed and ignored.
 */
package com.caldenor.prisaria;

public final class SettingProgressRunnable implements Runnable {
    public final BackgroundTaskRunner holder;
    public final int progress;

    public SettingProgressRunnable(BackgroundTaskRunner holder, int progress) {
        this.holder = holder;
        this.progress = progress;
    }

    @Override
    public final void run() {
        BackgroundTaskRunner holder = this.holder;
        try {
            ((SettingActivity) ((ScheduledActionTask) holder.target).target).progressDialog.setProgress(this.progress);
            ((SettingActivity) ((ScheduledActionTask) holder.target).target).progressDialog
                    .setTitle(((SettingActivity) ((ScheduledActionTask) holder.target).target).getResources().getString(R.string.setting_process));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
