/*
 * Wraps VideoShowFullPageView.showTabContent as a no-argument callback. On invoke it reads the
 * view's videoAllInfoContainer, requires that container to be non-null, and asks the full-page
 * view to show one tab index inside it. The mode given at construction picks the index, so one
 * class can serve several callbacks. The container must exist before any invoke runs, or the null
 * check throws.
 */
package app.player;

import android.widget.FrameLayout;

import com.example.pubushow.VideoShowFullPageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Shows a tab of the full-page info container; mode selects which tab.
public final class FullPageFrameLambda extends Lambda implements Function0 {
    /**
     * Set once in the constructor. Values 0 to 3 have their own branches, and every other value
     * falls to the default.
     */
    public final int mode;
    public final VideoShowFullPageView fullPageView;

    public FullPageFrameLambda(VideoShowFullPageView fullPageView, int mode) {
        super(0);
        this.mode = mode;
        this.fullPageView = fullPageView;
    }

            @Override
            public final Object invoke() {
        // Mode to tab: 0 and 2 both give tab 1, 1 gives tab 3, 3 gives tab 2, and any other mode,
        // such as 4 or -1, gives tab 3 as mode 1 does.
        switch (mode) {
            case 0:
            FrameLayout frameLayout2 = this.fullPageView.videoAllInfoContainer;
            Intrinsics.checkNotNull(frameLayout2);
            this.fullPageView.showTabContent(1, frameLayout2);
            return Unit.INSTANCE;

            case 1:
            FrameLayout frameLayout3 = this.fullPageView.videoAllInfoContainer;
            Intrinsics.checkNotNull(frameLayout3);
            this.fullPageView.showTabContent(3, frameLayout3);
            return Unit.INSTANCE;

            case 2:
            FrameLayout frameLayout4 = this.fullPageView.videoAllInfoContainer;
            Intrinsics.checkNotNull(frameLayout4);
            this.fullPageView.showTabContent(1, frameLayout4);
            return Unit.INSTANCE;

            case 3:
            FrameLayout frameLayout5 = this.fullPageView.videoAllInfoContainer;
            Intrinsics.checkNotNull(frameLayout5);
            this.fullPageView.showTabContent(2, frameLayout5);
            return Unit.INSTANCE;

            default:
            FrameLayout frameLayout6 = this.fullPageView.videoAllInfoContainer;
            Intrinsics.checkNotNull(frameLayout6);
            this.fullPageView.showTabContent(3, frameLayout6);
            return Unit.INSTANCE;

        }
    }
}
