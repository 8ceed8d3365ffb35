/*
 * Runs after books are moved into a folder. It dismisses the dialog, then shows a refresh-error
 * toast when the moved list is null. With a list and a non-null folder holder, it sends an
 * analytics event and shows "+n" on that row with an alpha-in animation. It then clears the shared
 * element details, hands the count layout to the adapter's refreshTask one second later, resets
 * the pending list and notifies listeners. The holder, adapter and folder are read from the state
 * object by cast, so a wrong type there throws ClassCastException.
 */
package app.bookcase3;

import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.bookcase.model.BookcaseFolder;
import app.bookcase2.BookcaseCache;
import app.cache2.ElementDetailHolder;
import app.account2.LoginManager;
import app.support.AnalyticsTracker;
import app.support.ToastHelper;
import app.text.StringFormatter;
import app.util.MultiRoleHolder;
import fcmtoken.MultiTaskHelper;

import com.caldenor.library.R;

import java.util.ArrayList;

public final class MoveResultRunnable implements Runnable
{
    public final androidx.media.g_2 state;
    public final ArrayList movedBooks;

    public MoveResultRunnable( androidx.media.g_2 state,  ArrayList movedBooks)
    {
        this.state = state;
        this.movedBooks = movedBooks;
    }

    @Override
    public final void run()
    {
        ((MultiRoleHolder)this.state.d).dismissDialog();
        FolderAdapter adapter = (FolderAdapter)this.state.f;
        // A null list gets only the error toast, because the block below also requires a non-null
        // list.
        if (this.movedBooks == null)
            ToastHelper.showToast
                    (adapter.host.getContext(), 10, adapter.host.getResources().getString(R.string.tstar_refresh_error));

        if (this.movedBooks != null)
        {
            FolderViewHolder2 holder = (FolderViewHolder2)this.state.e;
            if (holder != null)
            {
                // For content type 2, an event is sent only when the folder path is longer than 2
                // characters and an account name is set, and the path is logged without its first
                // character, so "/abc" logs "abc".
                if (adapter.host.contentType == 2)
                {
                    if (((BookcaseFolder)this.state.c).path.length() > 2)
                    {
                        String itemPath = ((BookcaseFolder)this.state.c).path.substring(1);
                        if (LoginManager.getInstance().getAccountName().length() != 0)
                        {
                            AnalyticsTracker.getInstance().sendEvent
                                    (adapter.host.context, StringFormatter.concat(this.movedBooks.size(), "移動", "個影音"), "移至資料夾", itemPath);
                        }
                    }
                }
                else
                {
                    AnalyticsTracker.getInstance().sendEvent
                            (adapter.host.context, "移動 " + this.movedBooks.size() + " 本書", "移至資料夾",  ((BookcaseFolder)this.state.c).path);
                }

                ((FolderViewHolder2)holder).countLayout.setVisibility(View.VISIBLE);
                TextView txt = ((FolderViewHolder2)holder).addCountText;
                adapter.getClass();
                // Integer division picks the text size: 100 or more items (100/100 = 1) get 20sp,
                // and fewer (99/100 = 0) get 24sp; unit 2 is scaled pixels.
                if(this.movedBooks.size() / 100 != 0)
                {
                    txt.setTextSize(2, 20.0F);
                }
                else
                {
                    txt.setTextSize(2, 24.0F);
                }
                ((FolderViewHolder2)holder).addCountText.setText("+" + this.movedBooks.size());
                ((FolderViewHolder2)holder).countLayout
                        .setAnimation(AnimationUtils.loadAnimation(adapter.host.context, com.example.pubushow.R.anim.alpha_in));
                // The shared details are cleared here, so they do not carry into a later move.
                ElementDetailHolder.getInstance().clear();
                Message msg = new Message();
                msg.obj = ((FolderViewHolder2)holder).countLayout;
                ((FolderAdapter)adapter).refreshTask.sendMessageDelayed(msg, 1000L);

                // This reset and notify happen only when a holder exists; without one, the run
                // ends after the dialog is dismissed.
                BookcaseCache.pendingList = new ArrayList<>();
                MultiTaskHelper.getSharedInstance().notifyListeners(true);
            }
        }
    }
}
