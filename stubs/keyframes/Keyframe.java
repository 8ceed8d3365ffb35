package keyframes;

import render.RenderOptions;

/**
 * Stands in for DanmakuFlameMaster's BaseDanmaku (not served), as ReaderUtils uses it: one comment
 * with its text, its lines, its measured size, its start time and how long it stays.
 */
public abstract class Keyframe {
    /** Comment kinds: 1 scrolls right to left, 4 bottom, 5 top, 6 scrolls left to right. */
    public int type;
    public long time;
    public CharSequence text;
    /** The text's lines, when it holds more than one. */
    public String[] chars;
    public float width;
    public float height;
    public final Span span = new Span();
    /** A comment kept in place (not merged with its neighbours). */
    public boolean locked;
    /** A comment pinned on screen regardless of time. */
    public boolean pinned;

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isPinned() {
        return pinned;
    }

    /**
     * The comment's rectangle {left, top, right, bottom} at the given time, or null when it is not on
     * screen then.
     */
    public abstract float[] sample(RenderOptions renderOptions, long time);

    /** How long a comment stays on screen, in milliseconds. */
    public static final class Span {
        public long duration;
    }
}
