/*
 * Colour schemes for TooltipPopup's bubble; any style other than BLUE draws black.
 */
package app.tooltip;

public enum TooltipStyle {
    BLUE,
    BLACK
}
