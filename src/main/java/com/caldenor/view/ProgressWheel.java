/*
 * Draws a circular progress ring with a centred, multi-line label. onSizeChanged derives the
 * stroke widths, padding, arc bounds and radius from the layout params and then configures all
 * five paints, so a size change is needed before most colour and size setters show up. onDraw
 * layers four shapes on those bounds: the rim ring, the inner gap ring, the progress arc and a
 * filled centre disc. The text lines are drawn last. setProgress stores the sweep and posts a
 * message to mProgressHandler. The constructor reads the styled attributes, clamps the delay and
 * enables drawing.
 */
package com.caldenor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.media.j_2;
import com.caldenor.library.R;

public class ProgressWheel extends View {
    public int mRimWidth = 20;
    public int mInnerCircleGap = 5;
    public int mTextSize = 20;

    public float mDensity = 1.0F;
    public int mPaddingTop = 0;
    public int mPaddingBottom = 0;
    public int mPaddingLeft = 0;
    public int mPaddingRight = 0;
    public int mBarColor = -1442840576;
    public int mCircleColor = 0;
    public int mInnerCircleColor = 0;
    public int mRimColor = -1;
    public int mTextColor = -16777216;

    public final Paint mBarPaint;
    public final Paint mCirclePaint;
    public final Paint mInnerCirclePaint;
    public final Paint mRimPaint;
    public final Paint mTextPaint;
    /**
     * Replaced on every onSizeChanged. Its left and top edges sit padding plus rim width plus
     * inner gap in from the view's edges.
     */
    public RectF mCircleBounds = new RectF();

    public int mSpinSpeed = 2;
    public int mBarLength = 60;
    public int mBarWidth = 20;
    public int mCircleRadius = 80;
    public int mDelayMillis = 0;

