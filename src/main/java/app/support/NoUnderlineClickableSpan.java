/*
 * A base for clickable text spans that are drawn without an underline; subclasses supply only
 * onClick.
 */
package app.support;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class NoUnderlineClickableSpan extends ClickableSpan
{
    @Override
    public final void updateDrawState(TextPaint paint)
    {
        // ClickableSpan's own drawing is not called, so the paint also keeps its current color
        // instead of taking the link color.
        paint.setUnderlineText(false);
    }
}
