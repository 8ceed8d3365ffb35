/*
 * A View that shows one bitmap and lets the user pinch-zoom and pan it. fitMatrix scales the
 * bitmap down to fit the view and centres it. supportMatrix holds the user's zoom and pan.
 * getImageViewMatrix joins the two into displayMatrix, and setImageMatrix copies the result into
 * drawMatrix, which onDraw paints with. A bitmap set before the view has a width is held in
 * pendingImageTask and applied in onLayout. Touches go to the scale detector first, and to the
 * gesture detector only while no pinch is in progress.
 */
package com.caldenor.quadero.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.caldenor.prisaria.BackgroundTaskRunner;
import com.caldenor.prisaria.TaskDispatcher;
import com.caldenor.epubreader.epubReaderMVP.ScaleListener;
import com.caldenor.view.ModeGestureListener;

import com.caldenor.view.ZoomAnimator;

import app.quadero.listener.OnImageTouchedListener;

public class ZoomableImageView extends View {
   public static final int defaultIndex = 0;
   public GestureDetector gestureDetector;
   public Bitmap bitmap;
   /**
    * Base transform that fits the bitmap to the view. fitBitmapToView rebuilds it, and onLayout
    * recomputes it whenever the view is laid out.
    */
   public final Matrix fitMatrix = new Matrix();


   /**
    * The user's zoom and pan, applied after fitMatrix. Its X scale is what getScale reports, so 1
    * means the plain fitted size.
    */
   public final Matrix supportMatrix = new Matrix();


   /**
    * Scratch matrix reused by every getImageViewMatrix call, so a returned reference changes on
    * the next call and should not be kept.
    */
   public final Matrix displayMatrix = new Matrix();


   /**
    * The only matrix onDraw paints with. It changes only through setImageMatrix.
    */
   public final Matrix drawMatrix = new Matrix();

   public final float[] matrixValues = new float[9];

   /**
    * Stays -1 until onLayout runs. getMaxScale and getMinScale divide by these sizes, so they need
    * a completed layout.
    */
   public int viewWidth = -1;
   public int viewHeight = -1;
   /**
    * Set when setImageBitmap is called before the view has a width. onLayout runs it once and then
    * clears it.
    */
   public TaskDispatcher pendingImageTask = null;
   public Paint paint;
   public BackgroundTaskRunner redrawTask = null;
   public ZoomAnimator touchListener = null;
   /** The glide ModeGestureListener posts after a fling; removed when the finger drags again. */
   public Runnable flingRunnable;
   public float maxScale;
   public ScaleGestureDetector scaleDetector;

   public ZoomableImageView(Context context) {
      super(context);
      this.init(context);
   }

