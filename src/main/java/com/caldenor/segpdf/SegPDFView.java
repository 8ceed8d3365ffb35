/*
 * Draws a light-grey canvas for one or two document pages and holds the state that an ink stroke
 * controller and the split-page models need. setSegPDF or setDoublePDF must run first: they set
 * viewMode (1 or 2), the split models, the page numbers and spiltNo, which the getters and
 * handleTouchEvent then read. Ink type, colour and width live in static fields shared by every
 * instance. lastInkType, lastColor and lastWidth remember the last non-eraser choice so that
 * setLastInk can restore it. handleTouchEvent passes drawing gestures to pdfController while paint
 * focus is on, then works out crop fractions from the split models and tracks down and move state
 * for the check made on release.
 */
package com.caldenor.segpdf;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ch.InkType;

import app.marks.DocumentInfo;

import java.util.ArrayList;

import pdfview.PdfPosition;
import pdfview.PdfViewListener;

import app.log.DebugUtils;

import app.book.InkStroke;

public class SegPDFView extends View implements PdfViewListener
{
    /**
     * -1 means no page; getPage and getPages both test for it.
     */
    public int firstPage = -1;
    public int secondPage = -1;
    public int cropTop = 0;
    public int cropLeft = 0;
    public String pdfPath;
    public String pdfName;
    public ArrayList pageList;
    public DocumentInfo firstSpiltModel;
    public DocumentInfo secondSpiltModel;
    public boolean paintFocused;
    public boolean touchMoved;
    public boolean touchDown;
    public InkType lastInkType;
    public int lastWidth;
    public int lastColor;
    public boolean zoomEnabled;
    /**
     * Split division count; handleTouchEvent branches on the values 1 to 4.
     */
    public int spiltNo;
    /**
     * 1 after setSegPDF and 2 after setDoublePDF; getViewsSpiltModel adds the second model only
     * for 2, and a release with neither flag set marks fromTouchPan only for 1.
     */
    public int viewMode;
    public InkStroke pdfController;
    /**
     * These three are static, so a change from any instance applies to all. The constructor's call
     * to setLastInk replaces these defaults with INK, red and width 5 each time a view is created.
     */
    public static InkType inkType = InkType.INK;
    public static int inkColor = Color.parseColor("#FEFF91");
    public static int inkWidth = 0;
    public View loadingView;

    @Override
    public final void OnPDFInvalidate(boolean byUiThread, String page) {
        // callback in a worker thread (e.g. rendering), re-post to ui thread
        if (byUiThread) {
            postInvalidate();
        }
        // ui thread can just call View.invalidate()
        else {
            invalidate();
        }
    }

    @Override
    public final void OnPDFPageScrolling(int activePage, int scrollX, int scrollY, int shadowValue)
    {

    }

    @Override
    public final void OnPDFMotionZoom(){

    }

    @Override
    public final void OnPDFMotionZoomFinish(){

        float scale = getScale();

        getPage();

        // Crop state is recomputed after a zoom ends, just as after a rotation and after
        // setshareCrop.
        this.setCropData(null);
    }

    @Override
    public final void OnPDFPosChanged(final PdfPosition pdfPosition) {

    }

    @Override
    public final void OnPDFSelectEnd() {

    }

