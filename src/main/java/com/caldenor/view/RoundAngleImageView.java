/*
 * Rounds the four corners of an image view. draw paints the normal content into an offscreen ARGB
 * bitmap, erases each corner outside a quarter ellipse, then copies the bitmap to the real canvas.
 * Corner sizes are in pixels: the default of 20 is scaled by screen density only when no
 * attributes are given, and setRoundSize takes dp.
 */
package com.caldenor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundAngleImageView extends AppCompatImageView {
    /**
     * Stays 20 raw pixels when built from XML, since init scales it only without attributes.
     */
    public int cornerWidth = 20;
    public int cornerHeight = 20;
    public Paint cornerPaint;
    public Paint bitmapPaint;
    
    public RoundAngleImageView(Context context) {
        super(context);
        this.init(context, (AttributeSet) null);
    }
    
    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }
    
    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs);
    }
    
    /**
     * Without attributes, density 3 turns 20 into 60 pixels.
     */
    public final void init(Context context, AttributeSet attrs) {
        if (attrs == null) {
            float scale = context.getResources().getDisplayMetrics().density;
            this.cornerWidth = (int) (this.cornerWidth * scale);
            this.cornerHeight = (int) (this.cornerHeight * scale);
        }
        
        this.cornerPaint = new Paint();
        this.cornerPaint.setColor(Color.WHITE);
        this.cornerPaint.setAntiAlias(true);
        // DST_OUT clears the destination wherever this paint draws, so the corner paths erase
        // pixels; only the opaque white alpha matters.
        this.cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setXfermode(null);
    }
    
    @Override
    public final void draw(Canvas canvas) {
        // Bitmap.createBitmap rejects zero sizes, so nothing is drawn until the view has been laid
        // out.
        if (this.getWidth() != 0 && this.getHeight() != 0) {
            Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            super.draw(bitmapCanvas);
            // The path goes from (0, cornerHeight) to the origin and on to (cornerWidth, 0), then
            // arcs back. Closed, it covers only the area outside the curve; the other three
            // corners mirror this.
            Path topLeftPath = new Path();
            topLeftPath.moveTo(0.0F, (float) this.cornerHeight);
            topLeftPath.lineTo(0.0F, 0.0F);
            topLeftPath.lineTo((float) this.cornerWidth, 0.0F);
            topLeftPath.arcTo(new RectF(0.0F, 0.0F, (float) (this.cornerWidth * 2), (float) (this.cornerHeight * 2)), -90.0F, -90.0F);
            topLeftPath.close();
            bitmapCanvas.drawPath(topLeftPath, this.cornerPaint);
            Path bottomLeftPath = new Path();
            bottomLeftPath.moveTo(0.0F, (float) (this.getHeight() - this.cornerHeight));
            bottomLeftPath.lineTo(0.0F, (float) this.getHeight());
            bottomLeftPath.lineTo((float) this.cornerWidth, (float) this.getHeight());
            bottomLeftPath.arcTo(new RectF(0.0F, (float) (this.getHeight() - this.cornerHeight * 2), (float) (this.cornerWidth * 2), (float) this.getHeight()), 90.0F, 90.0F);
            bottomLeftPath.close();
            bitmapCanvas.drawPath(bottomLeftPath, this.cornerPaint);
            Path topRightPath = new Path();
            topRightPath.moveTo((float) this.getWidth(), (float) this.cornerHeight);
            topRightPath.lineTo((float) this.getWidth(), 0.0F);
            topRightPath.lineTo((float) (this.getWidth() - this.cornerWidth), 0.0F);
            topRightPath.arcTo(new RectF((float) (this.getWidth() - this.cornerWidth * 2), 0.0F, (float) this.getWidth(), (float) (this.cornerHeight * 2)), -90.0F, 90.0F);
            topRightPath.close();
            bitmapCanvas.drawPath(topRightPath, this.cornerPaint);
            Path bottomRightPath = new Path();
            bottomRightPath.moveTo((float) (this.getWidth() - this.cornerWidth), (float) this.getHeight());
            bottomRightPath.lineTo((float) this.getWidth(), (float) this.getHeight());
            bottomRightPath.lineTo((float) this.getWidth(), (float) (this.getHeight() - this.cornerHeight));
            bottomRightPath.arcTo(new RectF((float) (this.getWidth() - this.cornerWidth * 2), (float) (this.getHeight() - this.cornerHeight * 2), (float) this.getWidth(), (float) this.getHeight()), 0.0F, 90.0F);
            bottomRightPath.close();
            bitmapCanvas.drawPath(bottomRightPath, this.cornerPaint);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, this.bitmapPaint);
            // A new bitmap is allocated on each draw and released here once copied.
            bitmap.recycle();
        }
        
    }
    
    /**
     * Converts dp to pixels, for example 8dp at density 2.5 gives 20px, and redraws.
     */
    public void setRoundSize(int roundSize) {
        float scale = this.getContext().getResources().getDisplayMetrics().density;
        this.cornerWidth = (int) ((float) roundSize * scale);
        this.cornerHeight = (int) ((float) roundSize * scale);
        this.invalidate();
    }
}
