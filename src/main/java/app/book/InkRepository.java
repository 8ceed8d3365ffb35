/*
 * Keeps one document's handwritten strokes as a single JSON string in SharedPreferences, keyed by
 * page index, and uploads changed strokes through UserDataSync. The constructor loads that JSON
 * into strokesByPage, keeping only strokes whose status is not 1. New strokes wait in
 * pendingStrokes until savePage. eraseStrokes drops strokes hit by currentStroke. savePage merges
 * the pending strokes into the page's stored array and marks stored strokes no longer shown as
 * status 1. It then writes the whole JSON back, reloads strokesByPage and uploads the new and
 * newly marked strokes.
 */
package app.book;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Region;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.account2.LoginManager;

import app.log.DebugUtils;

import app.datasync.UserDataSync;

import app.util2.AppUtils;

import ch.InkType;

public final class InkRepository {
    public final Context context;
    public final String docId;
    public final String legacyId;
    public final String userId;
    public final String deviceId;
    public final String bookId;
    public final String bookName;
    /**
     * Page index as a string mapped to an array of stroke objects; each write stores this whole
     * object under prefKey.
     */
    public JSONObject json;
    public SharedPreferences prefs;
    public String prefKey;
    /**
     * Integer page index to an ArrayList of InkStroke, loaded with loadStrokes(true), so it holds
     * only strokes whose status is not 1.
     */
    public HashMap strokesByPage;
    /**
     * Strokes drawn since the last save; they are not tied to a page, so savePage appends them to
     * whichever page it is given.
     */
    public ArrayList pendingStrokes;
    /**
     * Only cleared by clearPage and savePage and read by hasDeleted; nothing in this class adds to
     * it.
     */
    public ArrayList deletedStrokes;
    /**
     * Stroke whose region eraseStrokes tests against; its region must already be built by
     * buildPath or buildScaledPath.
     */
    public InkStroke currentStroke;

    /**
     * Loads stored strokes at once, so context and docId must be usable before construction.
     */
    public InkRepository(Context context, String docId, String legacyId, String userId, String deviceId, String bookId,
                  String bookName) {
        this.context = context;
        this.docId = docId;
        this.legacyId = legacyId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.bookId = bookId;
        this.bookName = bookName;
        loadPreferences();
    }

    /**
     * Changes only memory: a page that exists gets an empty list, and the stored JSON keeps its
     * strokes until savePage runs.
     */
    public void clearPage(int pageIndex) {
        pendingStrokes.clear();
        deletedStrokes.clear();
        if (hasPage(pageIndex)) {
            ArrayList strokes = new ArrayList();
            strokesByPage.put(pageIndex, strokes);
        }
    }

    /**
     * Needs a non-null currentStroke with a built path and region; both loops pick strokes whose
     * region has a non-empty intersection with it.
     */
    public void eraseStrokes(int pageIndex) {
        Region page = new Region();
        page.setPath(currentStroke.path, currentStroke.region);
        // The index only advances when nothing is removed, so the element that shifts into slot i
        // after a removal is still tested.
        for (int i = 0; i < pendingStrokes.size(); ) {
            boolean sel = ((InkStroke) pendingStrokes.get(i)).region.op(currentStroke.region, Region.Op.INTERSECT);
            DebugUtils.isDebug();
            if (sel) {
                pendingStrokes.remove(i);
            } else {
                i++;
            }
        }
        // Unknown pages have no saved list to erase from, but currentStroke is still reset as on
        // the normal path.
        if (!hasPage(pageIndex)) {
            currentStroke = null;
            return;
        }
        ArrayList strokes = (ArrayList) strokesByPage.get(pageIndex);

        for (int i = 0; i < strokes.size(); ) {
            boolean sel = ((InkStroke) strokes.get(i)).region.op(currentStroke.region, Region.Op.INTERSECT);
            DebugUtils.isDebug();
            if (sel) {
                strokes.remove(i);
            } else {
                i++;
            }
        }
        currentStroke = null;
    }

