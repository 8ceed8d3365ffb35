/*
 * Holds shared static helpers for several jobs: deciding whether the app runs on an emulator or
 * rooted device, checking publishers and categories against a blocklist, resolving content URIs to
 * file paths, parsing XML, reading purchase state from preferences, formatting durations and
 * sorting elements by date. The emulator verdict flows from isEmulator to detectEmulator, which
 * caches an encrypted "true"/"false" string in emulatorFlag and in SessionManager preferences. The
 * blocklist flows from isBlockedApp through isCategoryBlocked to parseConfig, which decrypts a
 * stored or built-in JSON config and fills the nullable arrays the checks read. All of this state
 * lives in the object's mutable fields and is shared process-wide, with no synchronization in the
 * shown code.
 */
package app.analytics2

import android.app.ActivityManager
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.widget.TextView

import com.facebook.login.ProxySettings
import com.caldenor.network.beans.sub.ElementDetail
import com.caldenor.shopping.ShoppingBean

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.StringReader
import java.util.concurrent.TimeUnit

import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException

import app.support.AnalyticsTracker
import app.support.TextHelper

import org.json.JSONArray
import org.json.JSONObject
import org.w3c.dom.Document
import org.xml.sax.InputSource
import org.xml.sax.SAXException

import app.sync.AppUtils

import app.account2.LoginManager

import app.log.DebugUtils

import app.bookcase.model.SessionManager

