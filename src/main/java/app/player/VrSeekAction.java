/*
 * Serves as the follow-up of a VR quality switch in VideoShowSettingsLambda, returning to the time
 * captured before the switch. The position is fixed at construction. vrVideoView must be non-null
 * when invoke runs, or the check throws.
 */
package app.player;

import com.example.pubushow.CustomVrVideoView;
import com.example.pubushow.VideoShowView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Seeks the VR video view of the given VideoShowView to a stored position.
public final class VrSeekAction extends Lambda implements Function0 {
    public final VideoShowView videoView;
    public final long position;

    public VrSeekAction(VideoShowView videoView, long position) {
        super(0);
        this.videoView = videoView;
        this.position = position;
    }

    @Override public final Object invoke() {
        CustomVrVideoView customVrVideoView = videoView.vrVideoView;
        Intrinsics.checkNotNull(customVrVideoView);
        customVrVideoView.seekTo(position);
        return Unit.INSTANCE;
    }
}
