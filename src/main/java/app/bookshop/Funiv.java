package app.bookshop;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.caldenor.prisaria.MainActivity;

import java.util.Map;

import app.digest.BuffetFragment;

/**
 * Runs on the UI thread after BackgroundTask has loaded the book categories. Kind 1 opens the
 * buffet page in a MainActivity host when the category map has entries; an empty or null map, or
 * any other host, leaves the screen as it is.
 */
public final class Funiv implements Runnable {
    public final int kind;
    public final Object payload;
    public final Object owner;

    public Funiv(int kind, Object payload, Object owner) {
        this.kind = kind;
        this.payload = payload;
        this.owner = owner;
    }

    @Override
    public final void run() {
        Map categories = (Map) payload;
        if (categories == null || categories.isEmpty()) {
            return;
        }
        FragmentActivity activity = ((ShelfSectionViewHolder) owner).getActivity();
        if (activity instanceof MainActivity) {
            BuffetFragment buffetFragment = new BuffetFragment();
            Bundle args = new Bundle();
            args.putBoolean("fromMenu", false);
            buffetFragment.setArguments(args);
            ((MainActivity) activity).showFragment(buffetFragment, "buffet");
        }
    }
}
