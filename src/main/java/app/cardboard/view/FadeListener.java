/*
 * Animation callbacks serve two uses, selected by listener. With 0, fadeView is a TransitionView;
 * when its animation ends it is hidden, removed from its parent, and its d runnable is run. With
 * any other value, fadeView is a ContentStoreRecommendFragment. After the animation it gets its
 * refresh and endless-scroll handlers, a fade-in of its list and a section reload. Start and
 * repeat callbacks do nothing beyond the null check on the non-zero path.
 */
package app.cardboard.view;

import android.view.ViewGroup;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import app.contentstore.callbacks.ContentStoreCallbacks;
import app.contentstore.callbacks.EndlessScrollListener;

import com.google.vr.cardboard.TransitionView;
import com.caldenor.prisaria.contentStore.fragment.ContentStoreRecommendFragment;

public final class FadeListener implements Animation.AnimationListener {
    public final int listener;
    public final Object fadeView;

    public void onAnimationStart(Animation arg0) {
        switch (this.listener) {
            case 0:
                return;
            default:
                // The Kotlin null check throws for a null animation only on the non-zero path;
                // kind 0 accepts null.
                Intrinsics.checkNotNullParameter(arg0, "arg0");
                return;
        }
    }

    public void onAnimationRepeat(Animation arg0) {
        switch (this.listener) {
            case 0:
                return;
            default:
                Intrinsics.checkNotNullParameter(arg0, "arg0");
                return;
        }
    }

    public FadeListener(Object obj, int i) {
        this.listener = i;
        this.fadeView = obj;
    }

    public void onAnimationEnd(Animation arg0) {
        switch (this.listener) {
            case 0:
                // The view must still have a parent when the animation ends, because getParent()
                // returns null otherwise and removeView would then throw.
                TransitionView transitionView = (TransitionView) this.fadeView;
                transitionView.setVisibility(View.GONE);
                ((ViewGroup) transitionView.getParent()).removeView(transitionView);
                // The callback runs after removal, so it sees the view already detached; a null d
                // is skipped.
                Runnable runnable = transitionView.d;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(arg0, "arg0");
                ContentStoreRecommendFragment contentStoreRecommendFragment = (ContentStoreRecommendFragment) this.fadeView;
                // The refresh and endless-scroll handlers are installed here, once the animation
                // has ended, rather than before it starts.
                contentStoreRecommendFragment.getSwipeRefresh().setOnRefreshListener(new ContentStoreCallbacks(contentStoreRecommendFragment, 3));
                contentStoreRecommendFragment.setScrollListener(new EndlessScrollListener(contentStoreRecommendFragment, contentStoreRecommendFragment.getRvRecommends().getLayoutManager(), 1));
                RecyclerView recyclerView = contentStoreRecommendFragment.getRvRecommends();
                EndlessScrollListener endlessScrollListener = contentStoreRecommendFragment.getScrollListener();
                // setScrollListener must have stored the listener just built; checkNotNull throws
                // if the getter returns null.
                Intrinsics.checkNotNull(endlessScrollListener);
                recyclerView.addOnScrollListener(endlessScrollListener);
                // Fades the list from fully transparent to opaque over 600 ms, played once, before
                // the sections are reloaded.
                Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(600);
                alphaAnimation.setRepeatCount(0);
                contentStoreRecommendFragment.getRvRecommends().startAnimation(alphaAnimation);
                contentStoreRecommendFragment.reloadSections();
                return;
        }
    }
}