    /**
     * Needs a loaded json and prefs; any exception is logged and swallowed after the in-memory
     * lists may already be cleared.
     */
    public void savePage(int pageIndex) {
        try {
            // The pending strokes are copied before the clear below, because they are both written
            // to disk and uploaded later.
            ArrayList<InkStroke> currentPageStrokesNoSave = new ArrayList<>(pendingStrokes);
            deletedStrokes.clear();
            pendingStrokes.clear();
            // On-screen strokes for the page; a stored stroke whose checksum is missing from this
            // list is treated as removed from view.
            ArrayList<InkStroke> currentPageStrokesSaved = (ArrayList<InkStroke>) strokesByPage.get(pageIndex);
            if (currentPageStrokesSaved == null) {
                currentPageStrokesSaved = new ArrayList<>();
            }
            // Full stored page including status 1 strokes; loading may also write back missing
            // sync fields through saveStrokes.
            ArrayList<InkStroke> strokes = (ArrayList<InkStroke>) loadStrokes(false).get(pageIndex);
            if (strokes == null) {
                strokes = new ArrayList<>();
            }
            ArrayList<InkStroke> resendUploadSavedStrokes = new ArrayList<>();
            // With nothing on screen, such as after clearPage, every stored stroke with status 0
            // is marked 1, stamped with a new time and queued for upload.
            if (currentPageStrokesSaved.size() == 0) {
                for (InkStroke saved : strokes) {
                    if (saved.status == 0) {
                        saved.status = 1;
                        saved.updateModifyTime();
                        resendUploadSavedStrokes.add(saved);
                    }
                }
            } else {
                // For example, with stored A(0), B(0), C(1) and on-screen A only, B matches no
                // checksum and becomes status 1 and queued, while C is already 1 and is skipped.
                for (InkStroke saved : strokes) {
                    for (int i = 0; i < currentPageStrokesSaved.size(); i++) {
                        if (saved.checksum.equals(currentPageStrokesSaved.get(i).checksum)) {
                            break;
                        } else {
                            if (i == currentPageStrokesSaved.size() - 1) {
                                if (saved.status == 0) {
                                    saved.status = 1;
                                    saved.updateModifyTime();
                                    resendUploadSavedStrokes.add(saved);
                                }
                            }
                        }
                    }
                }
            }
            // Pending strokes go after the stored ones, so the page array keeps the drawing order.
            strokes.addAll(currentPageStrokesNoSave);
            JSONArray jsonArray = new JSONArray();
            for (InkStroke stroke : strokes) {
                JSONArray coordinates = new JSONArray();

                for (StrokePoint point : (ArrayList<StrokePoint>) stroke.points) {
                    JSONObject coord = new JSONObject();
                    coord.put("x", point.x);
                    coord.put("y", point.y);
                    coord.put("p", point.pressure);

                    coordinates.put(coord);
                }

                String type = stroke.type == InkType.INK ? "INK" : "LINE";
                int color = stroke.color;
                float width = stroke.width;
                JSONObject stk = new JSONObject();
                stk.put("type", type);
                stk.put("defaultHeight", stroke.defaultHeight);
                stk.put("defaultWidth", stroke.defaultWidth);
                stk.put("inkColor", color);
                stk.put("inkWidth", width);
                stk.put("lineId", stroke.lineId);
                stk.put("status", stroke.status);  //0:还没上传同步 1:已上传同步
                stk.put("checkSum", stroke.checksum);
                stk.put("lastModifyTime", stroke.lastModifyTime);
                stk.put("Coordinates", coordinates);
                jsonArray.put(stk);
            }
            // Only this page's entry is replaced; other pages in json stay as loaded.
            json.put("" + pageIndex, jsonArray);

            SharedPreferences.Editor editor = prefs.edit();
            // Clearing the editor first drops every other key in this preferences file, including
            // a legacy key, so only prefKey remains after the write.
            editor.clear();
            editor.putString(prefKey, json.toString());
            editor.apply();

            //获取最新的json状态数据
            strokesByPage = loadStrokes(true);

            // Uploads new pending strokes plus stored strokes marked in this call; for the A, B, C
            // example with a pending P, that is P then B.
            ArrayList uploadStrokes = new ArrayList();
            uploadStrokes.addAll(currentPageStrokesNoSave);
            uploadStrokes.addAll(resendUploadSavedStrokes);

            UserDataSync dataSync = new UserDataSync();
            for (InkStroke uploadStroke : (ArrayList<InkStroke>) uploadStrokes) {
                // Each upload call receives both the logged-in user's id from LoginManager and
                // this repository's userId.
                int screenWidth = AppUtils.getScreenWidth(context);
                dataSync.syncPdfHandWrite(context,
                        LoginManager.getInstance().userState.userId,
                        userId, screenWidth, bookId, bookName, uploadStroke);
            }

            json.toString();
            DebugUtils.isDebug();
        } catch (Exception e) {
            e.printStackTrace();
            DebugUtils.logException(e);
        }
    }

