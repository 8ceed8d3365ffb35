package render;

import android.graphics.Canvas;
import android.graphics.Paint;

import keyframes.Keyframe;

/**
 * Stands in for DanmakuFlameMaster's displayer (not served), as ReaderUtils names it: the screen
 * density, the view's size, the largest tile a comment's cache may be, and the drawing of one
 * comment's text into a canvas.
 */
public class RenderOptions {
    public int density;
    public boolean tilingEnabled;
    public int viewWidth;
    public int viewHeight;
    public int maxTileWidth;
    public int maxTileHeight;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Draws the comment's text, line by line, with its top left corner at (dx, dy). */
    public void drawKeyframe(Keyframe keyframe, Canvas canvas, float dx, float dy, boolean fromWorker) {
        if (canvas == null || keyframe.text == null) {
            return;
        }
        String[] lines = keyframe.chars != null ? keyframe.chars : new String[] {keyframe.text.toString()};
        float lineHeight = paint.getFontSpacing();
        float baseline = dy - paint.ascent();
        for (String line : lines) {
            canvas.drawText(line, dx, baseline, paint);
            baseline += lineHeight;
        }
    }
}