object DeviceUtils {
    /**
     * Name of the SharedPreferences file that may hold an encrypted config under KEY_DATA.
     */
    private const val KEY_SETTINGS = "setting"
    private const val KEY_DATA = "9f001fbf22677e844a5f9218991bd8ce"
    private const val KEY_IS_EMULATOR = "isEmulator"
    /**
     * Fallback ciphertext used when the settings preferences have no value under KEY_DATA; it is
     * only ever passed through AppUtils.decrypt and then parseConfig.
     */
    private const val ENCRYPTED_DATA = "NWM5MmVkNzMtMjU3Ny00ZXRBuHU4Swy6emO/Xj1RRPK5ttfiaY0WheIz4PO7OYWiGf3TzanLV0ZwVuGLZysYVQgZ1c/UtkunXlcMR10yzpdtLngFxNWk9F3n2knSTQbFBH7pANbuCJb6/uCqOvep8gWuG4Lpb5nBb2w0XJfquXog+UfUeapCftRP7Ap0TlDFGtRwXANOiR08Gnh/dTdFXPaF5y5ii1zq2DVEvNH6PgKp0lB8PUr31x3zUf3Q/tE4qwuwtCE4yrbRkEwBe92ZntQDtLnWaMLta+0oo2gIXZ+PacOkEseZU61jOEUEqvOnQ11IRR1cl+lSIrx7yFcgG82Q9GRu//3mgkov//BwXFZKDeofE8WnJRUze7BNgB+3dl+ypf5eZD8q5t6Cbg16Dr/V6sIlQ0QOmFqtq8pxPt6GOo9q8aOPveYGaJ7O8v0UR9jZWsfpXngOLRXQMjDLUWWicEX+flkacFUvO708ZJh9qPxXMEGwVrmirgcKzOKjnyOGMWa3sT4M6bOGDJ1FKQxQn8MG5jKurbBvkfrt7ZSIJnGtaejvgivoaT+07Ro8NopOrfcMY/8+1DtUN+Dx+rZUCxLU9S5ZfWtyaf/NHwdZdUqrScNMq2lQZdFOTJI5mCzbito1UdT4xOcbggqrhnS5pFkJ8QnDAiKwuLP6qJsC5Lat+h2Vr2liv54OEiNXtaaSKdp9ldqZHFOCwiv8f4tqscsMOW5AP4wk38f1H8TsedLj3TkraPGQ+D2qNqcm4Bj40OmM6OFaE1M4tRiyabG5+B5tRkteFGAueHZvvS25rmkRFxltUG12y0D9DyhnJC9ITMeisfeNAjQqL+D7CPa1iHxtLtjOHIupiNisCSo5fL1siOzGwMa/h5RG1zqwQYIbalXiP3d+2S9K+XFMKcznT3Ulg43eR+r3xL+95fLoheJSjescHMqFllVTHy9STFCN5VA00YXqyUZNIOe+MvIfGm2RT4O7Fg18gNjwzTTDaR18dw9m3wEiFKMNR9ZFJYgPpNzLStGyS2YldVLX5EvtsUUDaeZU1WtTUeVjXiPtR9I8bfxpGOyeu8JfOI/1rB3AU8vaBbRC5OIGLZzzix2L2IJSGbmjSHpnUZWVCwSu7Rl5GgitAjO1TzyqVf3dysNhFmpiWpphN+nTGUxbyNmIAARP4dhCYjx6f7O4GGtelj+XVIOPTFBJ6wVKocflSO8rAah6t+bAtq6BD1PXhwUcleonUJ3yID+JwO1iJE/0WPgdTGwr/m9Jyiu8W/l6zIDGjs74QnUbh5bMPJz5HWn44O1nrLzomQYQiD9x77KfrbnJiRZbjUrQIrURsomRrgW3bILLQ/Kxme+z+zbPonMIzugLL/TQjLNDstmmiVS6SW9JmMcrBYDP1h1OSQ9CjhlfzQpauRkgQ2jOdnuMzZUCcfp+CrSKT+vgN5qEMN2YzUg6gvHBofkDeEfTt38nMhn+mVJ332g1kfR3zMdvH0ukCYjmY2suhhvCTa2Z/zxxWvQX9mgTTZkDwvqSqdvkaj46Hp+F8TG1M3snrJDfI9kAWHxDDY75ytbmg9nv4zrCcGgFPJHBY1z0/+5zJDY02u9b3C+S8DnY/wA+Ba17qgPFHCt5KMWgqG1dJjidLsdrLcTnaMmSstd4E7w0Zxb+/H3L90X+iV0R2LD0+sYMJZ/TialQl8MIg252AE7/5Xh9+k3O8ke7X3MwhPfBXNoBKmsidTXiw6kjNIPru4Xfq6OYKpCvlRNcExjRI86kUKFgPBreE1N4YPPRfUvE/WVUTpZBpkDAcmVkxARbr+mIbla2MA6m/sQpdjwL8O/MmWXvu/JpUUngulQ4WOkAMwuWsxnQ1kintneetnNDNg+Z1QvMEU4fxr9/QMy8pmOdEaXHUE4NATUePQXGK4Ecn9nmiS3v3f5pGUd9CRt647QeSMkz+oJ4X5ZjcXqUSCfrRFol3DJFKttTx+Z2LsyTrjVRFZTRfqH+//+vMrMF0ejLYPw7Ri725Ne43w/0+hMJUUnlTtDTa6Rm+aFBBlqTQWPrNHhfZk/33UVf1rH8PcBUtiusIRuIec5wic7b2+dE9ZvwofwQ6W78Vh+OELxHAPD5b0riXIVxWFZUvYwtxEaiJH8Tz6Qkr2gb7VVqJ5Fb7FQvnnGpm87w8aKhB72aM/QmihacpHHn16u6kTxqG4eh3TDc0xpIJEDactinx+Sys2coPnRSdQfvs9odpHAuJL4TGxzm2l4pzmC1KxteZ8KQgZjQcBvLShIuVGQgkF0tvUYt9YNNJ6fikTBmo4IzEWRPvcEDq/UIvLu2v8heoHdNJeVTFNJB2TQm2s/U3x4nZ0MZ5V7Wucqpx6scu4Qsipk8B5Rvz5TV53D+Oyd5of+cP7e5G2fmIuf7fI+8tlFPwe7sRuCSZEAcoPdOKL9c0FSlXrzDsuj72gTgb41GTXb/hmWms8/XJOdFzWRHHNVrC7xkk85q9scC4z80yj8oAXe8BBt0KceNqZYE8nINVXf6GaEGd2OWlKoKA9Mzq3tu8jR6nbEJG3KbSoGXKieMmGMtk8jqultYTDJ3PGnDwMu3tZd/FUjcMN71EDbzCTAqTzh32G3RwSu4T3pW4zjpUTEAgUC1bO9uB8trzrgkzs07xj9Gsqg5MiC45Vjlo59r1vQbXqYKsLpQbkg3TXWvQs2MKMj9Jmi3pxikChxpnzDIp+Opm/Z+QD8Z+4OHcEw4slnEzicXK9ID0m9ABEjLZ6O1mdF7KCNEyXwO3VBAGVxdBhOi04nJCMu4KqIHLQnHk/J7wthO14HKWoAilwh8aCELum0uxY9NMOBnjYKxZD4Ic4cPSCcoyHxOiv5yRewSNeqKDsBdZWAdCTUZ7KFjCSopa6Mf3TJ9NBbGd/kaBjlipluChBCmW/B+DoRmHoeodosEo6t+6MNoPrJQfuwQs5Q7qXLOg6T5LlcTLAkcwar8UpK3OvZqVG5ruP4Tf4wUJY6FKtfJXBe1eFjFBv+Fw62EEYFYf8FGd8M2Ngw8zemaPHEGQgnA4Ip2vp3H2V623XP3vPrJVHSXkiIwFSJeu6CSTnYR7FP340h6fjf7fmaDy5Z7b7ywWpy23IzNIuzLOlcC7rI1hdbi1WyJajaKjrEAeInaYnm8c0tdL6Nb3+0C98fHvVX6N1MySuZM40zXg9XICT0EoNjYMjSsz4vIcqgzFImrDXMA11J4otTer4AJDijbK5N8/w6QanVJGG0UW8HUarhdX3g+ppiZQz4+8FOGGZzqet54/tnKdHIuwZZh02F6qyIQwkh1NLuYB7QWeRi7eK3eyT0DbXHNQhNhU1dO4ZsOsPWqND43NTRI9WQ+yoydiWcW5ZBQU62XT6PwMK+APvkyz2ACMBorKoO1XIPgUHq8IuAuyuN21nUePGh4jHB7Fnwkt0c6k9E76ffUZv24RK6yfc9o5MzaEXL1f2k6l4n+4u1EsDtpn0UwRI0jkFS1tHEoDd6Fwb3A/es043G7+pN4C2SizkBR5zLedoQANZcbEN5qWJAEOQx4VwohiUMP5iDcX11n+yJd8JjiGFPdqTSoLLchOr7mKUPC5DLe6j7vkRnwN0KmWcB2hA4afpWlFawvfds6T3Lkq9m0xz/Lp02FasnQlTEfRU/TFPKl6UF9LknXSpRvHNBm2uip+Ar6tzOnHlAodr3aqBVs6tvpJjjsCh0X4zIa8LmWCs/l8NQ4gVpRFuRedv39g5tt9IE792zG9mOHsen3qis8wkBBOztc3LHDN0gzh+HtYd3qUIjRNP2cukJh8Jvk32xjIW7LsYw50/RnBE8v9Gy5dlXkNVSDCHBbj7jE0OEMwZ8NnThA4l82Vk7Ilmvuc1F2McL6k6jWIzQiYdonFip8VZtv7qheYitbfBft4RMKRfoOBm3fdDNgcDnmuG+wRAYqR1y8pG4I4PGcPA3oESB9EdjhAXSnJfixq5GBg5EvBPDPwkBbbWm+yyM6UgNRG05E3CeHadm8EZgp/09Bb+Ployk7LjmYrU4T/GfeVo8kBWshhYBKlBqcnSdEWugTibb9mIqV+7hbO+HV/A1AvL36hP2VLdjw/C4sR8C22HPdV8Iyh4ULeBryHOq6V51j9c2PbaIt/43grB6ykdVWls9PlEUszAUYa2fRj4wLETxW4fWe3uTd9do1euS44cB/Mv9JX3eJC/g2JaMRCzcpxKaCsA6Ws5zNtLZEWqdraZ0lcWIglsmIUP64Ej51f4g05WcBuXc33h94gW5RC9JRrNmr4FUZlwzvoRPAp5kmQD/miLaBVWIhHjW82UyPhYY8x4nix3il4g9Rm3d3va/3HDSSWTTJzPbF0HX3vzeMMFpFqXUCnmi8JNk8bz3vU2G8lqAQcLdj4losMkXELPte46orktdlpMqlYcL5047gOQ2S+vykYsAazGtAaGEqKXJJ0Lqdmx/SwisPTVTdlARSDOVn3yCsd9QxyI5di3dAiuV0VUR3YhZ8auIpGDoPzPm5ZOsr7KJyqcJ4aiHhv2L5C9w+hO5HyrYfvpeGtSIXsWxGMPEcgyvQUSGn1DvkkjmpYeN+/ygTle3K257oQYpgEceT1LLKg+9q8S91A7hpyFuT1smbapUW8NztlX3Zp3im3KCLWIvUp3tP7Qaj2iNeHrEhnE4t7aq/+3RoUSM5G7nv/zXBft3JtZKc8Sv5HqDzmPikEzCs3eOaLh93uksTCegkPA8I5PDcI6IZVQaJ9WLzRaIdw8kdiarDzW/NhBK0uZHb5Z+VyjjQsOT48jwZtLcfeYv7LZBm1X34DpVXsezcoQAwjo/YtQF7GIcjCds1L18rMUG+T8Ht8VHAp2EG50bHLDLBfkanvpRT3gcoxV3TkO4sFDk7xXPOQCK8TlwCztqOn1UBDX+/R372FMMVn/HNRgI6u6HywRvyKiqOu/g4RN4ndr691RfQzH7pk9bCSqQgKZt/RjJJmndU+Yi3Hv6SZliUwb+8J5SnDKosw34WAE2W1XP3wKNZ+KtIj0fDtcVF60pEAyalE4QOjTTg4o/yCHW5JzGbQEZnyMwCv4uLuBuUwUGhhEe2ICKKuoasa5F3Wl6pv0cAXnSo/LL7k/4x5yKzLATBHZLi2PFyFmxUjPD5aFd+OWB4YoLq+b0LGMb3et8s3BnlqVPtOO6jUeYs5lgpditvqSXy7EjFgHFjurcKE6JMpX1o6f5G7/z5QXh/4ZqDlZOcIM3nG4awezcd7PHvNHuOUnnYdOHE+xEIgZe9ivZvP8PBFBlg99jc1mYS6WD4ATPz5S7lnAwq+cebBA+PbgNgSStSilYhHE3IvW7zSs+2SrNcM+1cawwkdBV52OQGd8Vdo8rztDKwEMEfe+CI2E6Wdipk9ID7mUsycvAH"

