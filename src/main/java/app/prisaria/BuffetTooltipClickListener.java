/*
 * Click handler that hides a tooltip on the given MixedPrisaRiaFragment, with actionType choosing
 * the variant: 0 also records in shared preferences that the tooltip was agreed to, and any other
 * value only hides it.
 */
package app.prisaria;

import android.content.Context;
import android.view.View;

import com.caldenor.prisaria.fragment.MixedPrisaRia.MixedPrisaRiaFragment;

import kotlin.jvm.internal.Intrinsics;

public final class BuffetTooltipClickListener implements View.OnClickListener {
    public final int actionType;
    public final MixedPrisaRiaFragment fragment;

    public BuffetTooltipClickListener(MixedPrisaRiaFragment mixedPrisaRiaFragment, int actionType) {
        this.actionType = actionType;
        fragment = mixedPrisaRiaFragment;
    }

    @Override
    public final void onClick(View view) {
        MixedPrisaRiaFragment mixedPrisaRiaFragment = fragment;
        switch (actionType) {
            case 0:
                int flag = MixedPrisaRiaFragment.DEFAULT_FLAG;
                // Throws if the listener was built with a null fragment, before the tooltip is
                // hidden.
                Intrinsics.checkNotNullParameter(mixedPrisaRiaFragment, "this$0");
                mixedPrisaRiaFragment.hideTooltip();
                // remember that the media tooltip was agreed to
                if (mixedPrisaRiaFragment.getContext() != null) {
                    Context context = mixedPrisaRiaFragment.getContext();
                    Intrinsics.checkNotNull(context);
                    // Writes true under mixBuffet_agreed_media in the private tooltips preferences
                    // file, and apply() saves it asynchronously; the write is skipped when the
                    // fragment has no context.
                    context.getSharedPreferences("tooltips", Context.MODE_PRIVATE).edit().putBoolean("mixBuffet_agreed_media", true).apply();
                    break;
                }
                break;
            default:
                int defaultFlag = MixedPrisaRiaFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(mixedPrisaRiaFragment, "this$0");
                mixedPrisaRiaFragment.hideTooltip();
                break;
        }
    }
}
