/*
 * Handles clicks for a MyPubuFavoriteFragment. Action 0 dispatches on the clicked view's id, and
 * every other action asks the host activity for external-storage write permission. The three tab
 * buttons share one pattern. Each child fragment is created and committed the first time its tab
 * is clicked, then stored in the host's `currentFragment`. After that the container and the tab
 * highlight with the same index (1, 2 or 3) are shown. The listener reads and writes the host's
 * cached fragment fields directly, so those fields are state shared with the host.
 */
package app.listener;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.caldenor.prisaria.R;
import com.caldenor.prisaria.fragment.bookcase.DigestFavoriteFragment;
import com.caldenor.prisaria.fragment.myfavorite.MyPubuFavoriteFragment;

import app.cache2.ElementDetailHolder;

import app.bookcase3.CollectionsFragment;
import app.bookcase3.PasswordUnlockFragment;
import app.bookcase3.TrackFragment;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.app.ActivityCompat;

public final class FavoriteClickListener implements View.OnClickListener {
    public final MyPubuFavoriteFragment fragment;
    /**
     * Selects the branch in onClick: 0 handles view clicks by id, and any other value triggers the
     * permission request.
     */
    public final int action;
    public FavoriteClickListener(MyPubuFavoriteFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View view) {
        var pubuFavoriteFragment = fragment;
        switch (action) {
            case 0:
                int i = MyPubuFavoriteFragment.REQUEST_NONE;
                // Stops with an exception if the captured fragment is null, before any of its
                // members are touched.
                Intrinsics.checkNotNullParameter(pubuFavoriteFragment, "this$0");
                switch (view.getId()) {
                    case R.id.rl_close_slidingdrawer_bar:
                        pubuFavoriteFragment.restoreTabState(false);
                        break;
                    // The drawer state is reset first. The password dialog opens only when
                    // setBookcaseLockClick returns true.
                    case R.id.rl_bookcase_lock:
                        pubuFavoriteFragment.restoreTabState(false);
                        if (pubuFavoriteFragment.getBookcaseEditBar().setBookcaseLockClick()) {
                            pubuFavoriteFragment.showSortMenu(new PasswordUnlockFragment());
                        }
                        break;
                    case R.id.rl_bookcase_select:
                        // Empties the shared ElementDetailHolder singleton before the favorite tab
                        // is shown.
                        ElementDetailHolder.getInstance().clear();
                        pubuFavoriteFragment.showFavoriteTab();
                        break;
                    case R.id.btn_tracklist:
                        // Clicking the tab that is already current returns early, so no second
                        // transaction or redundant tab refresh happens.
                        if (pubuFavoriteFragment.currentFragment instanceof TrackFragment) {
                            break;
                        }
                        // The TrackFragment is cached in the `collectionController` field. It is
                        // created and committed only while that field is null, and later clicks
                        // reuse it.
                        if (pubuFavoriteFragment.collectionController == null) {
                            TrackFragment f = new TrackFragment();
                            pubuFavoriteFragment.collectionController = f;
                            pubuFavoriteFragment.commitChildFragment(f, R.id.fragment_track_container);
                        }
                        // Setting `currentFragment` here is what lets the instanceof guard above
                        // ignore the next click on this tab.
                        pubuFavoriteFragment.currentFragment = pubuFavoriteFragment.collectionController;
                        pubuFavoriteFragment.showTabContainer(1);
                        pubuFavoriteFragment.updateTabSelection(1);
                        break;
                    case R.id.btn_favorite_list:
                        if (pubuFavoriteFragment.currentFragment instanceof DigestFavoriteFragment) {
                            break;
                        }
                        if (pubuFavoriteFragment.favoriteFragment == null) {
                            DigestFavoriteFragment f = new DigestFavoriteFragment();
                            pubuFavoriteFragment.favoriteFragment = f;
                            pubuFavoriteFragment.commitChildFragment(f, R.id.fragment_favorite_container);
                        }
                        pubuFavoriteFragment.currentFragment = pubuFavoriteFragment.favoriteFragment;
                        pubuFavoriteFragment.showTabContainer(2);
                        pubuFavoriteFragment.updateTabSelection(2);
                        break;
                    case R.id.btn_collection:
                        if (pubuFavoriteFragment.currentFragment instanceof CollectionsFragment) {
                            break;
                        }
                        // The CollectionsFragment is cached in the `trackFragment` field, and this
                        // null check reads that field.
                        if (pubuFavoriteFragment.trackFragment == null) {
                            CollectionsFragment f = new CollectionsFragment();
                            pubuFavoriteFragment.trackFragment = f;
                            pubuFavoriteFragment.commitChildFragment(f, R.id.fragment_collection_container);
                        }
                        pubuFavoriteFragment.currentFragment = pubuFavoriteFragment.trackFragment;
                        pubuFavoriteFragment.showTabContainer(3);
                        pubuFavoriteFragment.updateTabSelection(3);
                }
                break;
            default:
                int j = MyPubuFavoriteFragment.REQUEST_NONE;
                Intrinsics.checkNotNullParameter(pubuFavoriteFragment, "this$0");
                // getActivity returns null once the fragment is detached, and then no request is
                // made. Request code 1 identifies this request in the permission-result callback.
                if (pubuFavoriteFragment.getActivity() != null) {
                    FragmentActivity activity = pubuFavoriteFragment.getActivity();
                    Intrinsics.checkNotNull(activity);
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
        }
    }
}
