package app.reader;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.media.h_2;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.BookListRepository;
import app.base.contracts.WorkTask;
import app.bookdetail.ui.PreviewLauncher;
import app.bookdetail.ui.UiTask;
import app.bridge.MultiTypeDelegate;
import app.digest.ChannelListFragment;
import app.digest.ReadingProgressFragment;
import app.digest.StoreFragment;
import app.prisaria.storage.AppConstants;
import app.support.BookFileManager;
import app.support.ProgressDialogManager;
import app.support.ProgressUpdater;
import app.support.RegisterHelper;
import com.caldenor.prisaria.ScheduledActionTask;
import app.util.MultiRoleHolder;

/**
 * One Runnable for several UI-thread follow-ups; kind picks the follow-up and target is the task
 * that posted it.
 */
public final class ClickRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ClickRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3: {
                // GT registration found no APTG SIM: the activity asks for one.
                h_2 task = (h_2) this.target;
                RegisterHelper.showNoSimDialog((Activity) task.c, (Context) task.e);
                return;
            }
            case 8: {
                // Old book files are deleted: the loading dialog goes and the list is redrawn.
                WorkTask task = (WorkTask) this.target;
                ((MultiRoleHolder) task.tertiary).dismissDialog();
                ((RecyclerView.Adapter) task.primary).notifyDataSetChanged();
                return;
            }
            case 9: {
                // The storage move's timer (ProgressDialogManager): the share of files already moved goes to the
                // progress dialog, as SettingActivity's move does (BackgroundTaskRunner 13).
                ProgressDialogManager manager = (ProgressDialogManager) ((ScheduledActionTask) this.target).target;
                int progress = 0;
                try {
                    if (AppConstants.rootDir != null && AppConstants.downloadDir != null) {
                        progress = (int) (100.0F * ((float) BookFileManager.countFiles(AppConstants.rootDir, 0) / BookFileManager.countFiles(AppConstants.downloadDir, 0)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((Activity) manager.context).runOnUiThread(new ProgressUpdater(this, progress));
                return;
            }
            case 21: {
                // The referral programme is loaded (or not): the loading dialog goes and the programme's text shows,
                // the stock text when there is none (as ReferHomePage shows it).
                app.task2.BackgroundTask task = (app.task2.BackgroundTask) this.target;
                ((app.digest.ReferralFragment) task.getOwner()).loadingDialog.dismissDialog();
                app.data.sync.TaggedHolder programme = (app.data.sync.TaggedHolder) app.cardboard.view.SessionDataSource.getInstance().source;
                android.widget.TextView text = ((View) task.getPayload()).findViewById(com.caldenor.prisaria.R.id.tv);
                if (programme == null || "null".equals(programme.fourth)) {
                    text.setText(com.caldenor.prisaria.R.string.ReferalNoActivity);
                } else {
                    text.setText((String) programme.fourth);
                }
                return;
            }
            case 23: {
                // The preview is downloaded (or not): the reader opens unless it was cancelled.
                UiTask task = (UiTask) this.target;
                ((PreviewLauncher) task.target).startReader((String) task.payload);
                return;
            }
            case 19: {
                // ChannelListFragment (on a background thread): the channels are fetched again for the
                // adapter, which reads the cached list, and then shown.
                ChannelListFragment fragment = (ChannelListFragment) this.target;
                Activity activity = fragment.getActivity();
                if (activity == null) {
                    return;
                }
                new BookListRepository(com.facebook.login.ProxySettings.getDomain(activity)).getChannels(activity, Boolean.TRUE);
                activity.runOnUiThread(() -> {
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.swipeRefresh.setRefreshing(false);
                    fragment.adapter6.notifyDataSetChanged();
                });
                return;
            }
            case 28: {
                // LibraryStatusTask polled the library's copies (callback: ReadingProgressFragment's MultiTypeDelegate 26):
                // the list is bound again, and its rows take the polled statuses in.
                ReadingProgressFragment fragment = (ReadingProgressFragment) ((MultiTypeDelegate) this.target).target;
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
                return;
            }
            case 22:
                // StoreFragment, once more after resume: the cart button and badge are redrawn.
                ((StoreFragment) this.target).refreshCartBadge();
                return;
            default:
                return;
        }
    }
}
