/*
 * Five touch states; EpubImageView's double-tap zoom runs only in NONE.
 */
package com.caldenor.view;

public enum TouchMode {
    NONE,
    DRAG,
    ZOOM,
    FLING,
    ANIMATE_ZOOM
}
