/*
 * Holds a clickable span with its text and an integer position.
 */
package app.support;

import android.text.style.ClickableSpan;

public final class LinkSpan {


    public ClickableSpan clickSpan;
    public String      text;
    public int          position;
}