    public SegPDFView(Context context, AttributeSet attrs)
    {
        super(context, attrs);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Turns off hardware acceleration for this view; the version check keeps setLayerType,
            // which exists from API 11, off older releases.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Starts with red ink of width 5; setLastInk then copies these into the shared static ink
        // fields.
        lastInkType = InkType.INK;
        lastColor = Color.RED;
        lastWidth = 5;
        this.setLastInk();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DebugUtils.debugCheckpoint();
        try {
            // The loading view may not be set yet, hence the null check; requestLayout schedules a
            // new layout pass for it after the configuration change.
            if (this.loadingView != null) {
                this.loadingView.requestLayout();
            }
            this.setCropData(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-page mode clears the second model and page, so getPages returns one entry and getPage
     * returns page. pdfNamea goes into pdfPath, and tabIndex is not stored.
     */
    public void setSegPDF(DocumentInfo splitModel, String pdfNamea, int tabIndex, int page, int splitDivCount)
    {
        viewMode = 1;
        this.firstSpiltModel = splitModel;
        secondSpiltModel = null;
        this.spiltNo = splitDivCount;
        this.pdfPath = pdfNamea;
        this.firstPage = page;
        this.secondPage = -1;
    }

    /**
     * Two-page mode puts the first name in pdfPath and the second in pdfName. Only splitDivCount
     * is kept as spiltNo; neither tab index nor splitDivCountTwo is stored.
     */
    public void setDoublePDF(DocumentInfo splitModelOne, String pdfNameOne, int tabIndexOne, int pageOne, DocumentInfo splitModelTwo, String pdfNameTwo, int tabIndexTwo, int pageTwo, int splitDivCount, int splitDivCountTwo)
    {
        viewMode = 2;
        this.firstSpiltModel = splitModelOne;
        this.secondSpiltModel = splitModelTwo;
        this.spiltNo = splitDivCount;
        this.pdfPath = pdfNameOne;
        this.firstPage = pageOne;
        this.secondPage = pageTwo;
        this.pdfName = pdfNameTwo;
    }

    public void setshareCrop(int cropLeft, int cropTop) {
        try {
            this.cropTop = cropTop;
            this.cropLeft = cropLeft;

            // A square orientation counts as landscape here; see getDeviceOrientation.
            boolean landscape = getDeviceOrientation() == Configuration.ORIENTATION_LANDSCAPE;

            if(this.firstSpiltModel != null) {
                // Stores the crop as a fraction of the first model's size: cropLeft 250 with
                // getX() 1000 gives 0.25. With a size of 0, the float division yields Infinity or
                // NaN instead of throwing.
                this.firstSpiltModel.setSpiltCropPercent(SegContentHead.PageTag.One, landscape, (float)cropLeft / (float)this.firstSpiltModel.getX(), (float)cropTop / (float)firstSpiltModel.getY());
            }

            this.setCropData(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setCropData(){

    }

    /**
     * The array is not read; both overloads end in the no-argument version.
     */
    private final void setCropData(int[] pageList) {
        this.setCropData();

    }

    /**
     * Returns the lower page number of the pair, or firstPage when there is no second page: first
     * 7 and second 4 give 4. If firstPage is still -1 and secondPage is set, -1 is returned as the
     * smaller value.
     */
    public int getPage() {
        int pdfPageNum = secondPage;
        if (pdfPageNum == -1) {
            return firstPage;
        } else {
            return firstPage < pdfPageNum ? firstPage : pdfPageNum;
        }
    }

    public float getScale()
    {
        return (float)-1;
    }

    /**
     * Only non-null models are added, first before second, so the list has 0 to 2 entries.
     */
    public ArrayList<DocumentInfo> getSpileModels() {
        ArrayList splitModels = new ArrayList();
        if(this.firstSpiltModel != null) {
            splitModels.add(this.firstSpiltModel);
        }

        if(this.secondSpiltModel != null) {
            splitModels.add(this.secondSpiltModel);
        }

        return splitModels;
    }

    /**
     * Unlike getSpileModels, this adds the first model even when it is null. The second model,
     * possibly null too, is added whenever viewMode is 2.
     */
    public ArrayList<DocumentInfo> getViewsSpiltModel() {
        ArrayList<DocumentInfo> spiltModels = new ArrayList();
        spiltModels.add(this.firstSpiltModel);
        if(this.viewMode == 2)
            spiltModels.add(this.secondSpiltModel);

        return spiltModels;
    }

    /**
     * Pages still at -1 are skipped, so single-page mode gives one entry and an unset view gives
     * an empty list.
     */
    public ArrayList<Integer> getPages()
    {
        ArrayList<Integer> pages = new ArrayList();
        if(this.firstPage != -1) {
            pages.add(this.firstPage);
        }

        if(this.secondPage != -1) {
            pages.add(this.secondPage);
        }

        return pages;
    }

    public void setOpenGallery(boolean openGallery) {

    }

    public void setNoteClick(boolean clickNote) {
    }

    public void setOOM(boolean isOOM) {
    }

    public int getSpiltNo() {
        return this.spiltNo;
    }

    @Override
    public final void computeScroll() {
    }

    /**
     * Colour and width always go to the shared static fields. lastColor and lastWidth change only
     * while the current static ink type is not the eraser, so eraser settings never overwrite the
     * pen that setLastInk restores.
     */
    public void setPaint(int color, int width)
    {
        inkColor = color;
        inkWidth = width;
        if(inkType != InkType.ERASER) {
            lastColor = color;
            lastWidth = width;
        }
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Fills the whole view with light grey after the default drawing.
        canvas.drawColor(Color.LTGRAY);
    }

    public void setLastInk()
    {
        // The type is set first, so setPaint sees a non-eraser type and also refreshes lastColor
        // and lastWidth.
        setInkType(lastInkType);
        setPaint(lastColor, lastWidth);
    }

    public void setInkType(InkType type)
    {
        // The eraser is applied to the shared type but never recorded as lastInkType, so
        // setLastInk returns to the last pen type.
        inkType = type;
        if(type != InkType.ERASER) {
            lastInkType = type;
        }
    }

    public InkType getInkType()
    {
        return inkType;
    }

    private static final String TAG = "tavi";

    public void setPaintFoucs(boolean setFocus)
    {
        paintFocused = setFocus;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs the device workaround hook on every event before normal dispatch. Dispatch does not
        // call handleTouchEvent; the owner must pass events to it.
        DebugUtils.applyDeviceWorkaround(TAG);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * firstSpiltModel must be set before any event arrives, because its size is read after the
     * drawing block without a null check. pdfController is checked only for ACTION_MOVE, so it
     * must be set for down and up events while paint focus is on.
     */
    public final void handleTouchEvent(MotionEvent event) {
        int action;
        if(paintFocused){
            action = event.getAction();
            switch(action){
                case MotionEvent.ACTION_DOWN:
                    // Starts a stroke with the shared ink settings, the first page as a float and
                    // the current crop offsets.
                    pdfController.startAtTouchEvent(event, paintFocused, inkColor, inkWidth, (float)firstPage, 0f, 0f, cropLeft, cropTop, this.zoomEnabled, inkType);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(pdfController != null) {
                        pdfController.moveAtTouchEvent(event.getX(), event.getY() );
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Eraser strokes update the model before the paint refresh that every release
                    // runs.
                    if(inkType == InkType.ERASER) {
                        pdfController.updataModelByEraserUp();
                    }
                    pdfController.updataPaint();
                    break;
            }
        }

        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();
        // In two-page mode the width is the sum of both models' widths, and pageRight shifts the
        // second model's right edge by the first model's width.
        int pageWidth = (this.secondSpiltModel != null)?this.secondSpiltModel.getX() + this.firstSpiltModel.getX():this.firstSpiltModel.getX();
        int pageHeight = this.firstSpiltModel.getY();
        int pageRight = (this.secondSpiltModel != null)?this.secondSpiltModel.getRight() + this.firstSpiltModel.getX():this.firstSpiltModel.getRight();
        int pageLeft = this.firstSpiltModel.getLeft();
        int pageTop = this.firstSpiltModel.getTop();
        int pageBottom = this.firstSpiltModel.getBottom();
        boolean fromTouchPan = false;
        float cropTopPtoOneView = 0.0F;
        int vtouchLeft = 0;
        float cropLeftPtoOneView = 0.0F;

        float touchPosX = event.getX();
        float touchPosY = event.getY();
        // Unlike getAction above, the masked action drops the pointer index bits; secondary
        // pointer events match no case and fall through the switch.
        action = event.getActionMasked();

        switch(action) {
            case MotionEvent.ACTION_MOVE:
                if(this.spiltNo == 1) {
                    // The conditional covers the whole expression: with a second model the value
                    // is pageRight, otherwise pageLeft minus viewWidth. With getX() 1000, pageLeft
                    // -200 and viewWidth 800, vtouchLeft is -1000 and the fraction (-1000 + 1000)
                    // / 1000 is 0.
                    vtouchLeft = (this.secondSpiltModel != null)?pageRight:pageLeft - viewWidth;
                    cropLeftPtoOneView = (float)(vtouchLeft + this.firstSpiltModel.getX()) / (float)this.firstSpiltModel.getX();
                } else if(this.spiltNo == 2) {
                    vtouchLeft = (this.secondSpiltModel != null)?pageRight:pageLeft - viewWidth;
                    cropLeftPtoOneView = (float)(vtouchLeft + this.firstSpiltModel.getX() * 2) / (float)this.firstSpiltModel.getX();
                } else if(this.spiltNo == 4) {
                    // Vertical split: the touch's distance from the bottom, measured within the
                    // page height. With getY() 1200, pageBottom 900 and touch y 300, this is 1200
                    // - 600 = 600, a fraction of 0.5.
                    vtouchLeft = (int)(this.firstSpiltModel.getY() - (pageBottom - touchPosY));
                    cropTopPtoOneView = (float)vtouchLeft / (float)this.firstSpiltModel.getY();
                } else if(this.spiltNo == 3) {
                    vtouchLeft = (this.secondSpiltModel != null)?pageRight:pageLeft - viewWidth;
                    cropLeftPtoOneView = (float)(vtouchLeft * 2 + this.firstSpiltModel.getX()) / (float)this.firstSpiltModel.getX();
                    vtouchLeft = (int)(this.firstSpiltModel.getY() - (pageBottom - touchPosY));
                    cropTopPtoOneView = (float)vtouchLeft / (float)this.firstSpiltModel.getY();
                }

                this.touchMoved = true;
                break;
            case MotionEvent.ACTION_DOWN:
                float cropTopMax = 0.0F;
                float cropLeftMax = 0.0F;
                int vtouchLeft2 = 0;
                long touchLeft = 0L;
                if(this.spiltNo == 1) {
                    // The horizontal range still open for movement, as a fraction of page width:
                    // pageWidth 1600, viewWidth 800 and getX() 1000 give 0.8.
                    cropTopMax = (float)(pageWidth - viewWidth) / (float)this.firstSpiltModel.getX();
                    vtouchLeft2 = (this.secondSpiltModel != null)?pageRight:pageLeft - viewWidth;
                    // Only the two edges set a fraction: at or left of zero, or at or past the
                    // right limit. Between them, the fraction keeps its starting value of 0.
                    if(vtouchLeft2 <= 0) {
                        cropLeftPtoOneView = (float)(vtouchLeft2 + this.firstSpiltModel.getX()) / (float)this.firstSpiltModel.getX();
                    }

                    if(vtouchLeft2 >= pageWidth - viewWidth) {
                        cropLeftPtoOneView = (float)(vtouchLeft2 + this.firstSpiltModel.getX()) / (float)this.firstSpiltModel.getX();
                    }
                } else if(this.spiltNo == 2) {
                    cropTopMax = (float)(pageWidth - 2 * viewWidth) / (float)this.firstSpiltModel.getX();
                    vtouchLeft2 = (this.secondSpiltModel != null)?pageRight:pageLeft - viewWidth;
                    if(vtouchLeft2 <= 0) {
                        cropLeftPtoOneView = (float)(vtouchLeft2 + this.firstSpiltModel.getX() * 2) / (float)this.firstSpiltModel.getX();
                    }

                    if(vtouchLeft2 >= pageWidth - viewWidth) {
                        cropLeftPtoOneView = (float)(vtouchLeft2 + this.firstSpiltModel.getX() * 2 - viewWidth) / (float)this.firstSpiltModel.getX();
                    }
                } else if(this.spiltNo == 4) {
                    cropTopMax = (float)(pageHeight - viewHeight) / (float)this.firstSpiltModel.getY();
                    // A touch within one page height of the bottom uses the full height, a
                    // fraction of 1; otherwise the height plus that distance is used.
                    vtouchLeft2 = pageBottom - touchPosY <= (float)this.firstSpiltModel.getY()?this.firstSpiltModel.getY():this.firstSpiltModel.getY() + (int)(pageBottom - touchPosY);
                    cropTopPtoOneView = (float)vtouchLeft2 / (float)this.firstSpiltModel.getY();
                } else if(this.spiltNo == 3) {
                    cropTopMax = (float)(pageWidth - 2 * viewWidth) / (float)this.firstSpiltModel.getX();
                    vtouchLeft2 = (this.secondSpiltModel != null)?pageRight:pageLeft - viewWidth;
                    if(vtouchLeft2 <= 0) {
                        cropLeftPtoOneView = (float)(vtouchLeft2 + this.firstSpiltModel.getX() * 2) / (float)this.firstSpiltModel.getX();
                    }

                    if(vtouchLeft2 >= pageWidth - viewWidth) {
                        cropLeftPtoOneView = (float)(vtouchLeft2 + this.firstSpiltModel.getX() * 2 - viewWidth) / (float)this.firstSpiltModel.getX();
                    }

                    cropLeftMax = (float)(pageHeight - viewHeight) / (float)this.firstSpiltModel.getY();
                    vtouchLeft2 = pageBottom - touchPosY <= (float)this.firstSpiltModel.getY()?this.firstSpiltModel.getY():this.firstSpiltModel.getY() + (int)(pageBottom - touchPosY);
                    cropTopPtoOneView = (float)vtouchLeft2 / (float)this.firstSpiltModel.getY();
                    // When the page is shorter than the view, the fraction is fixed at height
                    // divided by itself, which is 1, or NaN for a height of 0. The limit check
                    // that follows may still replace it with cropLeftMax.
                    if(pageHeight < viewHeight)
                        cropTopPtoOneView = (float)this.firstSpiltModel.getY() / (float)this.firstSpiltModel.getY();

                    if(vtouchLeft2 >= pageHeight - viewHeight) {
                        cropTopPtoOneView = cropLeftMax;
                    }
                }

                this.touchDown = true;
                break;
            case MotionEvent.ACTION_UP:
                // Every ACTION_DOWN sets touchDown, so a release after it only clears that flag.
                // touchMoved is tested only when touchDown is already false, and the save and crop
                // branch runs only when neither flag is set.
                if(this.touchDown) {
                    this.touchDown = false;
                } else if(this.touchMoved) {
                    this.touchMoved = false;
                } else {
                    if(this.viewMode == 1) {
                        fromTouchPan = true;
                    }

                    this.saveSpite(false);
                    this.setCropData();
                }
        }

        // A redraw follows every event, whether or not a case matched.
        this.invalidate();
    }

    private void saveSpite(boolean touchSave) {

    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    private int getDeviceOrientation() {
        int rotation = this.getContext().getResources().getConfiguration().orientation;
        // Square maps to landscape; every other value, including undefined, maps to portrait.
        return rotation != Configuration.ORIENTATION_LANDSCAPE && rotation != Configuration.ORIENTATION_SQUARE?Configuration.ORIENTATION_PORTRAIT:Configuration.ORIENTATION_LANDSCAPE;
    }
}
