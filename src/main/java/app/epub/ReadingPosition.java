/*
 * Serializable page, offset and scale triple. All three start at zero.
 */
package app.epub;

import java.io.Serializable;

public final class ReadingPosition implements Serializable {
    public int page = 0;
    public int offset = 0;
    public float scale = 0.0f;
}
