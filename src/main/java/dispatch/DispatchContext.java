package dispatch;

/** What a keyframe dispatch hands each handler along with the keyframe. */
public final class DispatchContext {
}
