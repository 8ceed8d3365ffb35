/*
 * Handles clicks on the tooltip dialog's buttons, and actionId chooses what happens. With 0 it
 * runs the presenter callback and closes the dialog. With 1 it first stores is_known_epub_tooltip
 * as true in the "tooltips" preferences and then does the same. Any other value moves the dialog's
 * pager forward by one page.
 */
package reader.tooltip;

import android.view.View;
import android.content.Context;

import androidx.viewpager2.widget.ViewPager2;

import com.caldenor.epubreader.epubReaderMVP.ReaderActionLambda;

import kotlin.jvm.internal.Intrinsics;

public final class TooltipActionListener implements View.OnClickListener {
    public final int actionId;
    public final TooltipDialogFragment dialog;

    public TooltipActionListener(TooltipDialogFragment tooltipDialogFragment, int i) {
        this.actionId = i;
        this.dialog = tooltipDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.actionId;
        TooltipDialogFragment tooltipDialogFragment = this.dialog;
        switch (i) {
            case 0:
                // Runs the presenter callback only if one is set, then always dismisses. Dismissing
                // with state loss allowed avoids an exception if the host state has already been
                // saved.
                Intrinsics.checkNotNullParameter(tooltipDialogFragment, "this$0");
                ReaderActionLambda readerActionLambda = tooltipDialogFragment.getPresenter();
                if (readerActionLambda != null) {
                    readerActionLambda.invoke();
                }
                tooltipDialogFragment.dismissAllowingStateLoss();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(tooltipDialogFragment, "this$0");
                // apply writes the flag to disk in the background, and it is queued before the
                // callback runs and the dialog closes.
                tooltipDialogFragment.requireContext().getSharedPreferences("tooltips", Context.MODE_PRIVATE).edit().putBoolean("is_known_epub_tooltip", true).apply();
                ReaderActionLambda readerAction = tooltipDialogFragment.getPresenter();
                if (readerAction != null) {
                    readerAction.invoke();
                }
                tooltipDialogFragment.dismissAllowingStateLoss();
                return;
            default:
                Intrinsics.checkNotNullParameter(tooltipDialogFragment, "this$0");
                // Throws if the dialog has not yet assigned its viewPager.
                ViewPager2 viewPager2 = tooltipDialogFragment.viewPager;
                if (viewPager2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                    throw null;
                }
                ViewPager2 pager = tooltipDialogFragment.viewPager;
                if (pager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                    throw null;
                }
                // Moves one page forward with smooth scrolling, e.g. from page 0 to page 1 of the
                // two-page tooltip pager; both reads are of the same field, so the target is the
                // current page plus one.
                viewPager2.setCurrentItem(pager.getCurrentItem() + 1, true);
                return;
        }
    }
}
