/*
 * Map keys for a page's slot: centre, left or right.
 */
package app.epub;

public enum PageSide {
    OPF_CENTER,
    OPF_LEFT,
    OPF_RIGHT;
}
