package app.bookshop;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.digest.DigestContentFragment;

/**
 * The pages of a digest: one DigestContentFragment per page, told its page under "position".
 * pageCount is set once the digest's page count is known. The pages load when the pager marks
 * them visible (LazyFragment.setUserVisibleHint), so the pager keeps that behaviour.
 */
public final class DigestPagerAdapter extends FragmentStatePagerAdapter {
    public int pageCount;

    public DigestPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        DigestContentFragment fragment = new DigestContentFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        fragment.setArguments(arguments);
        return fragment;
    }
}
