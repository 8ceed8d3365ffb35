package policy

import android.content.Context
import com.google.gson.Gson
import com.caldenor.network.Result
import com.caldenor.network.beans.TTSDisabledBean

/**
 * Keeps the text-to-speech limits fetched at start-up (users and products that may not use TTS,
 * users without a TTS time limit) in the "tts_policy" preferences.
 */
object TtsPolicy {
    @JvmField
    val defaultTargets: List<Long> = ArrayList()

    @JvmField
    val defaultTypes: List<Long> = ArrayList()

    // The same one-element list that ResultFailureHandler gives when the fetch fails.
    @JvmField
    val defaultUnlimitedUserIds: ArrayList<Int> = arrayListOf(53)

    @JvmStatic
    fun applyDisabledTargets(context: Context, result: Result<Any?>) {
        val bean = result.resultBean as? TTSDisabledBean ?: TTSDisabledBean(defaultTargets, defaultTypes)
        context.getSharedPreferences("tts_policy", Context.MODE_PRIVATE).edit()
            .putString("disabled_target", Gson().toJson(bean)).apply()
    }

    @JvmStatic
    fun applyUnlimitedUserIds(context: Context, result: Result<Any?>) {
        val ids = result.resultBean as? List<*> ?: defaultUnlimitedUserIds
        context.getSharedPreferences("tts_policy", Context.MODE_PRIVATE).edit()
            .putString("unlimited_user_ids", Gson().toJson(ids)).apply()
    }
}
