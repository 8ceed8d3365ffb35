/*
 * Two-page pager for TrackDetailActivity in which each page is a ContentStoreListFragment made by
 * newPublisherInstance with type 1 or 2 plus trackId, trackTitle and trackFilter. When
 * PermissionChecker.isChannelValid("1") is true, page 0 is type 1 titled BuffetTitle and page 1 is
 * type 2 titled DrawerStore; when it is false the two swap. activity, trackId, trackTitle and
 * trackFilter are public fields to be set before use.
 */
package app.bookshop;

import android.content.Context;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.caldenor.prisaria.TrackDetailActivity;
import com.caldenor.prisaria.TrackDetailTouchListener;
import com.caldenor.prisaria.contentStore.fragment.ContentStoreListFragment;
import com.caldenor.library.R;

import app.support.PermissionChecker;

/**
 * Two pages whose order flips with PermissionChecker.isChannelValid("1"). getPageTitle and getItem must call it with the same
 * argument so each title stays with its content.
 */
public final class TrackDetailPagerAdapter extends FragmentStatePagerAdapter {
    public TrackDetailActivity activity;
    public String trackId;
    public String trackTitle;
    public TrackDetailTouchListener trackFilter;

    public TrackDetailPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        int i2;
        // The check runs on every call rather than once, so the order can change between calls if
        // its result does.
        boolean isChannelValid = PermissionChecker.isChannelValid("1");
        Context context = activity;
        if (isChannelValid) {
            if (i == 0) {
                i2 = R.string.BuffetTitle;
            } else if (i != 1) {
                return "";
            } else {
                i2 = R.string.DrawerStore;
            }
        } else if (i == 0) {
            i2 = R.string.DrawerStore;
        } else if (i != 1) {
            return "";
        } else {
            i2 = R.string.BuffetTitle;
        }
        return context.getResources().getString(i2);
    }

    @Override
    public final Parcelable saveState() {
        // Returning null means this adapter keeps no saved state of its pages for a later restore.
        return null;
    }

    @Override
    public final Fragment getItem(int i) {
        if (PermissionChecker.isChannelValid("1")) {
            if (i == 0) {
                return ContentStoreListFragment.newPublisherInstance(1, trackId, trackTitle, trackFilter);
            }
            // Positions other than 0 and 1 give null, just as getPageTitle gives them an empty
            // title.
            return i == 1 ? ContentStoreListFragment.newPublisherInstance(2, trackId, trackTitle, trackFilter) : null;
        }
        if (i == 0) {
            return ContentStoreListFragment.newPublisherInstance(2, trackId, trackTitle, trackFilter);
        }
        return i == 1 ? ContentStoreListFragment.newPublisherInstance(1, trackId, trackTitle, trackFilter) : null;
    }
}
