/*
 * Draws a rectangular crop frame with a bitmap at each corner; dragging a corner resizes the
 * frame, dragging inside it moves the frame. init places the frame around the display centre and
 * records the display height in MediaSettings.cropDisplayHeight, which limits how low the bottom
 * edge may go. onTouchEvent picks a mode on ACTION_DOWN, moves the handles on ACTION_MOVE and
 * clears the mode on ACTION_UP, calling invalidate so onDraw repaints from the handles. Each
 * handle's mask and size serve as x and y, and edges move in pairs, so the four stay a rectangle.
 */
package com.caldenor.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.caldenor.library.R;

import app.util2.AppUtils;

public class DrawCropView extends View {

    /**
     * Left x minus right x, so negative for a normal frame; the move code relies on that sign,
     * e.g. -360 gives left = x - 180 and right = x + 180.
     */
    public int cropWidth;
    /**
     * Bottom y minus top y.
     */
    public int cropHeight;
    /**
     * Filled by init; all four entries stay null when AppUtils.checkLowMemory reports low memory,
     * and onDraw and onTouchEvent then return at once.
     */
    public ObjectHashSet[] handles;
    /**
     * True while a press that started on or near the frame, away from the corners, drags the whole
     * frame.
     */
    public boolean moving;
    // 裁剪框边角的顺序 0(左上) 1(右上) 2(右下) 3(左下)
    public Point topRight;
    public Point bottomRight;
    public Point bottomLeft;
    public Point topLeft;
    /**
     * Set when ACTION_DOWN lands near a corner and cleared on ACTION_UP; it stops that press from
     * also moving the frame.
     */
    public boolean handleDragging;
    /**
     * 0 when no corner is grabbed; otherwise 1 to 4 for top left, top right, bottom right and
     * bottom left, as the ACTION_MOVE cases show.
     */
    public int activeHandle;

    public DrawCropView(Context context, AttributeSet set) {
        super(context, set);
        activeHandle = 0;
        init(context);
    }

    public DrawCropView(Context context, AttributeSet set, int i) {
        super(context, set, i);
        activeHandle = 0;
    }

    public DrawCropView(Context context) {
        super(context);
        activeHandle = 0;
        init(context);
    }

