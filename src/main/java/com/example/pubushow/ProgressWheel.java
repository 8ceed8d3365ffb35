/*
 * Draws a circular progress indicator made of a stroked rim ring, an outer stroked circle, an arc
 * swept clockwise from the top by `progress` degrees, a filled centre disc and centred multi-line
 * text. The constructor reads colours, text size, text and timing values from the ProgressWheel
 * styleable attributes. All sizes and all Paint setup come from onSizeChanged, which works from
 * the layout-params width, so the view needs an exact layout width before it draws correctly.
 * onDraw then uses arcBounds, the derived widths and the paints that onSizeChanged left behind.
 * None of the setters calls invalidate, and onSizeChanged overwrites the width, radius and padding
 * fields that some setters store.
 */
package com.example.pubushow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.media.j_2;

public class ProgressWheel extends View
{
    /**
     * Last size passed to onSizeChanged; both are 0 until the first layout.
     */
    public int viewHeight;
    public int viewWidth;
    public int spinSpeed;
    public int delayMillis;
    public int barColor;
    public int textSize;
    public int textColor;
    public int rimColor;
    public int circleColor;
    public int innerCircleColor;
    /**
     * The padding fields hold the View's own padding plus half of the extra length on the longer
     * side, so the wheel stays a centred square; onSizeChanged rewrites all four.
     */
    public int paddingTop;
    public int paddingBottom;
    public int paddingLeft;
    public int paddingRight;
    /**
     * Radius of the filled centre disc; the outer stroked circle is drawn with circleRadius +
     * rimWidth.
     */
    public int circleRadius;
    public int barLength;
    public int barWidth;
    public int rimWidth;
    /**
     * Stroke width of the outer circle; it is also part of the inset between the padding and
     * arcBounds.
     */
    public int innerStrokeWidth;
    /**
     * Scales only the small text offsets in onDraw; it stays 1.0 unless setDensity is called.
     */
    public float density;
    public final j_2 handler;
    public final Paint progressPaint;
    public final Paint innerCirclePaint;
    public final Paint rimPaint;
    public final Paint textPaint;
    public final Paint centerPaint;
    /**
     * Sweep of the progress arc in degrees, clockwise from the top; for example 90 draws a quarter
     * ring from 12 to 3 o'clock, and 360 draws a full ring.
     */
    public int progress;
    /**
     * Oval used for both arcs; it is an empty rectangle until onSizeChanged replaces it.
     */
    public RectF arcBounds;
    /**
     * Lines produced by setText; the array is empty by default, so no text is drawn.
     */
    public String[] textLines;
    
    public int getBarColor() {
        return this.barColor;
    }
    
    public int getBarLength() {
        return this.barLength;
    }
    
    public int getBarWidth() {
        return this.barWidth;
    }
    
    public int getCircleColor() {
        return this.circleColor;
    }
    
    public int getCircleRadius() {
        return this.circleRadius;
    }
    
    public int getDelayMillis() {
        return this.delayMillis;
    }
    
    public float getDensity() {
        return this.density;
    }
    
    /**
     * These padding getters return the class's own fields, not the XML padding. onSizeChanged
     * recomputes these fields from the View's own padding plus the centring offset of the new size.
     */
    @Override
    public int getPaddingBottom() {
        return this.paddingBottom;
    }
    
    @Override
    public int getPaddingLeft() {
        return this.paddingLeft;
    }
    
    @Override
    public int getPaddingRight() {
        return this.paddingRight;
    }
    
    @Override
    public int getPaddingTop() {
        return this.paddingTop;
    }
    
    public int getRimColor() {
        return this.rimColor;
    }
    
    public Shader getRimShader() {
        return this.rimPaint.getShader();
    }
    
    public int getRimWidth() {
        return this.rimWidth;
    }
    
    public int getSpinSpeed() {
        return this.spinSpeed;
    }
    
    public int getTextColor() {
        return this.textColor;
    }
    
