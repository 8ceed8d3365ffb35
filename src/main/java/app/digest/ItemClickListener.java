/*
 * Opens a detail screen from a digest list tap through DigestContentAdapter.launchDetailActivity.
 * It passes the tapped view's context, the stored position and text, and the int 6 when caseIndex
 * is 0 or 7 for any other value.
 */
package app.digest;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    public final int caseIndex;

    public final DigestContentAdapter owner;

    public final String text;
    public final int position;

    public ItemClickListener(DigestContentAdapter digestContentAdapter, int position, String str, int index) {
        caseIndex = index;
        owner = digestContentAdapter;
        this.position = position;
        text = str;
    }

    @Override
    public final void onClick (View v) {


        switch (caseIndex) {
            case 0:

                DigestContentAdapter.launchDetailActivity(owner, v.getContext(), position, 6, text);

                return;
            default:
                DigestContentAdapter.launchDetailActivity(owner, v.getContext(), position, 7, text);
        }

    }
}
