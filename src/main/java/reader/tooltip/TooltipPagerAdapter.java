package reader.tooltip;

import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class TooltipPagerAdapter extends FragmentStateAdapter {
    @Override
    public final int getItemCount() {
        // Always two pages. Next-page clicks from the dialog step through these.
        return 2;
    }

    public TooltipPagerAdapter(TooltipDialogFragment fragment) {
        super(fragment);
    }
}