    public int getTextSize() {
        return this.textSize;
    }
    
    public ProgressWheel(final Context context, final AttributeSet set) {
        super(context, set);
        this.viewHeight = 0;
        this.viewWidth = 0;
        this.circleRadius = 80;
        this.barLength = 60;
        this.barWidth = 20;
        this.rimWidth = 20;
        this.innerStrokeWidth = 5;
        this.textSize = 20;
        this.density = 1.0f;
        this.paddingTop = 0;
        this.paddingBottom = 0;
        this.paddingLeft = 0;
        this.paddingRight = 0;
        this.barColor = -1442840576;
        this.circleColor = 0;
        this.innerCircleColor = 0;
        this.rimColor = -1;
        this.textColor = -16777216;
        this.progressPaint = new Paint();
        this.centerPaint = new Paint();
        this.innerCirclePaint = new Paint();
        this.rimPaint = new Paint();
        this.textPaint = new Paint();
        this.arcBounds = new RectF();
        this.spinSpeed = 2;
        this.delayMillis = 0;
        // The handler is built with this view and 10; setProgress sends it message 0.
        this.handler = new j_2(this, 10);
        this.progress = 0;
        this.textLines = new String[0];
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, R.styleable.ProgressWheel);
        // Read as a dimension, so a dp value is converted to pixels and then truncated to int.
        this.spinSpeed = (int)obtainStyledAttributes.getDimension(R.styleable.ProgressWheel_spinSpeed, (float)this.spinSpeed);
        this.delayMillis = obtainStyledAttributes.getInteger(R.styleable.ProgressWheel_delayMillis, this.delayMillis);
        // A negative delay from XML is clamped to 0.
        if (this.delayMillis < 0) {
            this.delayMillis = 0;
        }
        this.barColor = obtainStyledAttributes.getColor(R.styleable.ProgressWheel_barColor, this.barColor);
        this.textSize = (int)obtainStyledAttributes.getDimension(R.styleable.ProgressWheel_textSize, (float)this.textSize);
        this.textColor = obtainStyledAttributes.getColor(R.styleable.ProgressWheel_textColor, this.textColor);
        // setText runs only when the attribute is present, so textLines otherwise stays empty and
        // a null string never reaches split.
        if (obtainStyledAttributes.hasValue(R.styleable.ProgressWheel_text)) {
            this.setText(obtainStyledAttributes.getString(R.styleable.ProgressWheel_text));
        }
        this.rimColor = obtainStyledAttributes.getColor(R.styleable.ProgressWheel_rimColor, this.rimColor);
        this.circleColor = obtainStyledAttributes.getColor(R.styleable.ProgressWheel_circleColor, this.circleColor);
        // innerCircleColor reads the same circleColor attribute, so an XML circleColor sets both
        // the centre fill and the outer circle.
        this.innerCircleColor = obtainStyledAttributes.getColor(R.styleable.ProgressWheel_circleColor, this.innerCircleColor);
        // The TypedArray is recycled once, after the last read.
        obtainStyledAttributes.recycle();
        // Clears the will-not-draw flag so onDraw is called for this view.
        this.setWillNotDraw(false);
    }
    
    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // A full 360-degree sweep gives a complete rim ring; it is drawn first so the later shapes
        // paint over it.
        canvas.drawArc(this.arcBounds, 360.0f, 360.0f, false, this.rimPaint);
        // The centre is arcBounds' left or top plus half its size, because left = paddingLeft +
        // rimWidth + innerStrokeWidth; for a 260x300 layout with no XML padding this gives (130,
        // 150) and a radius of 99 + 20 = 119.
        canvas.drawCircle(this.arcBounds.width() / 2.0f + this.rimWidth + this.paddingLeft + this.innerStrokeWidth, this.arcBounds.height() / 2.0f + this.rimWidth + this.paddingTop + this.innerStrokeWidth, this.circleRadius + this.rimWidth, this.innerCirclePaint);
        // Starts at -90 degrees, the top, and sweeps clockwise by progress.
        canvas.drawArc(this.arcBounds, -90.0f, (float)this.progress, false, this.progressPaint);
        // With equal left and right padding, circleRadius equals half the arcBounds width, so this
        // fill, drawn after the arcs, covers the inner half of their strokes; a radius-99 disc
        // over a 20-wide stroke leaves only the band from 99 to 109 visible.
        canvas.drawCircle(this.arcBounds.width() / 2.0f + this.rimWidth + this.paddingLeft + this.innerStrokeWidth, this.arcBounds.height() / 2.0f + this.rimWidth + this.paddingTop + this.innerStrokeWidth, (float)this.circleRadius, this.centerPaint);
        int n = 0;
        for (final String s : this.textLines) {
            // Each line is centred by subtracting half its measured width from the view's middle,
            // and baselines are spaced textSize apart around the vertical middle; for height 300,
            // textSize 20 and three lines, 150 - 20 + n * 20 gives 130, 150 and 170, each plus 5 *
            // density. textSize / 2 is integer division.
            canvas.drawText(s, this.getWidth() / 2 - this.textPaint.measureText(s) / 2.0f + 3.0f * this.density, this.getHeight() / 2 + n * this.textSize - this.textSize / 2 * (this.textLines.length - 1) + 5.0f * this.density, this.textPaint);
            ++n;
        }
    }
    
    @Override
    public final void onSizeChanged(final int viewWidth, final int viewHeight, final int n, final int n2) {
        super.onSizeChanged(viewWidth, viewHeight, n, n2);
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        // Widths come from the layout-params width, not the new view width; MATCH_PARENT (-1) or
        // WRAP_CONTENT (-2) divide to 0. A width of 260 gives rim and bar widths of 20 and an
        // inner stroke of 11.
        this.rimWidth = this.getLayoutParams().width / 13;
        this.barWidth = this.getLayoutParams().width / 13;
        this.innerStrokeWidth = this.getLayoutParams().width / 23;
        // The wheel is a square on the shorter side, and the extra length on the longer side is
        // split in two; for 260x300, n3 = 0 and n4 = 40, so 20 goes to the top and 20 to the
        // bottom.
        final int min = Math.min(this.viewWidth, this.viewHeight);
        final int n3 = this.viewWidth - min;
        final int n4 = this.viewHeight - min;
        // The super getters are needed here because this class's own getPadding methods return
        // these fields, and reading those would add the centring offset again on every size
        // change.
        this.paddingTop = super.getPaddingTop() + n4 / 2;
        this.paddingBottom = super.getPaddingBottom() + n4 / 2;
        this.paddingLeft = super.getPaddingLeft() + n3 / 2;
        this.paddingRight = super.getPaddingRight() + n3 / 2;
        final int paddingLeft = this.paddingLeft;
        final int rimWidth = this.rimWidth;
        final int innerStrokeWidth = this.innerStrokeWidth;
        final int paddingTop = this.paddingTop;
        final int rimWidth2 = this.rimWidth;
        final int innerStrokeWidth2 = this.innerStrokeWidth;
        // The oval is inset from each edge by padding, rim and inner stroke; for 260x300 with no
        // XML padding it is (31, 51, 229, 249), a 198-pixel square. Right and bottom use the
        // layout-params width and height.
        this.arcBounds = new RectF((float)(paddingLeft + rimWidth + innerStrokeWidth), (float)(paddingTop + rimWidth2 + innerStrokeWidth2), this.getLayoutParams().width - this.paddingRight - rimWidth - innerStrokeWidth, this.getLayoutParams().height - this.paddingBottom - rimWidth2 - innerStrokeWidth2);
        // For a width of 260: 130 - 0 - 20 - 11 = 99, half the oval's width.
        this.circleRadius = this.getLayoutParams().width / 2 - this.paddingRight - this.rimWidth - this.innerStrokeWidth;
        // Paints are set up here; outside this method only setBarColor and setRimShader change a
        // paint, so colour, text colour and text size setters reach the drawing only at the next
        // size change.
        this.progressPaint.setColor(this.barColor);
        this.progressPaint.setAntiAlias(true);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeWidth((float)this.barWidth);
        this.rimPaint.setColor(this.rimColor);
        this.rimPaint.setAntiAlias(true);
        this.rimPaint.setStyle(Paint.Style.STROKE);
        this.rimPaint.setStrokeWidth((float)this.rimWidth);
        this.centerPaint.setColor(this.circleColor);
        this.centerPaint.setAntiAlias(true);
        this.centerPaint.setStyle(Paint.Style.FILL);
        this.innerCirclePaint.setColor(this.innerCircleColor);
        this.innerCirclePaint.setAntiAlias(true);
        this.innerCirclePaint.setStyle(Paint.Style.STROKE);
        this.innerCirclePaint.setStrokeWidth((float)this.innerStrokeWidth);
        this.textPaint.setColor(this.textColor);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize((float)this.textSize);
        this.invalidate();
    }
    
    /**
     * Invalidates before passing on, so each drawable-state refresh also schedules a redraw.
     */
    @Override
    public final void refreshDrawableState() {
        this.invalidate();
        super.refreshDrawableState();
    }
    
    public void setBarColor(final int barColor) {
        this.barColor = barColor;
        // Updates progressPaint at once, while the other colour setters only store the field;
        // onSizeChanged sets the paint again from barColor.
        this.progressPaint.setColor(barColor);
    }
    
    public void setBarLength(final int barLength) {
        this.barLength = barLength;
    }
    
    public void setBarWidth(final int barWidth) {
        this.barWidth = barWidth;
    }
    
    public void setCircleColor(final int circleColor) {
        this.circleColor = circleColor;
    }
    
    /**
     * onDraw reads this value directly, but onSizeChanged overwrites it; the same holds for the
     * width and padding setters.
     */
    public void setCircleRadius(final int circleRadius) {
        this.circleRadius = circleRadius;
    }
    
    public void setDelayMillis(final int delayMillis) {
        this.delayMillis = delayMillis;
    }
    
    public void setDensity(final float density) {
        this.density = density;
    }
    
    public void setPaddingBottom(final int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }
    
    public void setPaddingLeft(final int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }
    
    public void setPaddingRight(final int paddingRight) {
        this.paddingRight = paddingRight;
    }
    
    public void setPaddingTop(final int paddingTop) {
        this.paddingTop = paddingTop;
    }
    
    public void setProgress(final int progress) {
        this.progress = progress;
        // Stores the new sweep and sends an empty message with what = 0 to the handler, without
        // calling invalidate itself.
        this.handler.sendEmptyMessage(0);
    }
    
    public void setRimColor(final int rimColor) {
        this.rimColor = rimColor;
    }
    
    /**
     * This changes rimPaint at once, and onSizeChanged never resets the shader, so it stays in
     * place across size changes.
     */
    public void setRimShader(final Shader shader) {
        this.rimPaint.setShader(shader);
    }
    
    public void setRimWidth(final int rimWidth) {
        this.rimWidth = rimWidth;
    }
    
    public void setSpinSpeed(final int spinSpeed) {
        this.spinSpeed = spinSpeed;
    }
    
    public void setText(final String s) {
        // String.split drops trailing empty strings, so a final newline adds no blank line; a null
        // argument throws NullPointerException.
        this.textLines = s.split("\n");
    }
    
    public void setTextColor(final int textColor) {
        this.textColor = textColor;
    }
    
    public void setTextSize(final int textSize) {
        // onDraw uses the new value for line spacing at once, but textPaint keeps its old text
        // size until onSizeChanged.
        this.textSize = textSize;
    }
}
