/*
 * Holds one table-of-contents entry; TocFragment parses pageNumber as an int.
 */
package app.marks;

public final class PageRef {
	public String pageNumber;
	public String title;
}
