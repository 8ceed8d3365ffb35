/*
 * One grid cell: a 0-based page index and its thumbnail image path.
 */
package app.reader2;

public final class ThumbItem {
  public int pageIndex;
  public String path;
}
