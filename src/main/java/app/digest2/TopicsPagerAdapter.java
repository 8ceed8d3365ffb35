/*
 * Pager adapter with three pages whose titles depend on pageKind, while the fragments always come
 * from the supplied list in order. Kind 0 titles the pages as subscriptions, trending and all
 * topics. Any other kind uses all, not uploaded and uploaded.
 */
package app.digest2;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.digest.BaseFragment;

import com.caldenor.library.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class TopicsPagerAdapter extends FragmentStatePagerAdapter {
    public final Context context;
    public final ArrayList fragments;
    public final int pageKind;

    public TopicsPagerAdapter(FragmentManager fragmentManager, Context context, BaseFragment mContext, ArrayList mFragments, int pageKind) {
        super(fragmentManager);
        this.pageKind = pageKind;
        this.context = context;
        this.fragments = mFragments;
    }

    @Override
    public final int getCount() {
        // Both branches return 3, so the fragment list must hold at least three entries or getItem
        // throws IndexOutOfBoundsException.
        switch (this.pageKind) {
            default: {
                return 3;
            }
            case 0:
                return 3;
        }
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        switch (this.pageKind) {
            default: {
                String title = "";
                Context context = this.context;
                if (position == 0) return context.getResources().getString(R.string.BookStoreListAll);
                if (position == 1) return context.getResources().getString(R.string.NoUpload);
                if (position == 2) return context.getResources().getString(R.string.Uploaded);
                // Positions outside 0 to 2 get an empty title.
                return title;
            }
            // case 0 ends the switch without returning, so kind 0 continues to the topic titles
            // below.
            case 0:
        }
        String title = "";
        Context context = this.context;
        if (position == 0) return context.getResources().getString(R.string.MySubscription);
        if (position == 1) return context.getResources().getString(R.string.Trending);
        if (position == 2) return context.getResources().getString(R.string.AllTopics);
        return title;
    }

    @Override
    public final Fragment getItem(int position) {
        // Every pageKind returns the list entry at position; both paths do the same lookup.
        switch (this.pageKind) {
            default: {
                Object item = this.fragments.get(position);
                Intrinsics.checkNotNullExpressionValue(item, "mFragments[position]");
                return (Fragment)item;
            }
            case 0:
                break;
        }
        Object item = this.fragments.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "mFragments[position]");
        return (Fragment)item;
    }
}
