/*
 * Saves a list of NoteItem marks to a named SharedPreferences file using keys with an index suffix
 * (text0, page0, status0 and so on) plus a "count" key. saveMarks writes each item and the count,
 * and loadMarks reads back count entries as new NoteItems. Both methods must use the same
 * prefsName and the same key spellings, including "handwitiing".
 */
package app.marks;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class MarkStore {

    /**
     * Load and save share one pattern, so a saved time parses back into the same Date.
     */
    public static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("zh", "TW"));

    public final Context context;
    public final String prefsName;

    public MarkStore(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }

    public ArrayList loadMarks(Boolean skipDeleted) {
        ArrayList marks = new ArrayList();
        SharedPreferences prefs = this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        // If no count is stored, the loop runs zero times and an empty list is returned.
        int count = prefs.getInt("count", 0);
        for (int i = 0; i < count; i++) {
            Date lastModified = null;
            // A missing or unparseable time throws; the exception is caught and lastModified stays
            // null, so the load continues.
            try {
                lastModified = DATE_FORMAT.parse(prefs.getString("lastModifyTime" + i, ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            int status = prefs.getInt("status" + i, 0);
            // With skipDeleted true, entries with status 1 are left out. For example, count 3 with
            // index 1 at status 1 returns two items, so list positions no longer match stored
            // indices. A null skipDeleted throws on unboxing.
            if (skipDeleted.booleanValue() && status == 1) {
                continue;
            }
            // creationTime is not read from the stored "creation" key; the constructor sets it to
            // the load time.
            marks.add(new NoteItem(
                    prefs.getString("text" + i, ""),
                    prefs.getString("modelid" + i, ""),
                    prefs.getInt("marktype" + i, -1),
                    prefs.getString("handwitiing" + i, ""),
                    prefs.getString("page" + i, ""),
                    status,
                    lastModified));
        }
        return marks;
    }

    public void saveMarks(List items) {
        SharedPreferences.Editor editor =
                this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE).edit();
        for (int i = 0; i < items.size(); i++) {
            NoteItem item = (NoteItem) items.get(i);
            editor.putString("text" + i, item.text);
            editor.putString("modelid" + i, item.modelId);
            editor.putLong("creation" + i, item.creationTime.getTime());
            editor.putLong("modify" + i, -1L);
            editor.putLong("access" + i, -1L);
            editor.putInt("ac_count" + i, 0);
            editor.putInt("marktype" + i, item.markType);
            editor.putString("handwitiing" + i, item.handwriting);
            editor.putString("page" + i, item.page);
            editor.putInt("status" + i, item.status);
            // The isNoted flag is keyed by page, not by index, and is written only for mark type
            // 3.
            if (item.markType == 3) {
                editor.putBoolean("isNoted_" + item.page, item.isNoted);
            }
            // A null lastModifyTime removes any older time stored at this index.
            if (item.lastModifyTime != null) {
                editor.putString("lastModifyTime" + i, DATE_FORMAT.format(item.lastModifyTime));
            } else {
                editor.remove("lastModifyTime" + i);
            }
        }
        // count becomes the new list size. If the list shrank, keys at higher indices stay in the
        // file but are no longer read.
        editor.putInt("count", items.size());
        // apply() writes asynchronously, unlike the commit() used by the fragments' saveProgress.
        editor.apply();
    }
}
