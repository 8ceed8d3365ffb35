/*
 * Serializable holder for a width-by-height grid of float values, with a label and scales.
 */
package app.book;

import java.io.Serializable;

public final class InkSnapshot implements Serializable {
    private static final long serialVersionUID = -6313387867776278248L;
    public int width;
    public int height;
    public float[] values;
    public String label;
    public float scales[];
}