    /**
     * Keys are page indexes as strings. A key that is not a number throws and skips the rest of
     * that page. A stroke missing a required field is skipped. When isSave is true, status 1
     * strokes are skipped.
     */
    public HashMap loadStrokes(Boolean isSave) {
        // Each page key maps to a fresh list, so a page whose array parses but holds no valid
        // strokes still appears with an empty list.
        HashMap strokesMap = new HashMap();
        Iterator<String> keys = this.json.keys();

        while (keys.hasNext()) {
            String docPageIndex = keys.next();
            ArrayList strokesList = new ArrayList();

            try {
                JSONArray jsonArray = this.json.getJSONArray(docPageIndex);
                // Set when a stroke lacks a sync field, so the whole page is written back once
                // after its loop.
                boolean needsSave = false;
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                    JSONObject stk = jsonArray.getJSONObject(i);
                    // A stroke without a status field counts as 0, not yet uploaded.
                    int status = 0;
                    if (stk.has("status")) {
                        status = stk.getInt("status");
                    } else {
                        needsSave = true;
                    }
                    if (isSave && status == 1) {
                        continue;
                    }
                    int color = stk.getInt("inkColor");
                    // getDouble keeps a fractional stored width such as 2.5.
                    float width = (float) stk.getDouble("inkWidth");
                    int defaultHeight = stk.getInt("defaultHeight");
                    int defaultWidth = stk.getInt("defaultWidth");
                    String type = stk.getString("type");
                    InkType actualType = type.equals("LINE") ? InkType.LINE : InkType.INK;
                    InkStroke stroke = new InkStroke(color, width, actualType);
                    stroke.defaultHeight = defaultHeight;
                    stroke.defaultWidth = defaultWidth;
                    JSONArray coordinates = stk.getJSONArray("Coordinates");

                    for (int j = 0; j < coordinates.length(); j++) {
                        JSONObject coord = coordinates.getJSONObject(j);
                        float x = (float) coord.getDouble("x");
                        float y = (float) coord.getDouble("y");
                        // Older points without pressure take the stroke width as their pressure.
                        float p = coord.has("p") ? (float) coord.getDouble("p") : width;
                        StrokePoint point = new StrokePoint();
                        point.x = x;
                        point.y = y;
                        point.pressure = p;
                        // The first point is added directly and sets the page; later points go
                        // through addPoint, so a LINE keeps only its start and latest end.
                        if (j == 0) {
                            stroke.page = Integer.valueOf(docPageIndex);
                            stroke.points.add(point);
                        } else {
                            stroke.addPoint(point);
                        }
                    }
                    stroke.status = status;

                    //缺少同步字段时补算，并标记需要重新保存
                    if (stk.has("lineId")) {
                        stroke.lineId = stk.getString("lineId");
                    } else {
                        // The id is generated from the page, userId and deviceId, so it depends on
                        // the values given to the constructor.
                        stroke.generateLineId(Integer.valueOf(docPageIndex),userId, deviceId);
                        needsSave = true;
                    }
                    if (stk.has("lastModifyTime")) {
                        stroke.lastModifyTime = stk.getString("lastModifyTime");
                    } else {
                        stroke.updateModifyTime();
                        needsSave = true;
                    }
                    if (stk.has("checkSum")) {
                        stroke.checksum = stk.getString("checkSum");
                    } else {
                        stroke.computeChecksum();
                        needsSave = true;
                    }
                    strokesList.add(stroke);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                strokesMap.put(Integer.valueOf(docPageIndex), strokesList);
                // Writing back replaces the page's stored array with exactly the strokes collected
                // in strokesList.
                if (needsSave) {
                    this.saveStrokes(Integer.valueOf(docPageIndex), strokesList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return strokesMap;
    }

    /**
     * Resets all three collections before reading, so calling it again discards unsaved pending
     * strokes.
     */
    public void loadPreferences() {
        strokesByPage = new HashMap();
        pendingStrokes = new ArrayList();
        deletedStrokes = new ArrayList();
        prefKey = "INK_" + docId;
        // The preferences file name is the same string as the key read below, so each document has
        // its own file.
        prefs = context.getSharedPreferences(prefKey, Context.MODE_PRIVATE);

        try {
            if (prefs.contains(prefKey)) {
                String raw = prefs.getString(prefKey, "{}");
                json = new JSONObject(raw);
                strokesByPage = loadStrokes(true);
                return;
            }
            // Fallback to an older key in the same file; its data is later written under prefKey,
            // and the next save clears this key.
            String legacyKey = "INK_0_" + legacyId;
            if (prefs.contains(legacyKey)) {
                String raw = prefs.getString(legacyKey, "{}");
                json = new JSONObject(raw);
                strokesByPage = loadStrokes(true);
                return;
            }
            json = new JSONObject();
        } catch (Exception e) {
            e.printStackTrace();
            json = new JSONObject();
        }
    }

    public boolean hasPending(){
        return pendingStrokes.size() > 0;
    }

    /**
     * Pending strokes count for any page because they are not tied to a page until savePage.
     */
    public boolean hasAnyStrokes(int pageIndex) {
        if (hasPage(pageIndex)) {
            if (((ArrayList) strokesByPage.get(pageIndex)).size() > 0 ||
                    pendingStrokes.size() > 0) {
                return true;
            }
        } else {
            if (pendingStrokes.size() > 0) {
                return true;
            }
        }
        return false;
    }

    public boolean hasPage(int pageIndex) {
        if (strokesByPage.containsKey(pageIndex)) {
            return true;
        }
        return false;
    }

    public boolean hasDeleted() {
        return deletedStrokes.size() > 0;
    }

    /**
     * Writes a given list as the page's array without reloading strokesByPage or uploading
     * anything.
     */
    public void saveStrokes(int docPageIndex, ArrayList<InkStroke> strokes) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (InkStroke stroke : strokes) {
                JSONArray coordinates = new JSONArray();

                for (StrokePoint point : (ArrayList<StrokePoint>) stroke.points) {
                    JSONObject coord = new JSONObject();
                    coord.put("x", point.x);
                    coord.put("y", point.y);
                    coord.put("p", point.pressure);

                    coordinates.put(coord);
                }
                String type = stroke.type == InkType.INK ? "INK" : "LINE";
                int color = stroke.color;
                float width = stroke.width;
                JSONObject stk = new JSONObject();
                stk.put("type", type);
                stk.put("defaultHeight", stroke.defaultHeight);
                stk.put("defaultWidth", stroke.defaultWidth);
                stk.put("inkColor", color);
                stk.put("inkWidth", width);
                stk.put("lineId", stroke.lineId);
                stk.put("status", stroke.status);  //0:还没上传同步 1:已上传同步
                stk.put("checkSum", stroke.checksum);
                stk.put("lastModifyTime", stroke.lastModifyTime);
                stk.put("Coordinates", coordinates);
                jsonArray.put(stk);
            }
            json.put("" + docPageIndex, jsonArray);

            SharedPreferences.Editor editor = prefs.edit();
            // Same full-file clear as in savePage: only prefKey survives this write.
            editor.clear();
            editor.putString(prefKey, json.toString());
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
