/*
 * Runnable that holds a BaseGlobalActivity and a mode and acts on that activity's UI when run.
 * Both branches do nothing when their target is absent.
 */
package com.caldenor.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

// mode 0: closes the sliding menu
// other modes: removes the "MainFragment" fragment
public final class MenuCloseTask implements Runnable {
    public final int mode;
    public final BaseGlobalActivity activity;

    public MenuCloseTask(BaseGlobalActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // A null slidingMenu makes this case a no-op.
                if(this.activity.slidingMenu != null) {
                    this.activity.slidingMenu.setMenuOpen(false);
                }
                break;
            default:
                final FragmentActivity fa = this.activity;
                final Fragment fragment = fa.getSupportFragmentManager().findFragmentByTag("MainFragment");
                if (fragment != null) {
                    FragmentManager manager = fa.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                    // Detach rather than remove, so the fragment stays in the manager with its
                    // view torn down and can be reattached.
                    transaction.detach(fragment);
                    // commitAllowingStateLoss avoids the IllegalStateException a plain commit
                    // throws after the activity's state is saved. The cost is that this change can
                    // be lost if the activity is restored.
                    transaction.commitAllowingStateLoss();
                }
                break;
        }
    }
}
