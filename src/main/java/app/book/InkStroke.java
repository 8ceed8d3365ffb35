/*
 * Holds one pen stroke: its sampled points, ink settings and sync fields such as lineId, checksum,
 * status and modify time. addPoint keeps every point for INK and ERASER, but only the start and
 * latest end for other types. buildPath and buildScaledPath turn the points into a drawable Path,
 * a Paint, and a Region and Rect used for hit tests and bounds. computeChecksum gives a value that
 * InkRepository compares to tell whether two strokes hold the same drawing.
 */
package app.book;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

import app.marks.MarkStore;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import app.codec.Base64Util;

import ch.InkType;

// 笔迹
public final class InkStroke {
    public String lineId; // 格式: userId_deviceId_页码_System.nanoTime()/1000

    public int defaultHeight;
    public int defaultWidth;
    public String lastModifyTime;
    /**
     * Set by computeChecksum or read from storage; InkRepository matches strokes across lists by
     * this value.
     */
    public String checksum;

    public final float width;
    public final int color;
    public int status;  //0:还没上传同步 1:已上传同步

    public String getChecksum() {
        return checksum;
    }

    public String getLineId() {
        return lineId;
    }


    /**
     * For a LINE with points [start, end1], adding end2 removes index 1 to give [start], then
     * appends, leaving [start, end2].
     */
    public void addPoint(StrokePoint point) {
        if (type == InkType.INK || type == InkType.ERASER) {
            points.add(point);
        } else {
            // 直线只保留起点和最新的终点
            if (points.size() >= 2) {
                for (int i = 1; i < points.size(); i++) {
                    points.remove(i);
                }
                points.add(point);
            } else {
                points.add(point);
            }
        }
    }

    public Paint paint;
    /**
     * The color is set before the alpha because setColor also sets alpha; calling it afterwards
     * would undo the 140 of 255 translucency.
     */
    public void applyPaint(Paint paint) {
        paint.setAntiAlias(true); // 抗锯齿
        paint.setColor(color); // 颜色
        paint.setAlpha(140); // 透明 Transparent
        paint.setStyle(Paint.Style.STROKE); // 画笔风格
        paint.setStrokeJoin(Paint.Join.ROUND); // 笔画转折处绘制风格 - 圆
        paint.setStrokeCap(Paint.Cap.ROUND); // 笔画两端形状 - 圆
        paint.setStrokeWidth(width); // 线宽
        paint.setDither(true); // 使用抖动效果
    }

