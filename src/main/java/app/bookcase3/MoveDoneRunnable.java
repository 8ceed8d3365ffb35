/*
 * Finishes a move of books into folders once per-item results are in. The results list must match
 * the selected-id map in size, and every entry must be "0"; otherwise the host's dialog is
 * dismissed and a network error shown. On success, each selected id is matched against the folder
 * list, and the matching folder's path goes to FolderMoveHelper with the shared element details.
 * The all-books row then shows "+n", and its count layout goes to the adapter's refreshTask one
 * second later. An analytics event is sent, the pending list is reset and the listeners are
 * notified.
 */
package app.bookcase3;

import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.example.pubushow.R;

import app.bookcase.model.BookcaseFolder;
import app.bookcase2.BookcaseCache;
import app.cache2.ElementDetailHolder;
import app.bookdetail.ui.UiTask;
import app.folder.FolderMoveHelper;
import app.support.AnalyticsTracker;
import fcmtoken.MultiTaskHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class MoveDoneRunnable implements Runnable
{
    public final UiTask owner;
    public final ArrayList books;
    public final HashMap selectedIds;
    public final ArrayList bookItems;

    public MoveDoneRunnable( UiTask owner,  ArrayList books,  HashMap selectedIds,  ArrayList bookItems)
    {
        this.owner = owner;
        this.books = books;
        this.selectedIds = selectedIds;
        this.bookItems = bookItems;
    }

    @Override
    public final void run()
    {
        // Different counts count as a failed move before any entry is inspected.
        if (this.books.size() != this.selectedIds.size())
        {
            if (((FolderAdapter)this.owner.target).host.dialog != null)
            {
                ((FolderAdapter)this.owner.target).host.dialog.dismiss();
            }

            ((FolderAdapter)this.owner.target).host.showNetworkError();
        }
        else
        {
            // flag stays true only if each entry is non-null and equals "0": for ["0","0"] it
            // stays true, and for ["0","1"] or ["0",null] it turns false.
            boolean flag = true;

            for (String result : (ArrayList<String>) this.books)
            {
                if (result == null)
                {
                    flag = false;
                }
                else if (!result.equals("0") || !result.equals("0"))
                {
                    flag = false;
                }
            }

            if (flag)
            {
                // Each selected id is compared with each folder id, so a folder listed twice is
                // moved twice, and an id with no matching folder is skipped.
                for (String id : (Set<String>) this.selectedIds.keySet())
                {
                    for (BookcaseFolder folder : (ArrayList<BookcaseFolder>) this.bookItems)
                    {
                        if (folder.folderId.equals(id))
                        {
                            FolderMoveHelper.moveToFolder(folder.path, ElementDetailHolder.getInstance().details);
                        }
                    }
                }

                ((AddCountViewHolder)this.owner.context).countLayout.setVisibility(View.VISIBLE);
                ((AddCountViewHolder)this.owner.context).addCountText.setText("+" + ElementDetailHolder.getInstance().details.size());
                ((AddCountViewHolder)this.owner.context).allBooksLayout
                        .setAnimation(AnimationUtils.loadAnimation(((FolderAdapter)this.owner.target).host.context, R.anim.alpha_in));
                // The message carries the count layout and reaches refreshTask after 1000 ms, so
                // whatever it does with the layout happens one second after "+n" appears.
                Message msg = new Message();
                msg.obj = ((AddCountViewHolder)this.owner.context).countLayout;
                ((FolderAdapter)this.owner.target).refreshTask.sendMessageDelayed(msg, 1000L);
                AnalyticsTracker.getInstance().sendEvent
                        (((FolderAdapter)this.owner.target).host.context, "移動 " + ElementDetailHolder.getInstance().details.size() + " 本書", "移至資料夾", "我的書櫃");

                // The pending list is reset and listeners are notified only on success; both
                // failure branches leave them unchanged.
                BookcaseCache.pendingList = new ArrayList<>();
                MultiTaskHelper.getSharedInstance().notifyListeners(true);

                return;
            }

            // Reached when any result was null or not "0".
            if (((FolderAdapter)this.owner.target).host.dialog != null)
            {
                ((FolderAdapter)this.owner.target).host.dialog.dismiss();
            }

            ((FolderAdapter)this.owner.target).host.showNetworkError();
        }
    }
}