    public final j_2 mProgressHandler;
    /**
     * The sweep angle in degrees, measured clockwise from twelve o'clock, so 90 draws a quarter
     * and 360 draws the whole ring.
     */
    public int mProgress;
    /**
     * Holds one entry per line of text; an empty array means onDraw draws no text.
     */
    public String[] mSplitText = new String[0];
    public int mWidth;
    public int mHeight;

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A start angle of 360 is the same as 0, and a sweep of 360 closes the ring, so the whole
        // rim is stroked whatever the progress.
        canvas.drawArc(this.mCircleBounds, 360.0F, 360.0F, false, this.mRimPaint);
        // Rim width plus padding plus gap is the left edge of the bounds, so the centre used here
        // is the centre of mCircleBounds. The stroke is mInnerCircleGap wide, at a radius one rim
        // width beyond the disc.
        canvas.drawCircle(((float) this.mRimWidth + this.mCircleBounds.width() / 2.0F + (float) this.mPaddingLeft + (float) this.mInnerCircleGap), ((float) this.mRimWidth + this.mCircleBounds.height() / 2.0F + (float) this.mPaddingTop + (float) this.mInnerCircleGap), (float) (this.mCircleRadius + this.mRimWidth), this.mInnerCirclePaint);
        // Starting at -90 puts the start of the arc at the top, and the sweep grows clockwise by
        // mProgress degrees.
        canvas.drawArc(this.mCircleBounds, -90.0F, (float) this.mProgress, false, this.mBarPaint);
        canvas.drawCircle(((float) this.mRimWidth + this.mCircleBounds.width() / 2.0F + (float) this.mPaddingLeft + (float) this.mInnerCircleGap), ((float) this.mRimWidth + this.mCircleBounds.height() / 2.0F + (float) this.mPaddingTop + (float) this.mInnerCircleGap), (float) this.mCircleRadius, this.mCirclePaint);
        int i = 0;
        for (String text : this.mSplitText) {
            float textWidth = this.mTextPaint.measureText(text);
            // Centres each line horizontally, then shifts it right by three density units.
            float drawTestX = getWidth() / 2 - textWidth / 2.0F + 3.0F * this.mDensity;
            // Spreads the lines evenly around the vertical middle. For example, with three lines,
            // textSize 20 and height 200, the baselines are 80, 100 and 120, each plus five
            // density units. mTextSize/2 is integer division.
            canvas.drawText(text, drawTestX, (float) (getHeight() / 2 + i * this.mTextSize - this.mTextSize / 2 * (this.mSplitText.length - 1)) + 5.0F * this.mDensity, this.mTextPaint);
            i++;
        }

    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.mWidth = width;
        this.mHeight = height;
        // Sizes come from the layout params and not from the measured width, so those params need
        // an exact pixel width. For a width of 260, the bar and the rim are 20 wide and the gap is
        // 260/23 = 11.
        this.mBarWidth = this.getLayoutParams().width / 13;
        this.mRimWidth = this.mBarWidth;
        this.mInnerCircleGap = this.getLayoutParams().width / 23;
        // The ring is fitted into the largest centred square. verticalPadding holds the extra
        // width and is shared between left and right; horizontalPadding holds the extra height and
        // is shared between top and bottom. For example, a 300 by 200 view adds 50 on the left and
        // 50 on the right.
        int topOffset = Math.min(this.mWidth, this.mHeight);
        int verticalPadding = this.mWidth - topOffset;
        int horizontalPadding = this.mHeight - topOffset;
        // The super getters are used because this class's padding getters return the adjusted
        // values, and reading those would add the extra again on every resize.
        this.mPaddingTop = super.getPaddingTop() + horizontalPadding / 2;
        this.mPaddingBottom = super.getPaddingBottom() + horizontalPadding / 2;
        this.mPaddingLeft = super.getPaddingLeft() + verticalPadding / 2;
        this.mPaddingRight = super.getPaddingRight() + verticalPadding / 2;
        // For a 260 by 260 view with no padding, the bounds are (31, 31, 229, 229).
        this.mCircleBounds = new RectF((float) (this.mPaddingLeft + this.mRimWidth + this.mInnerCircleGap), (float) (this.mPaddingTop + this.mRimWidth + this.mInnerCircleGap), (float) (this.getLayoutParams().width - this.mPaddingRight - this.mRimWidth - this.mInnerCircleGap), (float) (this.getLayoutParams().height - this.mPaddingBottom - this.mRimWidth - this.mInnerCircleGap));
        // For the same 260-wide view, the radius is 130 - 0 - 20 - 11 = 99.
        this.mCircleRadius = this.getLayoutParams().width / 2 - this.mPaddingRight - this.mRimWidth - this.mInnerCircleGap;
        // The paints are only configured here, so except for setBarColor, the setters change
        // nothing on screen until the next size change.
        this.mBarPaint.setColor(this.mBarColor);
        this.mBarPaint.setAntiAlias(true);
        this.mBarPaint.setStyle(Paint.Style.STROKE);
        this.mBarPaint.setStrokeWidth((float) this.mBarWidth);
        this.mRimPaint.setColor(this.mRimColor);
        this.mRimPaint.setAntiAlias(true);
        this.mRimPaint.setStyle(Paint.Style.STROKE);
        this.mRimPaint.setStrokeWidth((float) this.mRimWidth);
        this.mCirclePaint.setColor(this.mCircleColor);
        this.mCirclePaint.setAntiAlias(true);
        this.mCirclePaint.setStyle(Paint.Style.FILL);
        this.mInnerCirclePaint.setColor(this.mInnerCircleColor);
        this.mInnerCirclePaint.setAntiAlias(true);
        this.mInnerCirclePaint.setStyle(Paint.Style.STROKE);
        this.mInnerCirclePaint.setStrokeWidth((float) this.mInnerCircleGap);
        this.mTextPaint.setColor(this.mTextColor);
        this.mTextPaint.setStyle(Paint.Style.FILL);
        this.mTextPaint.setAntiAlias(true);
        this.mTextPaint.setTextSize(this.mTextSize);
        super.invalidate();
    }

    @Override
    public final void refreshDrawableState() {
        // Requests a redraw before the drawable state is refreshed.
        super.invalidate();
        super.refreshDrawableState();
    }

    public int getBarColor() {
        return this.mBarColor;
    }

    public int getBarLength() {
        return this.mBarLength;
    }

    public int getBarWidth() {
        return this.mBarWidth;
    }

    public int getCircleColor() {
        return this.mCircleColor;
    }

    public int getCircleRadius() {
        return this.mCircleRadius;
    }

    public int getDelayMillis() {
        return this.mDelayMillis;
    }

    public float getDensity() {
        return this.mDensity;
    }

    /**
     * These overrides return the padding adjusted in onSizeChanged, not the padding stored by
     * View.
     */
    @Override
    public int getPaddingBottom() {
        return this.mPaddingBottom;
    }

    @Override
    public int getPaddingLeft() {
        return this.mPaddingLeft;
    }

    @Override
    public int getPaddingRight() {
        return this.mPaddingRight;
    }

    @Override
    public int getPaddingTop() {
        return this.mPaddingTop;
    }

    public int getRimColor() {
        return this.mRimColor;
    }

    public Shader getRimShader() {
        return this.mRimPaint.getShader();
    }

    public int getRimWidth() {
        return this.mRimWidth;
    }

    public int getSpinSpeed() {
        return this.mSpinSpeed;
    }

    public int getTextColor() {
        return this.mTextColor;
    }

    public int getTextSize() {
        return this.mTextSize;
    }

    public void setBarColor(int barColor) {
        this.mBarColor = barColor;
        // This setter updates the paint at once, so the new colour shows on the next draw without
        // a size change.
        this.mBarPaint.setColor(this.mBarColor);
    }

    public void setBarLength(int barLength) {
        this.mBarLength = barLength;
    }

    public void setBarWidth(int barWidth) {
        this.mBarWidth = barWidth;
    }

    public void setCircleColor(int circleColor) {
        this.mCircleColor = circleColor;
    }

    public void setCircleRadius(int circleRadius) {
        this.mCircleRadius = circleRadius;
    }

    public void setDelayMillis(int delayMillis) {

        this.mDelayMillis = delayMillis;
    }

    public void setDensity(float density) {
        this.mDensity = density;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.mPaddingBottom = paddingBottom;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.mPaddingLeft = paddingLeft;
    }

    public void setPaddingRight(int paddingRight) {
        this.mPaddingRight = paddingRight;
    }

    public void setPaddingTop(int paddingTop) {
        this.mPaddingTop = paddingTop;
    }

    public void setProgress(int i) {
        this.mProgress = i;
        // No invalidate is called here. Message 0 goes to mProgressHandler after the new value is
        // stored.
        this.mProgressHandler.sendEmptyMessage(0);
    }

    public void setRimColor(int rimColor) {
        this.mRimColor = rimColor;
    }

    public void setRimShader(Shader shader) {
        this.mRimPaint.setShader(shader);
    }

    public void setRimWidth(int rimWidth) {
        this.mRimWidth = rimWidth;
    }

    public void setSpinSpeed(int spinSpeed) {
        this.mSpinSpeed = spinSpeed;
    }

    public void setText(String text) {
        // A null text throws. String.split drops trailing empty strings, so "a\nb\n" gives two
        // lines and an empty string gives one empty line.
        this.mSplitText = text.split("\n");
    }

    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.mTextSize = textSize;
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mInnerCircleColor = 0;
        this.mRimColor = -1;
        this.mTextColor = -16777216;
        this.mBarPaint = new Paint();
        this.mCirclePaint = new Paint();
        this.mInnerCirclePaint = new Paint();
        this.mRimPaint = new Paint();
        this.mTextPaint = new Paint();
        this.mCircleBounds = new RectF();
        this.mSpinSpeed = 2;
        this.mDelayMillis = 0;
        // The handler is built with this view and 7, before the attributes are read.
        this.mProgressHandler = new j_2(this, 7);
        this.mProgress = 0;
        this.mSplitText = new String[0];
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
        // getDimension converts the attribute to pixels, and the int cast drops the fraction.
        this.mSpinSpeed = (int) a.getDimension(R.styleable.ProgressWheel_spinSpeed, (float) this.mSpinSpeed);
        this.mDelayMillis = a.getInteger(R.styleable.ProgressWheel_delayMillis, this.mDelayMillis);
        // A negative delay from XML is clamped to zero.
        if (this.mDelayMillis < 0) {
            this.mDelayMillis = 0;
        }

        this.mBarColor = a.getColor(R.styleable.ProgressWheel_barColor, this.mBarColor);
        this.mTextSize = (int) a.getDimension(R.styleable.ProgressWheel_textSize, (float) this.mTextSize);
        this.mTextColor = a.getColor(R.styleable.ProgressWheel_textColor, this.mTextColor);
        // The hasValue check means setText is called only when the attribute is present, so the
        // default empty line array is kept otherwise.
        if (a.hasValue(R.styleable.ProgressWheel_text)) {
            this.setText(a.getString(R.styleable.ProgressWheel_text));
        }

        this.mRimColor = a.getColor(R.styleable.ProgressWheel_rimColor, this.mRimColor);
        this.mCircleColor = a.getColor(R.styleable.ProgressWheel_circleColor, this.mCircleColor);
        this.mInnerCircleColor = a.getColor(R.styleable.ProgressWheel_circleColor, this.mInnerCircleColor);
        a.recycle();
        // Clears the will-not-draw flag so the framework calls onDraw.
        this.setWillNotDraw(false);
    }
}
