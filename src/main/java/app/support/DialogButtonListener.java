/*
 * Dialog click handler whose action code picks the behavior. Action 1 dismisses the alert, shows
 * the progress dialog, starts a repeating timer task if none exists, and runs StorageCheckTask on
 * the AsyncTask thread pool. Every other code only dismisses the alert.
 */
package app.support;

import android.os.AsyncTask;
import android.view.View;

import java.util.Timer;

public final class DialogButtonListener implements View.OnClickListener {
  public final ProgressDialogManager holder;
  public final int action;

  public DialogButtonListener(ProgressDialogManager holder, int action) {
    this.action = action;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    switch (action) {
      case 0:
        holder.alertDialog.dismiss();
        return;
      case 1:
        ProgressDialogManager holder = this.holder;
        holder.alertDialog.dismiss();
        holder.progressDialog.show();
        // The timer is created only once per holder, so repeated clicks do not stack timer tasks.
        // The task first runs after 1 ms and then every 500 ms.
        if (holder.timer == null) {
          holder.timer = new Timer();
          holder.timer.scheduleAtFixedRate(new com.caldenor.prisaria.ScheduledActionTask(holder, 2), 1L, 500L);
        }
        AsyncTask task = new StorageCheckTask(this);
        try {
          // Starting failures are printed and swallowed; the progress dialog stays shown.
          task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } catch (Exception e) {
          e.printStackTrace();
        }
        return;
      case 2:
        this.holder.alertDialog.dismiss();
        return;
      default:
        this.holder.alertDialog.dismiss();
    }
  }

}
