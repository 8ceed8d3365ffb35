package kk;

/**
 * Stands in for DanmakuFlameMaster's IDanmakuView (not served), as com/caldenor/view/ModeGestureListener
 * names it: the comments now on screen and the click listener. The stand-in DanmakuView takes no
 * clicks, so nothing implements it.
 */
public interface t_2 {
    Object getOnDanmakuClickListener();

    lk.h_2 getCurrentVisibleDanmakus();
}
