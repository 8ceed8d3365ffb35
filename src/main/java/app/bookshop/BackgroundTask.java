/*
 * Runs one of two jobs for a ShelfSectionViewHolder, chosen by mode, and then posts the result to
 * the holder's activity through runOnUiThread. Mode 0 checks a channel through PermissionChecker
 * and passes the boolean to a ViewUpdateTask. Every other mode loads book categories through
 * CategoryRepository and passes the map to a Funiv.
 */
package app.bookshop;

import android.app.Activity;

import java.util.LinkedHashMap;

import com.caldenor.prisaria.ViewUpdateTask;

import kotlin.jvm.internal.Intrinsics;
import app.framework.CategoryRepository;
import app.support.PermissionChecker;

public final class BackgroundTask implements Runnable {
    public final int mode;
    public final ShelfSectionViewHolder owner;

    public BackgroundTask(ShelfSectionViewHolder owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                ShelfSectionViewHolder factory = this.owner;
                Intrinsics.checkNotNullParameter(factory, "this$0");
                boolean ret = PermissionChecker.isChannelValid("1");
                Activity activity = factory.getActivity();
                // If the holder has no activity, getActivity returns null and the check result is
                // dropped without being posted.
                if (activity != null) {
                    activity.runOnUiThread(new ViewUpdateTask(ret, factory, 12));
                    return;
                }
                return;
            }
            default: {
                ShelfSectionViewHolder factory2 = this.owner;
                Intrinsics.checkNotNullParameter(factory2, "this$0");
                // The categories are loaded on the calling thread before the activity check, so
                // the load always runs, even when its result is later thrown away.
                LinkedHashMap result =
                        new CategoryRepository(com.facebook.login.ProxySettings.getDomain(factory2.getContext())).loadBookCategories(factory2.getContext());
                Activity activity2 = factory2.getActivity();
                if (activity2 != null) {
                    Funiv funiv = new Funiv(1, result, factory2);
                    activity2.runOnUiThread(funiv);
                    return;
                }
                return;
            }
        }
    }
}
