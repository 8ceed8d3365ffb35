/*
 * Two aspect-ratio choices, HORIZONTAL and SQUARE, with ordinals 0 and 1.
 */
package app.share;

public enum AspectRatio {
    HORIZONTAL,
    SQUARE
}
