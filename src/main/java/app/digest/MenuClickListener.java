/*
 * Click handler for HomeFragment controls, chosen by action code. Code 0 opens search for books
 * and media, 1 hides the offline view and reloads, and 2 opens the shopping cart. Code 3 shows
 * StoreFragment inside MainActivity. Any other code opens the mixed buffet or starts a
 * DataLoadTask.
 */
package app.digest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.library.ContentType;
import com.caldenor.base.BaseGlobalActivity;
import com.caldenor.prisaria.MainActivity;
import com.caldenor.prisaria.SearchActivity;
import com.caldenor.prisaria.ShoppingCartActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MenuClickListener implements View.OnClickListener {
    public final int action;
    public final HomeFragment fragment;

    public MenuClickListener(HomeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0:
                HomeFragment fragment = this.fragment;
                Intent intent = new Intent();
                intent.setClass(fragment.context, SearchActivity.class);
                intent.putExtra("bookListType", fragment.bookListType);
                intent.putExtra("searchContentType", ContentType.BOOK_AND_MEDIA);
                intent.putExtra("channelId", BaseFragment.channelId);
                intent.putExtra("channelName", "");
                intent.putExtra("channelIconUrl", "");
                intent.addFlags(0x10000);
                ((Activity) fragment.context).startActivityForResult(intent, 100);
                break;
            case 1:
                // The reload runs loadData with false on the calling thread, FetchRunnable code 1
                // on the fragment's executor, and then loadReadingList.
                this.fragment.unconnectView.setVisibility(View.GONE);
                HomeFragment fragment2 = this.fragment;
                Boolean refresh = Boolean.FALSE;
                fragment2.loadData(refresh);
                this.fragment.executor.submit(new FetchRunnable(this.fragment, refresh, 1));
                this.fragment.loadReadingList();
                break;
            case 2:
                Intent cartintent = new Intent();
                this.fragment.startActivityForResult(cartintent.setClass(this.fragment.context, ShoppingCartActivity.class), 100);
                break;
            // Nothing happens unless the host is MainActivity.
            case 3:
                if (this.fragment.getActivity() != null && this.fragment.getActivity() instanceof MainActivity) {
                    Context context = this.fragment.context;
                    SharedPreferences prefs = context.getSharedPreferences("SP_PUBU_SHOW", Context.MODE_PRIVATE);
                    // The flag is written with apply, so the preference is saved in the background
                    // while the store opens.
                    prefs.edit().putBoolean("SP_MEDIA_SEARCH", false).apply();
                    BaseGlobalActivity activity = (MainActivity) this.fragment.getActivity();
                    Fragment storeFragment = new StoreFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("fromMenu", false);
                    bundle.putInt("pageType", 0);
                    storeFragment.setArguments(bundle);
                    // The store opens with arguments fromMenu false and pageType 0 under the tag
                    // "retail".
                    activity.showFragment(storeFragment, "retail");
                }
                break;
            default:
                // When ProxySettings.isMixedBuffet is true, MainActivity opens the mixed buffet;
                // otherwise a DataLoadTask in mode 6 runs on a fresh single-thread executor.
                boolean isLoggedIn = com.facebook.login.ProxySettings.isMixedBuffet(this.fragment.context);
                if (isLoggedIn) {
                    if (this.fragment.getActivity() != null && this.fragment.getActivity() instanceof MainActivity) {
                        ((MainActivity) this.fragment.getActivity()).openMixedBuffet();
                    }
                } else {
                    int initialIndex = HomeFragment.INITIAL_INDEX;
                    ExecutorService loader = Executors.newSingleThreadExecutor();
                    loader.submit(new DataLoadTask(this.fragment, 6));
                    // shutdown stops new submissions but lets the task already queued finish,
                    // after which the thread ends.
                    loader.shutdown();
                }
                break;
        }
    }
}
