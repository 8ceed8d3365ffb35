package app.player;

import kotlin.jvm.functions.Function2;

/**
 * Told, when the picture-in-picture player closes, its PipStatus and the media position, to open
 * the related video in that mode.
 */
public interface VideoModeListener extends Function2 {
}
