/*
 * Three webview height choices, full, tall and compact, in that order.
 */
package app.share;

public enum WebviewHeightRatio {
    WebviewHeightRatioFull,
    WebviewHeightRatioTall,
    WebviewHeightRatioCompact
}
