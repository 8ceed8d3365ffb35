package app.epub.html;

/**
 * 屏幕方向
 */
public enum ScreenOrientation {
    /** 未知 */
    UNKNOW,
    /** 自动 */
    AUTO,
    /** 横向 */
    LANDSCAPE,
    /** 纵向 */
    PORTRAIT;
}
