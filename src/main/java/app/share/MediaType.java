/*
 * Two media kinds, IMAGE and VIDEO, with ordinals 0 and 1.
 */
package app.share;

public enum MediaType {
    IMAGE,
    VIDEO
}
