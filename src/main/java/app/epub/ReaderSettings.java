/*
 * Serializable reader settings with an empty options map, empty theme and font size 3.
 */
package app.epub;

import java.io.Serializable;
import java.util.HashMap;

public final class ReaderSettings implements Serializable {
    public int fontSize;
    public final HashMap options;
    public String theme;

    public ReaderSettings() {
        this.options = new HashMap();
        this.theme = "";
        this.fontSize = 3;
    }
}
