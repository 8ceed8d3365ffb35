package app.epub.html;

/**
 * UNKNOW is the first constant, so its ordinal is 0.
 */
public enum OrientationLock {
    /** 未知 */
    UNKNOW,
    /** 无 */
    NONE,
    /** 横向 */
    LANDSCAPE,
    /** 纵向 */
    PORTRAIT,
    /** 横向和纵向 */
    BOTH,
    /** 自动 */
    AUTO;
}
