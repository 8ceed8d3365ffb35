/*
 * Holds a string key, a name and a count, with no behaviour.
 */
package app.bookshop;

public final class ReferRecord {
    public String key;
    public String name;
    public int count;
}