   public ZoomableImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init(context);
   }

   /**
    * Maps the bitmap corners through the current matrix, then corrects each axis on its own. If
    * the bitmap is smaller than the view on an axis, it is centred. If it is larger, any gap at an
    * edge is closed. Example: view height 1000, mapped height 600 with the top at 100 gives
    * translateY = (1000-600)/2 - 100 = 100, so the top moves to 200. A taller bitmap with its top
    * at 50 gets -50.
    */
   public final void centerImage() {
      if (this.bitmap == null) {
         return;
      }
      Matrix currentMatrix = this.getImageViewMatrix();
      float[] topLeft = new float[]{0.0F, 0.0F};
      float[] bottomRight = new float[]{(float)this.bitmap.getWidth(), (float)this.bitmap.getHeight()};
      currentMatrix.mapPoints(topLeft);
      currentMatrix.mapPoints(bottomRight);
      float bitmapHeight = bottomRight[1] - topLeft[1];
      float bitmapWidth = bottomRight[0] - topLeft[0];
      float translateX = (float)0;
      float translateY = (float)0;
      if (bitmapHeight < (float)this.getHeight()) {
         translateY = (float)(this.getHeight() - bitmapHeight) / 2.0F - topLeft[1];
      } else {
         if (topLeft[1] > 0.0F) {
            translateY = -topLeft[1];
         } else if (bottomRight[1] < (float)this.getHeight()) {
            translateY = (float)this.getHeight() - bottomRight[1];
         }
      }
      if (bitmapWidth < (float)this.getWidth()) {
         translateX = (float)(this.getWidth() - bitmapWidth) / 2.0F - topLeft[0];
      } else {
         if (topLeft[0] > 0.0F) {
            translateX = -topLeft[0];
         } else if (bottomRight[0] < (float)this.getWidth()) {
            translateX = (float)this.getWidth() - bottomRight[0];
         }
      }
      // Post-translation is applied after the zoom, so the correction is in screen pixels.
      this.supportMatrix.postTranslate(translateX, translateY);
      this.setImageMatrix(this.getImageViewMatrix());
   }

   public final void init(Context context) {
      this.paint = new Paint();
      this.paint.setDither(true);
      this.paint.setFilterBitmap(true);
      this.paint.setAntiAlias(true);
      // Layer type 2 is LAYER_TYPE_HARDWARE, which onDraw checks for. setImageBitmap drops to the
      // software type (1) for bitmaps taller than 1800.
      this.redrawTask = new BackgroundTaskRunner(this, 21);
      this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener(3, this));
      this.gestureDetector = new GestureDetector(context, new ModeGestureListener(this, 1));
      this.setLayerType(2, null);
   }

   /**
    * The largest ratio of bitmap size to view size, times 16. Example: a 2000x3000 bitmap in a
    * 1000x1000 view gives max(2, 3) * 16 = 48.
    */
   public final float getMaxScale() {
      if (this.bitmap == null) {
         return 1.0F;
      } else {
         float widthFactor = (float)this.bitmap.getWidth() / (float)this.viewWidth;
         float heightFactor = (float)this.bitmap.getHeight() / (float)this.viewHeight;
         float maxFactor = Math.max(widthFactor, heightFactor);
         return maxFactor * 16.0F;
      }
   }

   /**
    * Only shrinks, because each ratio is capped at 1. It takes the smaller ratio and then centres.
    * Example: a 2000x1000 bitmap in a 1000x800 view gives ratios 0.5 and 0.8, so scale 0.5, size
    * 1000x500 and translation (0, 150).
    */
   public final void fitBitmapToView(Bitmap bfx, Matrix matrix) {
      float viewWidth = this.getWidth();
      float viewHeight = this.getHeight();
      matrix.reset();
      float scaleByWidth = Math.min(viewWidth / (float)bfx.getWidth(), 1.0F);
      float scaleByHeight = Math.min(viewHeight / (float)bfx.getHeight(), 1.0F);
      float theScale = scaleByWidth > scaleByHeight ? scaleByHeight : scaleByWidth;
      matrix.setScale(theScale, theScale);
      matrix.postTranslate((viewWidth - (float)bfx.getWidth() * theScale) / 2.0F, (viewHeight - (float)bfx.getHeight() * theScale) / 2.0F);
   }

   /**
    * The smaller view-to-bitmap ratio, but never below 1. setImageBitmap uses it as the starting
    * zoom. Example: a 500x500 bitmap in a 1000x800 view gives min(2, 1.6) = 1.6.
    */
   public final float getMinScale() {
      if (this.bitmap == null) {
         return 1.0F;
      }
      float widthFactor = (float)this.viewWidth / (float)this.bitmap.getWidth();
      float heightFactor = (float)this.viewHeight / (float)this.bitmap.getHeight();
      float minFactor = Math.min(widthFactor, heightFactor);
      return Math.max(minFactor, 1.0F);
   }

   /**
    * Clamps to maxScale, then turns the target into a factor relative to the current support
    * scale. Example: current 2, target 3 gives factor 1.5. It scales around the given point and
    * then recentres.
    */
   public final void zoomTo(float scale, float centerX, float centerY) {
      if (scale > this.maxScale) {
         scale = this.maxScale;
      }
      float factor = scale / this.getScale();
      this.supportMatrix.postScale(factor, factor, centerX, centerY);
      this.setImageMatrix(this.getImageViewMatrix());
      this.centerImage();
   }

   public void setOnImageTouchedListener(OnImageTouchedListener onImageTouchedListener) {
   }

   public Bitmap getImageBitmap() {
      return this.bitmap;
   }

   /**
    * Fit first, then the user's transform, so zoom and pan act in view coordinates.
    */
   public Matrix getImageViewMatrix() {
      this.displayMatrix.set(this.fitMatrix);
      this.displayMatrix.postConcat(this.supportMatrix);
      return this.displayMatrix;
   }

   /**
    * Index 0 of Matrix values is the X scale, and it is read from supportMatrix only.
    */
   public float getScale() {
      float value;
      if (this.bitmap != null) {
         this.supportMatrix.getValues(this.matrixValues);
         value = this.matrixValues[defaultIndex];
      } else {
         value = 1.0F;
      }
      return value;
   }

   @Override
   public final void onDraw(Canvas canvas) {
      // On a hardware layer the bitmap is drawn without the paint. Otherwise the filtered paint is
      // used at most once every 250 ms. Draws in between are unfiltered, and redrawTask is
      // reposted 250 ms later, with any earlier post removed, so only one stays pending.
      if (this.bitmap != null && !this.bitmap.isRecycled()) {
         if (this.getLayerType() == 2) {
            canvas.drawBitmap(this.bitmap, this.drawMatrix, null);
         } else if (System.currentTimeMillis() - this.lastDrawTime > 250.0D) {
            canvas.drawBitmap(this.bitmap, this.drawMatrix, this.paint);
            this.lastDrawTime = (double)System.currentTimeMillis();
         } else {
            canvas.drawBitmap(this.bitmap, this.drawMatrix, null);
            this.removeCallbacks(this.redrawTask);
            this.postDelayed(this.redrawTask, 250L);
         }

      }
   }

   /**
    * Wall-clock milliseconds of the last filtered draw, kept as a double.
    */
   public double lastDrawTime = 0.0D;

   /**
    * An identity matrix is treated as null, and Matrix.set(null) resets to identity. The copy and
    * the invalidate happen only when the matrix really changes, which avoids redundant redraws.
    */
   public void setImageMatrix(Matrix matrix) {
      if (matrix != null && matrix.isIdentity()) {
         matrix = null;
      }

      if ((matrix != null || !this.drawMatrix.isIdentity()) && (matrix == null || !this.drawMatrix.equals(matrix))) {
         this.drawMatrix.set(matrix);
         this.invalidate();
      }

   }

   @Override
   public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      // Stores the new size before running the deferred task. The field is cleared before run(),
      // so a re-entrant layout cannot run it twice. An existing bitmap is then refitted, while
      // supportMatrix keeps the user's zoom.
      super.onLayout(changed, left, top, right, bottom);
      this.viewWidth = right - left;
      this.viewHeight = bottom - top;
      TaskDispatcher dispatch = this.pendingImageTask;
      if (dispatch != null) {
         this.pendingImageTask = null;
         dispatch.run();
      }

      if (this.bitmap != null) {
         this.fitBitmapToView(this.bitmap, this.fitMatrix);
         this.setImageMatrix(this.getImageViewMatrix());
      }

   }

   /**
    * Taller bitmaps switch to a software layer before anything else. With no width yet the work is
    * deferred. Otherwise the fit is rebuilt (or reset for null), the user zoom is cleared,
    * maxScale is recomputed and the view zooms to the minimum scale around its centre.
    */
   public void setImageBitmap(Bitmap bm) {
      int width = this.getWidth();
      if (bm != null && bm.getHeight() > 1800) {
         this.setLayerType(1, null);
      }

      if (width <= 0) {
         this.pendingImageTask = new TaskDispatcher(12, this, bm);
      } else {
         Matrix origin = this.fitMatrix;
         if (bm != null) {
            this.fitBitmapToView(bm, origin);
            this.bitmap = bm;
         } else {
            origin.reset();
            this.bitmap = bm;
         }

         this.supportMatrix.reset();
         this.setImageMatrix(this.getImageViewMatrix());
         this.maxScale = this.getMaxScale();
         this.zoomTo(this.getMinScale(), (float)this.getWidth() / 2.0F, (float)this.getHeight() / 2.0F);
      }
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      if (this.bitmap != null) {
         this.scaleDetector.onTouchEvent(event);
         if (!this.scaleDetector.isInProgress()) {
            this.gestureDetector.onTouchEvent(event);
         }
      }

      return true;
   }
}
