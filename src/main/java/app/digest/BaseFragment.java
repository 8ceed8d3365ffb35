/*
 * Base fragment for the app's screens. It keeps the attached context and wires four toolbar areas
 * (menu, back, search, home) to NavClickListener action codes, all sharing one touch highlighter.
 * It also offers helpers to replace a child fragment, check the network, launch SearchActivity,
 * register a broadcast receiver and return to the root page. Subclasses must assign the four
 * layout fields before calling bindClickListeners, which dereferences each of them. channelId is
 * static and shared by every instance, and NavClickListener and MenuClickListener read it whenever
 * they start a search.
 */
package app.digest;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import compat.ReceiverCompat;
import app.crashreport.CrashReporter;
import app.download.BookDownloader;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import app.support.ToastHelper;
import app.worker.AutoScrollHandler;
import com.example.pubushow.R;
import com.google.android.material.appbar.AppBarLayout;
import com.caldenor.base.BaseGlobalActivity;
import com.caldenor.prisaria.MainActivity;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.SearchActivity;

public class BaseFragment extends Fragment implements ComponentCallbacks2 {
    public AppBarLayout appBar;
    public TextView titleView;
    public Context context;
    public ViewPager viewPager;
    public RelativeLayout menuLayout;
    public RelativeLayout backLayout;
    public RelativeLayout searchLayout;
    public RelativeLayout homeLayout;
    /**
     * Built from this fragment and action code 5; its behaviour lives entirely in
     * MultiActionTouchListener.
     */
    public View.OnTouchListener touchListener = new androidx.appcompat.widget.MultiActionTouchListener(this, 5);
    /**
     * One value for all fragments, starting empty; it is sent as the "channelId" extra, so a value
     * set by one screen also appears in searches started from another.
     */
    public static String channelId = "";
    public static final FastOutSlowInInterpolator sharedState = new FastOutSlowInInterpolator();
    public AutoScrollHandler adapter;
    /**
     * Sent as the "bookListType" extra when a search starts; it stays 0 unless a subclass changes
     * it (ReferralFragment uses 11).
     */
    public int bookListType = 0;
    /**
     * Action 4 calls startSearch, and action 5 takes the default branch of NavClickListener, which
     * sends the user to the root page.
     */
    public final NavClickListener firstClickListener = new NavClickListener(this, 4);
    public final NavClickListener secondClickListener = new NavClickListener(this, 5);
    /**
     * One instance serves all four toolbar layouts, so the highlight colour comes from the same
     * context for each.
     */
    public final HighlightTouchListener highlightListener = new HighlightTouchListener(this);

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // startSearch and startSearchWithNames cast this context to Activity, so it must be the
        // hosting activity.
        this.context = ctx;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Activity activity = this.getActivity();
        if (activity != null) {
            // Only hosts that are BaseGlobalActivity get autoOpenMenu set; other hosts are left
            // untouched.
            if (this.getActivity() instanceof BaseGlobalActivity) {
                ((BaseGlobalActivity) this.getActivity()).autoOpenMenu = true;
            }
        }
    }

    /**
     * Every memory level is ignored, so the fragment releases nothing when memory is low.
     */
    @Override
    public void onTrimMemory(int level) {
    }

    /**
     * Skipped once the child manager's state is saved. Exceptions from the transaction are logged and
     * reported instead of propagating.
     */
    public void commitChildFragment(androidx.fragment.app.Fragment newFrag, int id) {
        if (!this.getChildFragmentManager().isStateSaved()) {
            try {
                FragmentManager manager = this.getChildFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                // Replaces whatever is in container id, and the back-stack entry lets the back key
                // restore the previous child.
                transaction.replace(id, newFrag, null);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            } catch (Exception ex) {
                ex.printStackTrace();
                CrashReporter.logMessage("catch Exception! BaseFragment commitChildFragmentManager");
                CrashReporter.saveCrashLog(newFrag.getContext(), ex);
            }
        }
    }

    /**
     * Returns BookDownloader's connectivity answer; when offline it also shows a toast, but only
     * while added, because getString throws on a detached fragment.
     */
    public final boolean checkNetwork(Context ctx) {
        BookDownloader inst = BookDownloader.getInstance();
        boolean connected = inst.isNetworkConnected(ctx);
        if (!connected) {
            boolean added = this.isAdded();
            if (added) {
                int code = 20;
                String message = this.getString(R.string.neednetwork);
                ToastHelper.showToast(ctx, code, message);
            }
            return false;
        }
        return true;
    }

    /**
     * Same as startSearchWithNames but with empty channel name and icon URL.
     */
    public final void startSearch(int someInt, String channelId) {
        Intent intent = new Intent();
        intent.setClass(this.context, SearchActivity.class);
        intent.putExtra("bookListType", someInt);
        intent.putExtra("channelId", channelId);
        intent.putExtra("channelName", "");
        intent.putExtra("channelIconUrl", "");
        Intent flags = intent.addFlags(0x10000);
        Activity act = (Activity) this.context;
        // The launch goes through the activity, so result code 100 arrives in the activity's
        // onActivityResult, not in this fragment's.
        act.startActivityForResult(flags, 100);
    }

    public final void startSearchWithNames(int index, String channelId, String channelName, String channelIconUrl) {
        Intent intent = new Intent();
        intent.setClass(this.context, SearchActivity.class);
        intent.putExtra("bookListType", index);
        intent.putExtra("channelId", channelId);
        intent.putExtra("channelName", channelName);
        intent.putExtra("channelIconUrl", channelIconUrl);
        Intent flags = intent.addFlags(0x10000);
        Activity act = (Activity) this.context;
        act.startActivityForResult(flags, 100);
    }

    /**
     * Listens for finish_reading, member state change, last-permission and connectivity-change
     * actions; when the fragment is detached nothing is registered.
     */
    public final void registerActionReceiver(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        String someActionName = "finish_reading";
        filter.addAction(someActionName);
        String anotherAction = "action_member_state_change";
        filter.addAction(anotherAction);
        String yetAnotherAction = "action_start_get_last_permission";
        filter.addAction(yetAnotherAction);
        String conAction = "android.net.conn.CONNECTIVITY_CHANGE";
        filter.addAction(conAction);

        Activity activity = this.getActivity();
        if (activity != null) {
            int sdkVer = Build.VERSION.SDK_INT;
            boolean t13 = sdkVer >= 33;
            // On API 33 and above registration goes through ReceiverCompat, which Android 13 needs
            // for flagged receivers; older versions use the plain activity call.
            if (t13) {
                ReceiverCompat.register(this.getActivity(), receiver, filter);
            } else {
                Activity act = this.getActivity();
                // Registration belongs to the host activity, not to this fragment's lifecycle.
                act.registerReceiver(receiver, filter);
            }
        }
    }

    /**
     * The root page code is 10, or 23 when ProxySettings.hasMenu reports "MyContent". Inside
     * MainActivity it writes the code into the shared MainApp state and shows that page. In any
     * other host it returns RESULT_OK with the extra "setroot" and finishes. For example, from a
     * non-main activity with the menu present the caller receives setroot=23.
     */
    public final void returnToRoot() {
        int rootPage = 10;
        boolean isFlagSet = com.facebook.login.ProxySettings.hasMenu(this.context, "MyContent");
        if (isFlagSet) {
            rootPage = 23;
        }
        Activity activity = this.getActivity();
        boolean t7 = activity instanceof MainActivity;
        if (t7) {
            MainApp.instance.state.fragmentCode = rootPage;
            MainActivity act = (MainActivity) this.getActivity();
            act.showMenuPage(MainApp.instance.state, false, false);
        } else {
            Intent intent = new Intent();
            String extraKey = "setroot";
            Intent rootIntent = intent.putExtra(extraKey, rootPage);
            Activity activity2 = this.getActivity();
            this.getActivity();
            activity2.setResult(-1, rootIntent);
            this.getActivity().finish();
        }
    }

    /**
     * Action codes: the menu area slides the sliding menu to page 0, back calls onBackPressed,
     * search opens SearchActivity with empty names, and home goes to the root page.
     */
    public final void bindClickListeners() {
        menuLayout.setOnClickListener(new NavClickListener(this, 0));
        View menuView = menuLayout;
        View.OnTouchListener ht = highlightListener;
        menuView.setOnTouchListener(ht);

        backLayout.setOnClickListener(new NavClickListener(this, 1));
        backLayout.setOnTouchListener(ht);

        View.OnClickListener listener3 = new NavClickListener(this, 2);
        searchLayout.setOnClickListener(listener3);
        searchLayout.setOnTouchListener(ht);

        View.OnClickListener listener4 = new NavClickListener(this, 3);
        homeLayout.setOnClickListener(listener4);
        homeLayout.setOnTouchListener(ht);
    }
}
