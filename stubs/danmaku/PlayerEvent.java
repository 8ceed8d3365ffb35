package danmaku;

/**
 * Stands in for DanmakuFlameMaster's DanmakuContext (not served): the comment display settings that
 * the player hands to the comment renderer with each batch. The stand-in DanmakuView draws with its
 * own fixed settings, so this holds none.
 */
public class PlayerEvent {
}