    /**
     * Depends only on type, color, width and the points, so lineId, status and time never change
     * it; on failure the old checksum stays.
     */
    public void computeChecksum() {
        try {
            JSONObject json = new JSONObject();
            JSONArray Coordinates = new JSONArray();
            for (StrokePoint point : (ArrayList<StrokePoint>) points) {
                JSONObject js = new JSONObject();
                js.put("x", point.x);
                js.put("y", point.y);
                js.put("p", point.pressure);
                Coordinates.put(js);
            }
            // Any type other than LINE, ERASER included, is written as INK, the same mapping
            // InkRepository uses when saving.
            json.put("type", (type == InkType.INK ? "INK" : (type == InkType.LINE ? "LINE" : "INK")));
            json.put("inkColor", color);
            json.put("inkWidth", width);
            json.put("Coordinates", Coordinates);
            String data = json.toString();
            checksum = Base64Util.encode(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void updateModifyTime() {
        // Uses the shared date format from MarkStore, so stored times match that class's text
        // form.
        lastModifyTime = MarkStore.DATE_FORMAT.format(new Date());
    }

    public void generateLineId(int docPageIndex, String userId, String deviceId) {
        //  用户ID+设备ID+页码+时间戳(纳秒/1000取整)
        lineId = userId + "_" + deviceId + "_" + docPageIndex + "_" + (System.nanoTime() / 1000);
    }

    public ArrayList points = new ArrayList<StrokePoint>();
    public Path path;
    public Rect bounds = new Rect();
    public Region region;
    public int page;
    public InkType type = InkType.INK;

    /**
     * The paint, path and region fields stay null until buildPath or buildScaledPath runs, and
     * status starts at 0.
     */
    public InkStroke(int color2, float width2, InkType type) {
        Paint paint = new Paint();
        Path path = new Path();

        this.type = type;
        this.color = color2;
        this.width = width2;
        //填充paint画笔对象各个属性值
        applyPaint(paint);
        //重置路径
        path.reset();

        status = 0;
    }

    /**
     * Screen point is stored point times scale plus offset, for example (100, 50) with scale 2 and
     * offsets (10, 20) gives (210, 120).
     */
    public void buildPath(float xOffset, float yOffset, float scale) {
        path = new Path(); // 清除路径
        path.reset();
        paint = new Paint();
        region = new Region();
        applyPaint(paint);
        bounds = new Rect();
        final int size = points.size();
        float lastx = 0;
        float lasty = 0;
        // Every point gets a box reaching 10 pixels each way; the literal 10 below has the same
        // value.
        final int hOffSet = 10;
        for (int i = 0; i < size; i++) {
            StrokePoint point = (StrokePoint) points.get(i);
            final float physicsX = point.x * scale + xOffset;
            final float physicsY = point.y * scale + yOffset;
            if (i == 0) {
                // 第一个点作为路径起点
                path.moveTo(physicsX, physicsY);
                // For the first point at (210, 120) the region and bounds start as the box from
                // (200, 110) to (220, 130).
                region.set((int) physicsX - hOffSet, (int) physicsY - hOffSet, (int) physicsX + hOffSet, (int) physicsY + hOffSet);
                bounds.set((int) physicsX - hOffSet, (int) physicsY - hOffSet, (int) physicsX + hOffSet, (int) physicsY + hOffSet);
            } else {
                final float midx = (physicsX + lastx) / 2;
                final float midy = (physicsY + lasty) / 2;
                {
                    if (type == InkType.INK || type == InkType.ERASER) {
                        // Each curve ends at the midpoint to the new point, so the path stops at
                        // the last midpoint rather than the last sample.
                        path.quadTo(lastx, lasty, midx, midy); // 二次贝塞尔，实现平滑曲线；lastx, lasty为操作点，midx, midy为终点
                        region.union(new Rect((int) physicsX - 10, (int) physicsY - 10, (int) physicsX + 10, (int) physicsY + 10));
                    } else {
                        path.lineTo(physicsX, physicsY);
                        if (lastx < physicsX) {
                            if (lasty < physicsY) {
                                // A LINE's region is replaced with the box spanning the latest
                                // segment, which covers the whole line because addPoint keeps only
                                // two points.
                                region.set((int) lastx - 10, (int) lasty - 10, (int) physicsX + 10, (int) physicsY + 10);
                            } else {
                                region.set((int) lastx - 10, (int) physicsY - 10, (int) physicsX + 10, (int) lasty + 10);
                            }
                        } else {
                            if (lasty < physicsY) {
                                region.set((int) physicsX - 10, (int) lasty - 10, (int) lastx + 10, (int) physicsY + 10);
                            } else {
                                region.set((int) physicsX - 10, (int) physicsY - 10, (int) lastx + 10, (int) lasty + 10);
                            }
                        }
                    }
                    // The int casts truncate toward zero before the 10-pixel margin is applied.
                    bounds.union((int) physicsX - 10, (int) physicsY - 10, (int) physicsX + 10, (int) physicsY + 10); // 保存笔迹矩形范围
                }
            }
            lastx = physicsX;
            lasty = physicsY;
        }
    }

    /**
     * Same as buildPath with both offsets zero, so points are only scaled.
     */
    public void buildScaledPath(float scale) {
        path = new Path(); // 清除路径
        path.reset();
        paint = new Paint();
        region = new Region();
        applyPaint(paint);
        bounds = new Rect();
        final int size = points.size();
        float lastx = 0;
        float lasty = 0;
        final int hOffSet = 10;
        for (int i = 0; i < size; i++) {
            StrokePoint point = (StrokePoint) points.get(i);
            final float physicsX = point.x * scale + 0;
            final float physicsY = point.y * scale + 0;
            if (i == 0) {
                // 第一个点作为路径起点
                path.moveTo(physicsX, physicsY);
                region.set((int) physicsX - hOffSet, (int) physicsY - hOffSet, (int) physicsX + hOffSet, (int) physicsY + hOffSet);
                bounds.set((int) physicsX - hOffSet, (int) physicsY - hOffSet, (int) physicsX + hOffSet, (int) physicsY + hOffSet);
            } else {
                final float midx = (physicsX + lastx) / 2;
                final float midy = (physicsY + lasty) / 2;
                {
                    if (type == InkType.INK || type == InkType.ERASER) {
                        path.quadTo(lastx, lasty, midx, midy); // 二次贝塞尔，实现平滑曲线；lastx, lasty为操作点，midx, midy为终点
                        region.union(new Rect((int) physicsX - 10, (int) physicsY - 10, (int) physicsX + 10, (int) physicsY + 10));
                    } else {
                        path.lineTo(physicsX, physicsY);
                        if (lastx < physicsX) {
                            if (lasty < physicsY) {
                                region.set((int) lastx - 10, (int) lasty - 10, (int) physicsX + 10, (int) physicsY + 10);
                            } else {
                                region.set((int) lastx - 10, (int) physicsY - 10, (int) physicsX + 10, (int) lasty + 10);
                            }
                        } else {
                            if (lasty < physicsY) {
                                region.set((int) physicsX - 10, (int) lasty - 10, (int) lastx + 10, (int) physicsY + 10);
                            } else {
                                region.set((int) physicsX - 10, (int) physicsY - 10, (int) lastx + 10, (int) lasty + 10);
                            }
                        }
                    }
                    bounds.union((int) physicsX - 10, (int) physicsY - 10, (int) physicsX + 10, (int) physicsY + 10); // 保存笔迹矩形范围
                }
            }
            lastx = physicsX;
            lasty = physicsY;
        }
    }
}
