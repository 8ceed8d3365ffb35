/*
 * Reads the hidden mKeyedTags SparseArray of an Android View by reflection and turns it into a
 * JSONObject keyed by each tag's resource name. The Field is looked up once when the object
 * initializes and is cached in keyedTagsField. If that lookup failed, tagsAsJson retries it, and
 * any error returns null.
 */
package util.viewtags

import android.content.res.Resources
import android.util.SparseArray
import android.view.View
import app.bookcase.model.DeviceUtils
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Field

/** Best-effort JSON dump of a view's keyed tags (via reflection). */
object ViewTagReader {

    var keyedTagsField: Field? = null

    init {
        try {
            keyedTagsField = View::class.java.getDeclaredField("mKeyedTags")
            keyedTagsField?.isAccessible = true
        } catch (_: NoSuchFieldException) {
            // mKeyedTags is an internal API; tolerate its absence.
        }
    }

    fun tagsAsJson(view: View): JSONObject? {
        try {
            // If the field is absent, the retry throws again and the outer catch returns null.
            val tags: SparseArray<*>? = if (keyedTagsField != null) {
                keyedTagsField!!.get(view) as SparseArray<*>?
            } else {
                val field = View::class.java.getDeclaredField("mKeyedTags")
                keyedTagsField = field
                field?.isAccessible = true
                field?.get(view) as SparseArray<*>?
            }
            if (tags == null || tags.size() <= 0) {
                return null
            }
            val json = JSONObject()
            try {
                val count = tags.size()
                for (i in 0 until count) {
                    val resId = tags.keyAt(i)
                    // Ids with no resource name fall back to a hex form; for example, 0x7f0a0012
                    // becomes "#7f0a0012".
                    val resourceName = try {
                        DeviceUtils.getResourceName(view.resources, resId)
                    } catch (_: Resources.NotFoundException) {
                        "#" + Integer.toHexString(resId)
                    }
                    // A value that JSON rejects is skipped, and a failure partway through the loop
                    // still returns the entries already added.
                    try {
                        json.put(resourceName, tags.valueAt(i))
                    } catch (_: JSONException) {
                    }
                }
            } catch (_: Exception) {
            }
            return json
        } catch (_: Exception) {
            return null
        }
    }
}
