/*
 * One callback type whose behaviour is chosen by kind. Each case casts target and the argument to
 * the types that case expects, so a kind paired with the wrong target or argument fails with
 * ClassCastException. The cases start activities for a result, toggle a delete button,
 * resynchronise danmaku with the player, toggle playback or store subtitles.
 */
package app.worker;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.fontcache.FontCacheHelper;
import app.player.PlayerControlListener;
import app.log.DebugUtils;

import com.example.pubushow.CustomPlayerControlView;
import com.example.pubushow.subtitle.VRVideoSubtitleView;
import com.caldenor.prisaria.ContentStoreRecommendMoreListActivity;
import com.caldenor.prisaria.MyContentFolderActivity;
import com.caldenor.prisaria.TaskDispatcher;

import kotlin.Unit;

import danmaku.PlayerEvent;

import com.google.android.exoplayer2.text.Subtitle;

import kotlin.jvm.functions.Function1;

public final class ActionCallback implements Function1 {
    /**
     * Selects the switch branch in invoke; any value other than 0 to 4 falls to the subtitle
     * branch.
     */
    public final int kind;
    public final Object target;

    public ActionCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Uses request code 100, the same code ActionRouter uses for the activities it
                // starts for a result.
                Intent intent = (Intent) obj;
                ((FragmentActivity) this.target).startActivityForResult(intent, 100);
                return Unit.INSTANCE;
            case 1:
                Intent intent2 = (Intent) obj;
                intent2.putExtra("fromLocalRecommend", "1");
                ((ContentStoreRecommendMoreListActivity) this.target).startActivityForResult(intent2, 100);
                // Unlike the other branches, this one returns null rather than Unit.INSTANCE.
                return null;
            case 2:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                ((MyContentFolderActivity) this.target).deleteButton.setVisibility(booleanValue ? android.view.View.VISIBLE : android.view.View.GONE);
                return Unit.INSTANCE;
            case 3:
                PlayerEvent event = (PlayerEvent) obj;
                CustomPlayerControlView playerView = (CustomPlayerControlView) this.target;
                // Resync runs only when danmaku data and the danmaku view exist, the
                // FontCacheHelper flag is on and a player is attached: the danmaku view resumes if
                // the player is playing, seeks to the player's position, and a follow-up task is
                // posted one second later.
                if (playerView.getDanmakuInfos() != null && playerView.danmakuView != null) {
                    if (FontCacheHelper.enabled) {
                        if (playerView.player != null) {
                            playerView.getDanmakuInfos().size();
                            DebugUtils.log("testDanmaku");
                            if (playerView.isPlaying()) {
                                playerView.danmakuView.resume();
                            }
                            playerView.danmakuView.seekTo(playerView.player.getCurrentPosition());
                            playerView.postDelayed(new TaskDispatcher(25, this, event), 1000);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 4:
                // Only a true argument toggles playback; false is ignored.
                if (((Boolean) obj).booleanValue()) {
                    PlayerControlListener playerControlListener = (PlayerControlListener) this.target;
                    playerControlListener.getMView().togglePlayPause();
                    playerControlListener.getMView().unusedFlagFalse = true;
                }
                return Unit.INSTANCE;
            default:
                Subtitle cue = (Subtitle) obj;
                ((VRVideoSubtitleView) this.target).subtitles = cue;
                return Unit.INSTANCE;
        }
    }
}
