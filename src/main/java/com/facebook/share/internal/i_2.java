package com.facebook.share.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

import app.digest.DigestContentFragment;
import app.text.PrisaRiaHelper;
import app.util2.AppUtils;

import com.caldenor.base.GtInfoLoader;
import com.caldenor.network.Result;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.TrackListBean;
import com.caldenor.network.beans.sub.TrackItemDetail;
import com.caldenor.network.beans.sub.ActionData;
import com.caldenor.prisaria.BookDetailActivity;
import com.caldenor.prisaria.BookDetailCallback;
import account.ui.LoginDialogHelper;
import com.caldenor.prisaria.MainActivity;
import com.caldenor.prisaria.SubscribeChannelActivity;
import com.caldenor.prisaria.TaskDispatcher;
import com.caldenor.prisaria.TrackDataLoader;
import com.caldenor.prisaria.ViewUpdateTask;
import com.caldenor.prisaria.TrackDetailActivity;
import app.bookshop.TrackDetailPagerAdapter;

/**
 * A job whose action is chosen by kind. The objects go in d, b and c in the order the constructor
 * takes them; the follow-up runnables read them back from those fields.
 */
public final class i_2 implements Runnable {
    public final int kind;
    public Object b;
    public Object c;
    public Object d;

    public i_2(int kind, Object d, Object b, Object c, boolean swapped) {
        this.kind = kind;
        this.d = d;
        this.b = b;
        this.c = c;
    }

    public i_2(Object d, Object b, Object c, int kind) {
        this.kind = kind;
        this.d = d;
        this.b = b;
        this.c = c;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                // The login failed: the check dialog GtInfoLoader showed is closed (on success PolicyRunnable 2 closes it).
                ((GtInfoLoader) d).infoDialog.dismissDialog();
                return;
            case 3: {
                // BookDetailActivity: whether the product's publisher (b) is followed in the cached track
                // list (c, null when none is cached); ViewUpdateTask 0 shows it on the follow button.
                Result cached = (Result) c;
                boolean tracked = false;
                if (cached != null && cached.isSuccess() && cached.getResultBean() != null && ((TrackListBean) cached.getResultBean()).getItem() != null) {
                    for (TrackItemDetail item : ((TrackListBean) cached.getResultBean()).getItem()) {
                        tracked |= item.isTracked() && item.getPublisher().equals(b);
                    }
                }
                ((BookDetailActivity) d).runOnUiThread(new ViewUpdateTask(tracked, this, 0));
                return;
            }
            case 4: {
                // Loads the combo product's detail; the callback shows the format choice for it.
                BookDetailActivity activity = (BookDetailActivity) d;
                BookDetailBean detail = PrisaRiaHelper.getBookDetail(activity.bookListType, (String) b);
                ((BookDetailCallback) c).onResult(detail);
                return;
            }
            case 6: {
                // Resolves the deep link, then dismisses the loading dialog and handles the action.
                MainActivity activity = (MainActivity) d;
                ActionData actionData = AppUtils.buildActionData((String) b, (String) c);
                activity.runOnUiThread(new TaskDispatcher(0, this, actionData));
                return;
            }
            case 9: {
                // Settings' Clean up (ActionClickListener2 11): the files of every book on the local
                // bookcase are deleted; CleanBooksFinisher then closes the dialog (c) and tells the user.
                for (com.caldenor.network.beans.sub.ElementDetail book : database.LocalDatabase.loadBooks()) {
                    app.support.BookFileManager.deleteBookFiles(book);
                }
                ((android.app.Activity) d).runOnUiThread(new com.caldenor.prisaria.CleanBooksFinisher(this));
                return;
            }
            case 10: {
                // Checks the VIP permission off the UI thread; TaskDispatcher 5 dismisses the loading dialog and shows the outcome.
                SubscribeChannelActivity activity = (SubscribeChannelActivity) d;
                boolean valid = LoginDialogHelper.hasValidPermission();
                activity.runOnUiThread(new TaskDispatcher(5, this, Boolean.valueOf(valid)));
                return;
            }
            case 11: {
                // TrackDataLoader (on the UI thread): the publisher's first pages are cached, the buffet
                // one in b and the retail one in c; its two list pages are shown, with their titles.
                TrackDetailActivity activity = ((TrackDataLoader) d).activity;
                if (activity.isDestroyed()) {
                    return;
                }
                TrackDetailPagerAdapter adapter = new TrackDetailPagerAdapter(activity.getSupportFragmentManager());
                adapter.activity = activity;
                adapter.trackId = activity.publisherId;
                adapter.trackTitle = activity.publisherName;
                adapter.trackFilter = activity.onTouchListener;
                activity.tabPagerAdapter = adapter;
                activity.viewPager.setAdapter(adapter);
                activity.tabLayout.setTabData(new String[]{adapter.getPageTitle(0).toString(), adapter.getPageTitle(1).toString()});
                return;
            }
            case 29: {
                // Downloads the image at the url and shows it in the image view (app.task2.BackgroundTask 3).
                DigestContentFragment fragment = (DigestContentFragment) d;
                try {
                    InputStream in = new URL((String) b).openStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                        fragment.getActivity().runOnUiThread(new app.task2.BackgroundTask(3, this, bitmap));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }
            default:
                return;
        }
    }
}
