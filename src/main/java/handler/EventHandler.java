package handler;

import dispatch.DispatchContext;
import parse.Keyframe;
import player.PlayerEvent;

/** One entry of a handler table: offered a keyframe in turn, returns true when it handled it. */
public interface EventHandler {
    boolean handle(Keyframe keyframe, int i, DispatchContext context, boolean z, PlayerEvent event);
}
