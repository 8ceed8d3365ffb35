/*
 * Swaps the fragment in the given container and records the swap on the back stack, so Back
 * restores the previous fragment. commitAllowingStateLoss lets the commit run after the activity's
 * state is saved, at the cost that the change can be lost when that state is restored.
 */
package app.support;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class FragmentTransactions {
    public static void replaceFragment(int containerId, Fragment fragment, FragmentActivity activity) {
        androidx.fragment.app.FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(containerId, fragment, null);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }
}