    /**
     * Only index 0 is read; isBlockedApp exempts a publisher whose id string equals this value,
     * even when the config lists it.
     */
    @JvmField val targetIds: IntArray = intArrayOf(3608237)
    /**
     * Only index 0 is read; the match is an exact comparison or a comparison of the lowercased
     * publisher name, so stored values must be lowercase to match the second form.
     */
    @JvmField val targetNames: Array<String> = arrayOf("vrbangers")
    /**
     * Only index 0 is read, as a substring searched in the first bytes of /proc/tty/drivers and
     * /proc/cpuinfo.
     */
    @JvmField val goldfishHardware: Array<String> = arrayOf("goldfish")
    @JvmField val emulatorSockets: Array<String> = arrayOf("/dev/socket/genyd", "/dev/socket/baseband_genyd")
    @JvmField val qemuPaths: Array<String> = arrayOf("/dev/socket/qemud", "/dev/qemu_pipe")
    /**
     * Entries without a leading slash are relative paths, which java.io.File resolves against the
     * process working directory.
     */
    @JvmField val x86Files: Array<String> = arrayOf("ueventd.android_x86.rc", "x86.prop", "ueventd.ttVM_x86.rc", "init.ttVM_x86.rc", "fstab.ttVM_x86", "fstab.vbox86", "init.vbox86.rc", "ueventd.vbox86.rc")
    @JvmField val andyFiles: Array<String> = arrayOf("fstab.andy", "ueventd.andy.rc")
    @JvmField val noxFiles: Array<String> = arrayOf("fstab.nox", "init.nox.rc", "ueventd.nox.rc", "/system/app/Helper/NoxHelp_en.apk", "/system/app/NoxHelp_en.apk")
    /**
     * Stays null until parseConfig finds "publisherIdlist"; null makes the next isBlockedApp call
     * try to parse the config again.
     */
    @JvmField var publisherIds: Array<Int>? = null
    @JvmField var publisherNames: Array<String?>? = null
    @JvmField var categoryIds: Array<String?>? = null
    /**
     * Filled lazily by isErrorCode on its first call and never changed afterwards.
     */
    @JvmField var errorCodes: Array<String>? = null
    /**
     * Probed by detectEmulator; any existing path counts as root and, on its own, makes the stored
     * verdict true.
     */
    @JvmField val suPaths: Array<String> = arrayOf("/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/sbin/su", "/su/bin/su", "/system/bin/su", "/system/bin/.ext/su", "/system/bin/failsafe/su", "/system/sd/xbin/su", "/system/usr/we-need-root/su", "/system/xbin/su", "/cache/su", "/data/su", "/dev/su")
    /**
     * Empty means detection has not produced a value in this process; otherwise it holds the
     * encrypted form of "true" or "false".
     */
    @JvmField var emulatorFlag: String = ""

