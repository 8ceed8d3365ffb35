package ch;

/**
 * Kind of a hand-written stroke: free ink, a straight line, or the eraser.
 */
public enum InkType {
    INK,
    LINE,
    ERASER
}
