/*
 * Loads the JSON object saved under internalUserData in the default preferences into internalData
 * on the first initialize call; normalizeValue only lowercases its value and ignores the key.
 */
package app.reader.util

import android.preference.PreferenceManager
import com.facebook.FacebookSdk
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/** Hashed internal user data, kept per key and stored under "internalUserData". */
object UserDataCache {
    @JvmField val initialized = AtomicBoolean(false)
    @JvmField val instance = this
    @JvmField val internalData: MutableMap<String?, String?> = ConcurrentHashMap()

    @Synchronized
    fun initialize() {
        // After a completed load this returns at once, so the stored JSON is read once.
        if (initialized.get()) return
        val json = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext())
            .getString("internalUserData", "")
        if (!json.isNullOrEmpty()) {
            val stored = JSONObject(json)
            for (key in stored.keys()) internalData[key] = stored.getString(key)
        }
        initialized.set(true)
    }

    /**
     * The key is unused, so "ABC" becomes "abc" for every key.
     */
    fun normalizeValue(key: String, value: String): String = value.lowercase()
}
