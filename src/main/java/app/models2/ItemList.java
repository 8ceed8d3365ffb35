/*
 * Serializable wrapper around an untyped mutable list that starts empty rather than null.
 */
package app.models2;

import java.io.Serializable;
import java.util.ArrayList;

public final class ItemList implements Serializable {
    private static final long serialVersionUID = 1L;
    public ArrayList items = new ArrayList<>();
}
