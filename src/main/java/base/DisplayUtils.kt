package base

import app.player.MediaSubtitleInfo

object DisplayUtils {

    /**
     * The subtitle to load first: the one marked default, else the first in the list, as its URL and
     * language. The list must not be empty.
     */
    @JvmStatic
    fun parseSubtitleUrl(list: List<MediaSubtitleInfo>): Pair<String, String> {
        val info = list.firstOrNull { it.isDefault } ?: list[0]
        return Pair(info.srtUrl, info.language)
    }
}
