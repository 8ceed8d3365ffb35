package app.epub.html;

/**
 * 电子书布局
 */
public enum BookLayout {
    /** 未知 */
    UNKNOW,
    /** 流式文本 */
    REFLOWABLE,
    /** 固定页面 */
    PREPAGINATED;
}
