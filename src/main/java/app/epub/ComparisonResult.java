/*
 * Three-way outcome of a comparison: error, same or different.
 */
package app.epub;

public enum ComparisonResult {
    Error,
    Same,
    Different
}
