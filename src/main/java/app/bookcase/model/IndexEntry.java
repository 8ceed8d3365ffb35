/*
 * Serializable pair of a text label and an integer position.
 */
package app.bookcase.model;

import java.io.Serializable;

public final class IndexEntry implements Serializable {
    public String label;
    public int position;

}
