package bookdetail.ui;

/** What the book detail screen does on its own when it opens: nothing, open the book, or open the preview. */
public enum ButtonAction {
    NONE,
    READ,
    PREVIEW
}
