/*
 * Supplies the tooltip dialog's two pages: position 0 is the zoom tooltip, and any other position
 * is the backup-and-restore page, created fresh whenever the pager asks for it.
 */
package reader.tooltip;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class TooltipPagerAdapter extends FragmentStateAdapter {
    @Override
    public final int getItemCount() {
        return 2;
    }

    @Override
    public final Fragment createFragment(int position) {
        return position == 0 ? new ZoomTooltipFragment() : new BackupRestoreTooltipFragment();
    }

    public TooltipPagerAdapter(TooltipDialogFragment fragment) {
        super(fragment);
    }
}
