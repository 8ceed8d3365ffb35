/*
 * Finishes the fragment's host activity when the view is tapped, if the fragment is still
 * attached. caseIndex 1 and every other value do the same thing.
 */
package app.digest;

import android.view.View;

public final class FinishClickListener implements View.OnClickListener {

    public final int caseIndex;

    public final DigestContentFragment fragment;

    public FinishClickListener(DigestContentFragment articleFragment, int index) {
        caseIndex = index;
        fragment = articleFragment;
    }

    @Override
    public void onClick(View view) {

        switch (caseIndex) {

            default:

                if (fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                }

                break;

            case 1:

                if (fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                }
        }

    }
}
