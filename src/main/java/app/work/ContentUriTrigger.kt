/*
 * Equality and hash both use the uri and the descendant flag, so the same uri with a different
 * flag is a distinct trigger.
 */
package app.work

import android.net.Uri

/** Declares a content [uri] a constraint to be monitored, optionally including descendant URIs. */
class ContentUriTrigger(val uri: Uri, val triggerForDescendants: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as ContentUriTrigger

        if (uri != other.uri) return false
        if (triggerForDescendants != other.triggerForDescendants) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uri.hashCode()
        // 1231 and 1237 match java.lang.Boolean.hashCode, which keeps hashCode consistent with
        // equals.
        result = 31 * result + if (triggerForDescendants) 1231 else 1237
        return result
    }
}