    public final void init(Context context) {
        // context must be an Activity, because the display size comes from its window manager.
        Activity act = (Activity) context;
        // Screen centre, e.g. 540 and 960 on a 1080 by 1920 display.
        int x = act.getWindowManager().getDefaultDisplay().getWidth() / 2;
        int y = act.getWindowManager().getDefaultDisplay().getHeight() / 2;

        android.support.v4.media.session.MediaSettings.cropDisplayHeight = act.getWindowManager().getDefaultDisplay().getHeight();

        moving = false;

        Paint paint = new Paint();
        setFocusable(true);
        Canvas canvas = new Canvas();
        // A 150 by 150 square of corner points around the centre is passed to the handle
        // constructors; setshareCrop then sets the handles' positions itself.
        topLeft = new Point();
        topLeft.x = x - 75;
        topLeft.y = y - 75;
        topRight = new Point();
        topRight.x = x + 75;
        topRight.y = y - 75;
        bottomRight = new Point();
        bottomRight.x = x + 75;
        bottomRight.y = y + 75;
        bottomLeft = new Point();
        bottomLeft.x = x - 75;
        bottomLeft.y = y + 75;

        handles = new ObjectHashSet[4];
        // On low memory the handle array keeps null entries and no corner bitmaps are loaded.
        if (getContext() instanceof Activity) {
            if (AppUtils.checkLowMemory((Activity) getContext())) {
                return;
            }
        }
        handles[0] = new ObjectHashSet(getContext(), R.drawable.crop1, topLeft);
        handles[1] = new ObjectHashSet(getContext(), R.drawable.crop2, topRight);
        handles[2] = new ObjectHashSet(getContext(), R.drawable.crop3, bottomRight);
        handles[3] = new ObjectHashSet(getContext(), R.drawable.crop4, bottomLeft);
        setshareCrop(x, y);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public final void onDraw(Canvas canvas) {
        if (handles[0] == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(5F);
        paint.setStrokeWidth(5F);
        paint.setAlpha(100);

        // Edges in order are top (0 to 1), left (0 to 3), bottom (3 to 2) and right (1 to 2),
        // drawn in translucent black at width 5.
        canvas.drawLine(handles[0].mask, handles[0].size, handles[1].mask,
                handles[1].size, paint);
        canvas.drawLine(handles[0].mask, handles[0].size, handles[3].mask,
                handles[3].size, paint);
        canvas.drawLine(handles[3].mask, handles[3].size, handles[2].mask,
                handles[2].size, paint);
        canvas.drawLine(handles[1].mask, handles[1].size, handles[2].mask,
                handles[2].size, paint);
        for (int i = 0; i < 4; i++) {
            // Right and bottom bitmaps are shifted so their far edge sits 4 px beyond the corner,
            // while left and top ones sit 5 px out; the bitmap width serves both axes. Example:
            // width 40 gives j = 36, so the top right bitmap is drawn at (mask - 36, size - 5).
            int j = ((Bitmap) handles[i].table).getWidth() - 4;
            switch (i) {
                case 0:
                    canvas.drawBitmap((Bitmap) handles[i].table,
                            handles[i].mask - 5, handles[i].size - 5, paint);
                    break;

                case 1:
                    canvas.drawBitmap((Bitmap) handles[i].table,
                            handles[i].mask - j, handles[i].size - 5, paint);
                    break;

                case 2:
                    canvas.drawBitmap((Bitmap) handles[i].table,
                            handles[i].mask - j, handles[i].size - j, paint);
                    break;

                case 3:
                    canvas.drawBitmap((Bitmap) handles[i].table,
                            handles[i].mask - 5, handles[i].size - j, paint);
                    break;
                default:
                    break;
            }
        }

    }

    @SuppressLint("NewApi")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Consumes events without acting when init stopped before creating handles.
        if (handles[0] == null) {
            return true;
        }
        event.getAction();
        event.getX();
        event.getY();
        int width = getWidth();
        int height = getHeight();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activeHandle = 0;
                // A press counts as on a corner when its straight-line distance to it is under 35
                // px; if two corners qualify, the later index wins.
                int tolerance = 35;

                for (int index = 0; index < 4; index++) {
                    double poissible = Math.sqrt(Math.pow(
                            handles[index].mask
                                    - x,
                            2.0D)
                            + Math.pow(
                            handles[index].size
                                    - y,
                            2.0D));

                    if (poissible < tolerance) {
                        // threshold % 4 with 0 turned into 4 keeps activeHandle in 1 to 4 for
                        // non-negative threshold values.
                        activeHandle = handles[index].threshold
                                % 4;
                        if (activeHandle == 0)
                            activeHandle = 4;
                        handleDragging = true;
                    }
                }
                // The frame widened by 50 px on every side is the area that starts a move, and
                // only when no corner was grabbed.
                if (handles[1].mask + 50 > x
                        && x > handles[0].mask - 50
                        && handles[1].size < y + 50
                        && handles[2].size > y - 50 && !handleDragging)
                    moving = true;
                // Recomputed on each press so that a move keeps the frame's current size.
                cropWidth = handles[0].mask - handles[1].mask;
                cropHeight = handles[3].size - handles[0].size;
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                // Each case moves the two handles on each edge that meets the dragged corner, only
                // while the frame stays more than 70 px wide and high; the two axes are checked
                // separately, so one edge can follow while the other stays.
                if (activeHandle > 0) {
                    try {
                        switch (activeHandle) {
                            case 4:
                                // Case 4 is the bottom left corner: x moves the left edge (handles
                                // 0 and 3) if it stays more than 70 px left of the right edge, and
                                // y moves the bottom edge.
                                if (x < handles[activeHandle - 2].mask - 70) {
                                    (handles[activeHandle - 4]).mask = x;
                                    (handles[activeHandle - 1]).mask = x;
                                }
                                // When the bottom would come too close to the top, this returns
                                // early, though the x change above is already applied.
                                if (y <= (handles[activeHandle - 4]).size + 70) {
                                    break;
                                }
                                // The bottom edge may not come within 80 px of the recorded
                                // display height.
                                if (y < android.support.v4.media.session.MediaSettings.cropDisplayHeight - 80) {
                                    (handles[activeHandle - 2]).size = y;
                                    (handles[activeHandle - 1]).size = y;
                                }
                                break;

                            case 3:
                                // Case 3 is the bottom right corner: x moves the right edge
                                // (handles 1 and 2), y the bottom edge (handles 2 and 3).
                                if (x > handles[activeHandle].mask + 70) {
                                    (handles[activeHandle - 2]).mask = x;
                                    (handles[activeHandle - 1]).mask = x;
                                }
                                if (y <= (handles[activeHandle - 2]).size + 70) {
                                    break;
                                }
                                if (y < android.support.v4.media.session.MediaSettings.cropDisplayHeight - 80) {
                                    (handles[activeHandle]).size = y;
                                    (handles[activeHandle - 1]).size = y;
                                }
                                break;

                            case 2:
                                // Case 2 is the top right corner: x moves the right edge, y the
                                // top edge (handles 0 and 1), with no display limit checked.
                                if (x > handles[activeHandle - 2].mask + 70) {
                                    (handles[activeHandle]).mask = x;
                                    (handles[activeHandle - 1]).mask = x;
                                }
                                if (y < (handles[activeHandle]).size - 70) {
                                    (handles[activeHandle - 2]).size = y;
                                    (handles[activeHandle - 1]).size = y;
                                }
                                break;

                            case 1:
                                // Case 1 is the top left corner: x moves the left edge, y the top
                                // edge.
                                if (x < (handles[activeHandle]).mask - 70) {
                                    (handles[activeHandle - 1]).mask = x;
                                    (handles[activeHandle + 2]).mask = x;
                                }
                                if (y < (handles[activeHandle + 2]).size - 70) {
                                    (handles[activeHandle]).size = y;
                                    (handles[activeHandle - 1]).size = y;
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Re-centres the frame on the finger at its current size, only if every edge stays
                // inside the view and the bottom stays clear of the display limit. Example:
                // cropWidth -360, cropHeight 360 and a touch at (500, 600) give top 420, left 320,
                // right 680 and bottom 780.
                if (moving) {
                    int top = y - cropHeight / 2;
                    if (top > 0) {
                        int left = x + cropWidth / 2;
                        if (left > 0) {
                            int right = x - cropWidth / 2;
                            if (right < width) {
                                int bottom = y + cropHeight / 2;
                                if (bottom < height && bottom < android.support.v4.media.session.MediaSettings.cropDisplayHeight - 80) {
                                    (handles[0]).mask = left;
                                    (handles[1]).mask = right;
                                    (handles[2]).mask = right;
                                    (handles[3]).mask = left;
                                    (handles[0]).size = top;
                                    (handles[1]).size = top;
                                    (handles[2]).size = bottom;
                                    (handles[3]).size = bottom;
                                }
                            }
                        }
                    }
                }
                // Kept in step with the handles after either kind of drag.
                cropWidth = handles[0].mask - handles[1].mask;
                cropHeight = handles[3].size - handles[0].size;
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                // A corner drag is ended first; a move is ended only when no corner was being
                // dragged.
                if (handleDragging) {
                    handleDragging = false;
                    invalidate();
                    break;
                }
                if (moving) {
                    moving = false;
                    invalidate();
                    break;
                }
                break;
            default:
                break;
        }
        // Returning true for every event keeps the gesture's later events coming to this view.
        return true;
    }

    public void setshareCrop(int x, int y) {
        try {
            // Sizes the frame from the centre: piece = x / 3 gives both width and height, and h =
            // y / 3 raises it. Example: centre (540, 960) gives piece 180 and h 320, so corners at
            // x 360 and 720 and y 460 and 820, a 360 by 360 frame.
            int piece = x / 3;
            int h = y / 3;
            handles[0].mask = x - piece;
            handles[0].size = y - piece - h;
            handles[1].mask = x - piece + piece * 2;
            handles[1].size = handles[0].size;
            handles[2].mask = handles[1].mask;
            handles[2].size = y + piece - h;
            handles[3].mask = handles[0].mask;
            handles[3].size = handles[2].size;
            cropWidth = handles[0].mask - handles[1].mask;
            cropHeight = handles[2].size - handles[0].size;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
