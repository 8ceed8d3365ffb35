/*
 * Builds a screen with a title bar, a sliding tab strip and a ViewPager of three editor fragments,
 * plus a close button and a banner shown while the network is down. onCreateView binds the views,
 * sets up the title bar, fills the pager through TopicsPagerAdapter and picks the starting tab
 * from the login state. bookListType, inherited from BaseFragment, is 13 after onCreate and
 * becomes 14 once the view is built.
 */
package app.digest2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.download.BookDownloader;

import com.facebook.share.internal.ViewUtils;
import com.caldenor.base.BaseGlobalToolBar;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.slidingtab.SlidingTabLayout;

import app.account2.LoginManager;
import app.bitmap.DispatchClickListener;
import app.digest.BaseFragment;
import app.util4.CommonUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class AllYouCanScrollFragment2 extends BaseFragment 
        implements SelectionListener {
    public static final int ZERO = 0;
    public BaseGlobalToolBar titleBar;
    public ImageView closeButton;
    public SlidingTabLayout slidingTabs;
    public ViewPager viewPager;
    public RelativeLayout unconnectLayout;

    /**
     * Only checks that listener is non-null; a selection change has no other effect on this
     * screen.
     */
    @Override
    public void onSelectionChanged(View.OnClickListener listener, 
            boolean enabled) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        return;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView replaces this with 14, so 13 holds only before the view exists.
        bookListType = 13;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
            Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_all_you_can_scroll, 
                container, false);
        // Each checkNotNullExpressionValue throws when its value is null, so a layout missing
        // title_bar, sliding_tabs or viewpager fails here and not later.
        Intrinsics.checkNotNullExpressionValue(view, "view");
        // title_bar is looked up through a different R class than the other ids, so the id must
        // exist in that package's resources.
        View titleBar = view.findViewById(com.example.pubushow.R.id.title_bar);
        Intrinsics.checkNotNullExpressionValue(titleBar, "view.findViewById(R.id.title_bar)");
        this.titleBar = (BaseGlobalToolBar) titleBar;
        View slidingTabs = view.findViewById(R.id.sliding_tabs);
        Intrinsics.checkNotNullExpressionValue(slidingTabs, "view.findViewById(R.id.sliding_tabs)");
        this.slidingTabs = (SlidingTabLayout) slidingTabs;
        View viewpager = view.findViewById(R.id.viewpager);
        Intrinsics.checkNotNullExpressionValue(viewpager, "view.findViewById(R.id.viewpager)");
        this.viewPager = (ViewPager) viewpager;
        // closeButton and unconnectLayout are not checked here; a missing close button fails at
        // the checkNotNull further down.
        this.closeButton = view.findViewById(R.id.iv_close);
        this.unconnectLayout = view.findViewById(R.id.rl_unconnect);
        ProgressBar progressBar = (ProgressBar) 
                view.findViewById(R.id.loadingProgressBar);
        BaseGlobalToolBar innerTitleBar = this.titleBar;
        if (innerTitleBar != null) {
            // The whole root view forwards its touches to the title bar's touch listener.
            view.setOnTouchListener(innerTitleBar.getTitleBarTouchListener());
            bookListType = 14;
            BaseGlobalToolBar toolBar = this.titleBar;
            if (toolBar != null) {
                // Main page mode shows the EditorsPreview title with the two click listeners
                // inherited from BaseFragment; the fragment arguments can later switch it to
                // back-button mode.
                toolBar.setTitleMainPageMode(
                        getString(com.caldenor.library.R.string.EditorsPreview), 
                        secondClickListener, 
                        firstClickListener);
                BookDownloader downloader = BookDownloader.getInstance();
                // The banner is visible exactly when BookDownloader reports no connection, and
                // this is checked only once, when the view is created.
                boolean unconnected = !downloader.isNetworkConnected(
                        this.context);
                ViewUtils.setViewVisible(this.unconnectLayout, unconnected);
                View close = this.closeButton;
                Intrinsics.checkNotNull(close);
                close.setOnClickListener(new DispatchClickListener(this, 2));
                ArrayList fragments = new ArrayList<>();
                // Three editor fragments with indexes 0, 1 and 2 become the pager's pages in that
                // order.
                fragments.add(CommonUtils.newEditorFragment(0));
                fragments.add(CommonUtils.newEditorFragment(1));
                fragments.add(CommonUtils.newEditorFragment(2));
                // The pager is set up only when the fragment is attached to a context; otherwise
                // the view is returned with no adapter and no tabs bound.
                if (getContext() != null) {
                    FragmentManager fragmentManager = getChildFragmentManager();
                    // The child fragment manager ties the lifecycles of the page fragments to this
                    // fragment.
                    Intrinsics.checkNotNullExpressionValue(fragmentManager, "getChildFragmentManager()");
                    Context context = getContext();
                    Intrinsics.checkNotNull(context);
                    TopicsPagerAdapter adapter = new TopicsPagerAdapter(
                            fragmentManager, context, this, fragments, 1);
                    ViewPager innerViewPager = this.viewPager;
                    if (innerViewPager != null) {
                        innerViewPager.setAdapter(adapter);
                        ViewPager pager2 = this.viewPager;
                        if (pager2 != null) {
                            LoginManager loginManager = 
                                    LoginManager.getInstance();
                            boolean isLoggedIn = loginManager.isLoggedIn(this.context);
                            // A logged-in user starts on page 0 and any other user on page 1, so a
                            // signed-out user first sees the second editor fragment.
                            pager2.setCurrentItem(isLoggedIn ? 0 : 1);
                            SlidingTabLayout tabs = this.slidingTabs;
                            if (tabs != null) {
                                ViewPager pagerForTabs = this.viewPager;
                                if (pagerForTabs != null) {
                                    // The tabs are bound only after the adapter has been set on
                                    // the pager.
                                    tabs.setViewPager(pagerForTabs);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("viewpager");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("slidingTabs");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("viewpager");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewpager");
                        throw null;
                    }
                }
                // This arguments check runs even when the pager setup was skipped for lack of a
                // context.
                if ((getArguments() != null)) {
                    Bundle args = getArguments();
                    Intrinsics.checkNotNull(args);
                    boolean fromMain = args.getBoolean("fromMainFragment", 
                            false);
                    // When opened from the main fragment, the title bar switches to back-button
                    // mode with the AllYouCanScroll title, replacing the main page mode set above.
                    if (fromMain) {
                        BaseGlobalToolBar titleToolBar = this.titleBar;
                        if (titleToolBar != null) {
                            titleToolBar.setBtnBackMode(
                                    getString(com.caldenor.library.R.string.AllYouCanScroll));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("titleBar");
                            throw null;
                        }
                    }
                }
                return view;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("titleBar");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("titleBar");
            throw null;
        }
    }
}
