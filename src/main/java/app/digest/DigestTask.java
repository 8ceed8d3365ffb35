/*
 * Runs one of four UI updates for a digest article fragment, chosen by caseIndex. These are
 * showing the progress bar, showing the offline view with a reload listener, showing an
 * unauthorized alert that closes the screen, or setting up the favorite button. The holder's
 * fields are cast to the DigestContentFragment, a Context and a String, and one int field is
 * compared with the pager page. Every case touches views, so run belongs on the main thread.
 */
package app.digest;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.caldenor.prisaria.DigestContentActivity;
import com.caldenor.prisaria.ImageViewUpdateRunnable;
import com.caldenor.library.R;
import com.caldenor.network.Result;
import com.caldenor.network.beans.DigestArticleBean;

import account.ui.DigestManager;
import app.actions.ActionLambda;
import app.support.DialogHelper;

public final class DigestTask implements Runnable {

    /**
     * 0 shows loading, 1 shows the offline view, 2 shows the unauthorized alert, and any other
     * value sets up the favorite icon.
     */
    public final int caseIndex;

    public final androidx.recyclerview.widget.f_2 owner;

    public DigestTask(androidx.recyclerview.widget.f_2 holder, int index) {
        this.caseIndex = index;
        owner = holder;
    }

    @Override
    public final void run () {
        switch (caseIndex) {
            // Case 0 hides the unconnected view and shows the progress bar.
            case 0:

                ((DigestContentFragment)owner.e).unconnectView.setVisibility(false ? android.view.View.VISIBLE : android.view.View.GONE);
                ((DigestContentFragment)owner.e).progressBar.setVisibility(View.VISIBLE);

                return;

            // Case 1 swaps the progress bar for the unconnected view. It installs a
            // BackgroundClickListener built from the same fragment, Context, String and int held
            // by this holder.
            case 1:

                ((DigestContentFragment)owner.e).unconnectView.setVisibility(true ? android.view.View.VISIBLE : android.view.View.GONE);
                ((DigestContentFragment)owner.e).unconnectView.updateUnConnectMessage();

                ((DigestContentFragment)owner.e).progressBar.setVisibility(View.GONE);
                ((DigestContentFragment)owner.e).unconnectView.setReloadListener(new BackgroundClickListener((DigestContentFragment) owner.e, (Context) owner.d, (String) owner.c, owner.b));

                return;

            case 2:

                DigestContentFragment fragment = (DigestContentFragment) owner.e;
                Context context = (Context) owner.d;

                // The alert offers a single OK button, and pressing it runs FinishClickListener
                // job 0, which finishes the host activity.
                DialogHelper.getInstance().showAlert(context,
                        context.getResources().getString(R.string.UnableToRead),
                        context.getResources().getString(R.string.Unauthorized),
                        context.getResources().getString(com.caldenor.prisaria.R.string.OK), null, new FinishClickListener(fragment, 0), null,
                        false);

                return;

            default:

                // The default case acts only when the fragment has a DigestContentActivity,
                // subscribeResult is set and the String is non-null.
                if (((DigestContentFragment)owner.e).getActivity() != null) {

                    DigestContentActivity digestContentActivity = (DigestContentActivity) ((DigestContentFragment)owner.e).getActivity();

                    if (digestContentActivity != null) {

                        digestContentActivity.getIvFavorite();

                        Result result = ((DigestContentFragment)owner.e).subscribeResult;

                        if (result != null) {

                            if ((String) owner.c != null) {

                                ImageView ivCover = digestContentActivity.getIvFavorite();

                                int currentPage = digestContentActivity.getMPager().getCurrentItem();

                                // The icon changes only when the holder's int equals the pager's
                                // current item and the result carries a bean. An article not yet
                                // collected loads its image through DigestManager with an
                                // ActionLambda; a collected one gets ImageViewUpdateRunnable job
                                // 0.
                                if (owner.b == currentPage && result.getResultBean()!= null) {

                                    if (! ((DigestArticleBean) result.getResultBean()).isCollect()) {

                                        (new DigestManager()).loadCoverImage(ivCover, digestContentActivity, (String) owner.c, new ActionLambda(result, ivCover, digestContentActivity, 1));

                                    } else {

                                        digestContentActivity.runOnUiThread(new ImageViewUpdateRunnable(ivCover, 0));
                                    }
                                }

                                // The favorite click listener is attached even when the page does
                                // not match, as long as the result and the String are present.
                                digestContentActivity.getRlFavorite().setOnClickListener(digestContentActivity.collectClickListener);
                            }
                        }

                    }
                }
        }
    }
}
