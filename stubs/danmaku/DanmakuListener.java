// Stands in for DanmakuFlameMaster's DrawHandler.Callback (not served by the registry): told when the
// comment view is prepared, when its timer moves, and when a comment is shown.
package danmaku;

import keyframes.Keyframe;
import timing.DanmakuTimer;

public interface DanmakuListener {
    void onPrepared();

    void onTimerUpdate(DanmakuTimer timer);

    void onDanmakuShown(Keyframe item);
}