    @JvmStatic
    fun reportValidation(context: Context) {
        // Returns without sending anything when there is no user state or no user id, so a
        // positive verdict reported before login is never recorded.
        val loginManager = LoginManager.getInstance()
        if (loginManager.userState == null || loginManager.userState.userId == null) {
            return
        }
        val str = loginManager.userState.userId
        val AT = AnalyticsTracker.getInstance()
        // The user id is inserted into the JSON payload by string templating, so the event label
        // is built by hand rather than by a JSON library.
        AT.sendEvent(context, "system", "emulator_validation", "{\"valid\": true, \"uId\": \"$str\" }")
    }

    @JvmStatic
    fun formatDuration(millis: Long): String {
        // Seconds left after whole minutes are removed; for 3,725,000 ms this is 3725 - 3720 = 5.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        // Minutes left after whole hours are removed; for 3,725,000 ms this is 62 - 60 = 2, with
        // hours = 1, giving "01:02:05".
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis))
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        // Under one hour the hours field is dropped, so 65,000 ms becomes "01:05"; hours are never
        // capped, so 100 hours prints as "100:00:00".
        if (hours == 0L) {
            return (if (minutes < 10) "0$minutes" else minutes.toString()) + ":" + (if (seconds < 10) "0$seconds" else seconds.toString())
        }
        return (if (hours < 10) "0$hours" else hours.toString()) +
                ":" +
                (if (minutes < 10) "0$minutes" else minutes.toString()) +
                ":" +
                (if (seconds < 10) "0$seconds" else seconds.toString())
    }

    @JvmStatic
    fun isCategoryBlocked(context: Context, categoryId: String?): Boolean {
        // A missing category is never treated as blocked, and the config is not loaded for it.
        if (categoryId == null) {
            return false
        }
        if (categoryIds == null) {
            // Loads the config lazily: the preference value is used when present, otherwise the
            // built-in ciphertext; parseConfig fills every list it finds, not only categoryIds.
            parseConfig(AppUtils.decrypt(context.getSharedPreferences(KEY_SETTINGS, Context.MODE_PRIVATE).getString(KEY_DATA, ENCRYPTED_DATA)))
        }
        // Still null when the config lacks "categoryIdList" or could not be parsed; in that case
        // parsing is tried again on the next call.
        if (categoryIds == null) {
            return false
        }
        for (cid in categoryIds!!) {
            // Compares string forms, so a numeric config entry 12 matches the id "12" but not
            // "012".
            if (categoryId == cid.toString()) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isAllowedCode(code: String): Boolean {
        // Allowed means not in the error list and not "407", which is rejected here on its own.
        return !isErrorCode(code) && code != "407"
    }

    @JvmStatic
    fun anyPathExists(paths: Array<String>): Boolean {
        for (path in paths) {
            if (java.io.File(path).exists()) return true
        }
        return false
    }

    @JvmStatic
    fun isErrorCode(code: String): Boolean {
        if (errorCodes == null) {
            // Built once from a fixed comma list; matching is exact, so values with spaces or
            // leading zeros never match.
            errorCodes = "289,291,292,293,294,387,389,390,391,392,395,401,402,441,442,444,445,1011,1020,1022,1023".split(",").toTypedArray()
        }
        for (errorCode in errorCodes!!) {
            if (code == errorCode) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isBlockedApp(context: Context, publisherId: String?, publisherName: String?, categoryId: String?): Boolean {
        // Evaluated first and unconditionally, so this call may already trigger parseConfig before
        // the publisher checks run.
        val categoryBlocked = isCategoryBlocked(context, categoryId)
        var publisherIdBlocked = false
        var publisherNameBlocked = false

        if (publisherId != null) {
            // Each list is loaded only if it is still null; a single parseConfig call usually
            // fills all three lists, so the later checks rarely parse again.
            if (publisherIds == null) {
                parseConfig(AppUtils.decrypt(context.getSharedPreferences(KEY_SETTINGS, Context.MODE_PRIVATE).getString(KEY_DATA, ENCRYPTED_DATA)))
            }

            if (publisherIds != null) {
                // Every entry is compared without stopping early; any match sets the flag.
                for (id in publisherIds!!) {
                    if (publisherId == id.toString()) {
                        publisherIdBlocked = true
                    }
                }
            }
        }

        if (publisherName != null) {
            if (publisherNames == null) {
                parseConfig(AppUtils.decrypt(context.getSharedPreferences(KEY_SETTINGS, Context.MODE_PRIVATE).getString(KEY_DATA, ENCRYPTED_DATA)))
            }

            if (publisherNames != null) {
                for (name in publisherNames!!) {
                    // The names array comes from arrayOfNulls, so a null entry is turned into the
                    // text "null" by toString and compared in that form.
                    if (publisherName == name.toString()) {
                        publisherNameBlocked = true
                        break
                    }
                }
            }
        }

        // Any one of the three config matches is enough to mark the app as in the blocklist.
        val inCategory = categoryBlocked || publisherIdBlocked || publisherNameBlocked
        val inHardcodedList = (
                (publisherId != null && publisherId == targetIds[0].toString()) ||
                (publisherName != null && (publisherName == targetNames[0] || publisherName.lowercase() == targetNames[0]))
            )
        // Blocked only when listed and not exempt; for example, a publisher whose id equals
        // targetIds[0] returns false even if its category is listed.
        return inCategory && !inHardcodedList
    }

    @JvmStatic
    fun parseConfig(json: String) {
        try {
            // Malformed JSON throws here and is caught below, leaving all three fields unchanged.
            val jsonObject = JSONObject(json)
            // Each field is set before it is filled, so a failed copy leaves an unfilled array behind.
            if (jsonObject.has("publisherIdlist")) {
                // Elements come back as raw JSON values, so the later copy into a typed array
                // depends on their runtime types.
                val arrayList = toList(jsonObject.getJSONArray("publisherIdlist"))
                if (arrayList != null) {
                    @Suppress("UNCHECKED_CAST")
                    val ids = arrayOfNulls<Int>(arrayList.size) as Array<Int>
                    publisherIds = ids
                    publisherIds = arrayList.toArray(ids)
                }
            }
            // Keys missing from the JSON leave the matching field with its earlier value, which
            // may be null.
            if (jsonObject.has("publisherList")) {
                val arrayList = toList(jsonObject.getJSONArray("publisherList"))
                if (arrayList != null) {
                    val names = arrayOfNulls<String>(arrayList.size)
                    publisherNames = names
                    publisherNames = arrayList.toArray(names)
                }
            }
            if (jsonObject.has("categoryIdList")) {
                val arrayList = toList(jsonObject.getJSONArray("categoryIdList"))
                if (arrayList != null) {
                    val ids = arrayOfNulls<String>(arrayList.size)
                    categoryIds = ids
                    categoryIds = arrayList.toArray(ids)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun isEmulatorPackage(packageName: String): Boolean {
        // Most checks are prefix matches on package names, two are exact names, and the last one
        // also requires Build.PRODUCT to carry a matching prefix.
        return (packageName.startsWith("com.bluestacks.")
                || packageName.startsWith("com.vphone.")
                || packageName.startsWith("com.bignox.")
                || packageName.startsWith("me.haima.")
                || packageName.startsWith("com.bluestacks.")
                || packageName.startsWith("com.kop.")
                || packageName.startsWith("com.kaopu.")
                || packageName.startsWith("com.microvirt.")
                || packageName == "com.google.android.launcher.layouts.genymotion"
                || packageName == "com.nox.mopen.app"
                || packageName.startsWith("com.mumu.store")
                || ((packageName.startsWith("cn.itools.") && Build.PRODUCT.startsWith("iToolsAVM"))))
    }

    @JvmStatic
    fun detectEmulator(context: Context) {
        // Reloads any cached verdict from preferences; when nothing is stored, the current field
        // value is kept as the default.
        emulatorFlag = SessionManager.prefs.getString(KEY_IS_EMULATOR, emulatorFlag) ?: ""
        // Detection runs when nothing is cached, when decryption throws, or when the cached value
        // is not "true"; a cached positive is kept, so a device once flagged stays flagged.
        var checkFlag: Boolean = if (emulatorFlag.isNotEmpty()) try {
            !java.lang.Boolean.parseBoolean(AppUtils.decrypt(emulatorFlag))
        } catch (e: Exception) {
            true
        } else true
        if (checkFlag) {
            // Each Boolean.compareTo(false) gives 1 for true and 0 for false, so the sum counts
            // how many of the seven property groups look generic (0 to 7); for example,
            // MANUFACTURER "unknown" plus HARDWARE "ranchu" gives 2.
            val basicFlag = (Build.PRODUCT == "sdk_x86_64"
                    || Build.PRODUCT == "sdk_google_phone_x86"
                    || Build.PRODUCT == "sdk_google_phone_x86_64"
                    || Build.PRODUCT == "sdk_google_phone_arm64"
                    || Build.PRODUCT == "vbox86p")
                    .compareTo(other = false) + (Build.MANUFACTURER == "unknown")
                    .compareTo(other = false) + ((Build.BRAND == "generic") || Build.BRAND.equals("android", ignoreCase = true) || Build.BRAND == "generic_arm64" || Build.BRAND == "generic_x86" || Build.BRAND == "generic_x86_64")
                    .compareTo(other = false) + (Build.DEVICE == "generic" || Build.DEVICE == "generic_arm64" || Build.DEVICE == "generic_x86" || Build.DEVICE == "generic_x86_64" || Build.DEVICE == "vbox86p")
                    .compareTo(other = false) + (Build.MODEL == "sdk" || Build.MODEL == "Android SDK built for arm64" || Build.MODEL == "Android SDK built for armv7" || Build.MODEL == "Android SDK built for x86" || Build.MODEL == "Android SDK built for x86_64")
                    .compareTo(other = false) + (Build.HARDWARE == "ranchu")
                    .compareTo(other = false) + (Build.FINGERPRINT.contains("sdk_google_phone_arm64") || Build.FINGERPRINT.contains("sdk_google_phone_armv7"))
                    .compareTo(other = false)
            // A single match on any build property in this list is enough to set the flag.
            val productFlag = Build.FINGERPRINT.startsWith("generic")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.lowercase().contains("droid4x")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for x86")
                    || Build.MANUFACTURER.contains("Genymotion")
                    || Build.HARDWARE == "goldfish"
                    || Build.HARDWARE == "vbox86"
                    || Build.PRODUCT == "sdk"
                    || Build.PRODUCT.startsWith("google_sdk")
                    || Build.PRODUCT == "sdk_x86"
                    || Build.PRODUCT == "vbox86p"
                    || Build.BOARD.lowercase().contains("nox")
                    || Build.BOOTLOADER.lowercase().contains("nox")
                    || Build.HARDWARE.lowercase().contains("nox")
                    || Build.PRODUCT.lowercase().contains("nox")
                    || Build.SERIAL.lowercase().contains("nox")
                    || Build.HOST.contains("Droid4x-BuildStation")
                    || Build.MANUFACTURER.startsWith("iToolsAVM")
                    || Build.DEVICE.startsWith("iToolsAVM")
                    || Build.MODEL.startsWith("iToolsAVM")
                    || Build.BRAND.startsWith("generic")
                    || Build.HARDWARE.startsWith("vbox86")
            // basicFlag needs at least two weak signals, while productFlag and the brand/device
            // pair each decide on their own.
            val googleFlag = productFlag
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || "google_sdk" == Build.PRODUCT
                    || basicFlag >= 2
            // Short-circuit evaluation: the /proc reads below run only when none of the socket,
            // andy or nox files exist.
            val advancedFlag =
                anyPathExists(emulatorSockets) || anyPathExists(andyFiles) || anyPathExists(noxFiles) || run io@{
                    val fileArr = arrayOf(File("/proc/tty/drivers"), File("/proc/cpuinfo"))
                    for (n in 0..1) {
                        val fileCurrent = fileArr[n]
                        if (fileCurrent.exists() && fileCurrent.canRead()) {
                            // Only the first 1024 bytes of each file are searched; the read count
                            // is ignored, so unread bytes stay zero and cannot match.
                            val b = ByteArray(1024)
                            try {
                                val fi = FileInputStream(fileCurrent)
                                fi.read(b)
                                fi.close()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // If the read failed, the buffer is all zeros and this check is false,
                            // so the loop moves on to the next file.
                            if (String(b, Charsets.UTF_8).contains(goldfishHardware[0])) {
                                return@io true
                            }
                        }
                    }

                    // Reached only when neither /proc file contains the marker.
                    anyPathExists(qemuPaths) || anyPathExists(x86Files)
                }
            val rootCheck = anyPathExists(suPaths)
            var emulatorFlagCheck = false
            // Launcher activities are checked first; any match skips the slower scans of installed
            // apps and running services.
            val resolveInfoList = context.packageManager.queryIntentActivities(Intent(Intent.ACTION_MAIN, null).apply {
                addCategory("android.intent.category.LAUNCHER")
            }, 0)
            for (resolveInfo in resolveInfoList) {
                if (isEmulatorPackage(resolveInfo.activityInfo.packageName)) {
                    emulatorFlagCheck = true
                    break
                }
            }
            if (!emulatorFlagCheck) {
                // GET_META_DATA is requested although only package names are read here.
                val installedApps = context.packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
                var sktCounter = 0
                for (packageInfo in installedApps) {
                    if (packageInfo.packageName != null) {
                        val packageName = packageInfo.packageName
                        if (packageName != null) {
                            when {
                                // hashCode is used as a cheap first filter before an exact string
                                // comparison; three specific package names each add one to
                                // sktCounter.
                                packageName.hashCode() != 1390644890 -> {
                                    if (packageName.hashCode() == 1543343129) {
                                        if (packageName == "com.skt.skaf.OA00018282") {
                                            sktCounter++
                                            if (sktCounter >= 3) {
                                                emulatorFlagCheck = true
                                                break
                                            } else continue
                                        }
                                    }
                                    if (packageName.hashCode() == 1862780147 && packageName == "com.skt.skaf.A000Z00040") {
                                        sktCounter++
                                        if (sktCounter >= 3) {
                                            emulatorFlagCheck = true
                                            break
                                        }
                                    }
                                }
                                else -> {
                                    if (packageName == "com.uncube.account") {
                                        sktCounter++
                                        if (sktCounter >= 3) {
                                            emulatorFlagCheck = true
                                            break
                                        } else continue
                                    }
                                }
                            }
                        }
                    }
                    // Runs for every package that did not take a continue above, including counted
                    // packages whose count is still below 3.
                    if (isEmulatorPackage(packageInfo.packageName)) {
                        emulatorFlagCheck = true
                        break
                    }
                }
                if (!emulatorFlagCheck) {
                    // Looks at up to 30 running services and matches their class names against the
                    // package prefixes, which works because class names start with their package.
                    for (runningServiceInfo in (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getRunningServices(30)) {
                        if (isEmulatorPackage(runningServiceInfo.service.className)) {
                            emulatorFlagCheck = true
                            break
                        }
                    }
                }

            }

            // Uploads each partial result separately, so a positive verdict can later be traced to
            // its cause.
            DebugUtils.uploadInBackground(context, "user", "checkBasic $googleFlag checkAdvanced $advancedFlag checkPackageName $emulatorFlagCheck isRoot $rootCheck");
            // Any single signal, including root alone, makes the stored verdict true.
            emulatorFlag = AppUtils.encrypt((googleFlag || advancedFlag || rootCheck || emulatorFlagCheck).toString())
            val editor = SessionManager.prefsEditor
            editor.putString(KEY_IS_EMULATOR, emulatorFlag)
            // commit writes synchronously, so the verdict is on disk before detectEmulator
            // returns.
            editor.commit()
        }
    }

    @JvmStatic
    fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
        var cursor: Cursor? = null
        var column = "_data"
        val projection = arrayOf(column)
        try {
            // A null uri throws here; the cursor is still closed by the finally block whether the
            // query returns or throws.
            cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
            // Only the first row is read; no rows or a null cursor yield null.
            return if (cursor != null && cursor.moveToFirst()) {
                cursor.getString(cursor.getColumnIndexOrThrow(column))
            } else null
        } finally {
            cursor?.close()
        }
    }

    @JvmStatic
    fun getDensity(context: Context): Int {
        // The density is truncated toward zero: 1.5 becomes 1, 2.75 becomes 2 and 0.75 becomes 0.
        return context.resources.displayMetrics.density.toInt()
    }

    @JvmStatic
    fun parseXml(xml: String): Document? {
        // Uses the factory's default settings, such as no namespace awareness.
        var dbf = DocumentBuilderFactory.newInstance()
        var doc: Document? = null;
        try {
            dbf.let {
                var db = dbf.newDocumentBuilder()
                var is_ = InputSource();
                dbf.let {
                    is_.setCharacterStream(StringReader(xml));
                    doc = db.parse(is_)
                }
            }
        } catch (e: ParserConfigurationException) {
            // Each caught exception only evaluates its message and discards it, so any parse
            // failure returns null.
            e.message
        } catch (e: SAXException) {
            e.message
        } catch (e: IOException) {
            e.message
        }

        return doc
    }

    @JvmStatic
    fun getFilePath(context: Context, uri: Uri): String? {
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if ("com.android.externalstorage.documents" == uri.authority) {
                val docId = DocumentsContract.getDocumentId(uri)
                // A document id like "primary:Download/a.pdf" yields "<external
                // storage>/Download/a.pdf"; an id without a colon makes split[1] throw.
                val split = docId.split(":")
                val type = split[0]
                // Volumes other than "primary" fall through to the final return null.
                if ("primary".equals(type, ignoreCase = true)) {
                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }

            } else if ("com.android.providers.downloads.documents" == uri.authority) {
                val id = DocumentsContract.getDocumentId(uri)
                // A "raw:" id already holds a path, so the first four characters are stripped and
                // the rest is returned as is.
                if (id.startsWith("raw:")) return id.substring(4)
                // Ids that are not numeric cannot be appended to the downloads URI, so they return
                // null.
                val numericId = id.toLongOrNull() ?: return null
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"),
                    numericId
                )
                return getDataColumn(context, contentUri, null, null)

            } else if ("com.android.providers.media.documents" == uri.authority) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":")
                val type = split[0]

                var contentUri: Uri? = null
                // Only image, video and audio types map to a MediaStore table; any other type
                // returns null.
                if ("image" == type) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                } else if ("video" == type) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else if ("audio" == type) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }
                if (contentUri == null) return null

                // Looks up the row whose _id equals the part of the document id after the colon.
                val selection = "_id=?"
                val selectionArgs = arrayOf(
                    split[1]
                )

                return getDataColumn(context, contentUri, selection, selectionArgs)
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {            // MediaStore (and general)
            // For this authority the last path segment is returned as it stands, without a
            // database lookup.
            return if ("com.google.android.apps.photos.content" == uri.authority) uri.lastPathSegment else getDataColumn(
                context,
                uri,
                null,
                null
            )
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            // File URIs already carry the path.
            return uri.path
        }

        return null
    }

    @JvmStatic
    fun isEmulator(context: Context): Boolean {
        try {
            // Detection is enabled only when the remote options contain this flag; any exception
            // anywhere below yields false.
            if (!ProxySettings.getOptions(context).contains("android-block-emulator")) {
                return false
            }
            // Detection runs at most once per process through this path, because detectEmulator
            // always leaves a non-empty flag behind.
            if (emulatorFlag.isEmpty()) {
                detectEmulator(context)
            }
            // Decrypts on every call; a positive result is reported to analytics each time this
            // method returns true.
            if (java.lang.Boolean.parseBoolean(AppUtils.decrypt(emulatorFlag))) {
                reportValidation(context)
                return true
            }
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }

    @JvmStatic
    fun isProductPurchased(context: Context, productId: String?): Boolean? {
        // The Boolean? return type is never null in this code; a null id is treated as not
        // purchased.
        if (productId == null) return false;

        val preferences = context.getSharedPreferences("physicalProducts", Context.MODE_PRIVATE);
        // Purchased ids are stored as a comma-separated list under "apiResult"; a missing value
        // means nothing is purchased.
        val data = preferences.getString("apiResult", null);
        var ids = if (data != null) TextHelper.splitCommaList(data) else ArrayList<String>();
        ids = ids ?: ArrayList<String>()
        if ((ids?.size ?: 0) == 0) return false;
        // Matching is exact, so surrounding spaces in the stored list would prevent a match.
        return ids.contains(productId);
    }

    @JvmStatic
    fun hasUnpurchasedProducts(context: Context, products: ArrayList<ShoppingBean>): Boolean? {
        val unpurchased = ArrayList<ShoppingBean>()
        for (shoppingBean in products) {
            // Each product triggers its own preference read and list split.
            if (isProductPurchased(context, shoppingBean.productId) == true) continue;

            // Type "4" counts only when isThisTerm is set; a null type is treated as "0", so the
            // product counts.
            if ((shoppingBean.type ?: "0") == "4") {
                if (shoppingBean.isThisTerm) unpurchased.add(shoppingBean);
            } else {
                unpurchased.add(shoppingBean)
            }
        }

        // True when at least one product is unpurchased and counts under the rules above.
        return unpurchased.size > 0;
    }

    @JvmStatic
    fun isExpired(expirationTime: Long, startTime:Long): Boolean {
        val now = System.currentTimeMillis()
        // The comparison is strict: with startTime 1000 and expirationTime 500, a time of 1500 is
        // not expired but 1501 is.
        return now - startTime > expirationTime
    }

    @JvmStatic
    fun toList(jsonArray: JSONArray): ArrayList<Any>? {
        // Any exception while copying returns null rather than a partial list.
        return try {
            val arrayList = ArrayList<Any>()
            for (i in 0 until jsonArray.length()) {
                // Values are copied as JSONArray returns them, for example Integer, String or
                // JSONObject.NULL.
                arrayList.add(jsonArray[i])
            }
            arrayList
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun setTextFromResource(resourceId: Int, context: Context, text:TextView) {
        // Throws if the resource id does not exist.
        text.text = context.resources.getString(resourceId)
    }

    // Sorts the range in place, descending by openDateTime.
    @JvmStatic
    fun quickSort(list: ArrayList<ElementDetail>, start:Int, end:Int) {
        // The middle element's date is the pivot; start and end must be valid indexes with start
        // <= end, or list access throws.
        val pivot = list[(start + end) / 2].openDateTime
        var left = start;
        var right = end;
        // Hoare-style partition: left skips items with later dates than the pivot and right skips
        // items with earlier dates; out-of-place pairs are swapped until the two indexes cross.
        do {
            while (list.get(left).openDateTime.compareTo(pivot) > 0) left++;

            while (list.get(right).openDateTime.compareTo(pivot) < 0) right--;

            if (left <= right) {
                val temp: ElementDetail = list.get(left);
                list[left] = list.get(right);
                list[right] = temp;
                left++;
                right--;
            }
        } while (left < right);

        // Each side is recursed only if it still holds more than one element; for dates [1,3,2]
        // the result is [3,2,1].
        if (right > start) quickSort(list, start, right);
        if (left < end) quickSort(list, left, end);
    }
}
