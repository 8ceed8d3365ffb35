package com.caldenor.quadero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

import app.base.contracts.PageSlot;
import app.marks.NoteItem;

/**
 * A page thumbnail of the preview strip. Over the page it draws a frame when its position is the
 * current one (pageInfo.selected), a bookmark ribbon when a bookmark is on one of its pages and a
 * note dot when a note is; marks name their page as a string.
 */
public class QuadeRoPreviewImageView extends AppCompatImageView {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint notePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path ribbon = new Path();
    private ArrayList noteArray;
    private ArrayList markArray;
    private PageSlot pageInfo;

    public QuadeRoPreviewImageView(Context context) {
        this(context, null);
    }

    public QuadeRoPreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * density);
        framePaint.setColor(Color.parseColor("#FF6F00"));
        markPaint.setColor(Color.parseColor("#E53935"));
        notePaint.setColor(Color.parseColor("#FFB300"));
    }

    /** The notes of the book. */
    public void setNoteArray(ArrayList notes) {
        noteArray = notes;
        invalidate();
    }

    /** The bookmarks of the book. */
    public void setMarkArray(ArrayList marks) {
        markArray = marks;
        invalidate();
    }

    /** The pages this thumbnail shows, and whether it is the current position. */
    public void setPageInfo(PageSlot pageSlot) {
        pageInfo = pageSlot;
        invalidate();
    }

    private boolean onShownPage(ArrayList items) {
        if (items == null || pageInfo == null) {
            return false;
        }
        String left = String.valueOf(pageInfo.left);
        String right = String.valueOf(pageInfo.right);
        for (Object item : items) {
            String page = ((NoteItem) item).page;
            if (left.equals(page) || right.equals(page)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageInfo == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float density = getResources().getDisplayMetrics().density;
        if (pageInfo.selected) {
            float inset = framePaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, width - inset, height - inset, framePaint);
        }
        if (onShownPage(markArray)) {
            float ribbonWidth = 10 * density;
            float ribbonHeight = 16 * density;
            float left = width - ribbonWidth - 6 * density;
            ribbon.reset();
            ribbon.moveTo(left, 0);
            ribbon.lineTo(left + ribbonWidth, 0);
            ribbon.lineTo(left + ribbonWidth, ribbonHeight);
            ribbon.lineTo(left + ribbonWidth / 2, ribbonHeight - ribbonWidth / 2);
            ribbon.lineTo(left, ribbonHeight);
            ribbon.close();
            canvas.drawPath(ribbon, markPaint);
        }
        if (onShownPage(noteArray)) {
            float radius = 4 * density;
            canvas.drawCircle(6 * density + radius, 6 * density + radius, radius, notePaint);
        }
    }
}
