/*
 * Builds and stores a device identifier, reads telephony country and operator codes, checks
 * connectivity and screen size, and turns an EPUB navigation document into a flat table of
 * contents. The identifier path runs getDeviceId → readDevFile or readOrWriteUuid → writeUuidFile,
 * which saves BookSyncUtils.deviceId into hidden ".dev" files under the app files directory or
 * AppConstants.externalDir. The mutable fields, above all context and countryCode, are state
 * shared across calls: context must be assigned before getCountryCode, getNetworkOperatorCode,
 * canLoadImages or the create branch of readOrWriteUuid run. TOC parsing runs parseNavToc →
 * parseNavList and parseNavItem, which call each other and use skipTag for unknown elements →
 * flattenNavItems.
 */
package app.bookcase.model

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Xml
import android.widget.TextView
import androidx.work.impl.model.WorkSpec as AppConfigSource
import androidx.work.impl.model.WorkGenerationalId as DomainModel
import app.epub.html.NavItem
import app.epub.html.NavNode
import app.support.BookSyncUtils
import app.support.BrandingReader
import app.util3.AppUtils
import app.prisaria.storage.AppConstants
import app.log.DebugUtils
import app.analytics2.PermissionChecker
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzxd
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FacebookAuthCredential
import com.google.firebase.auth.GithubAuthCredential
import com.google.firebase.auth.GoogleAuthCredential
import com.google.firebase.auth.PlayGamesAuthCredential
import com.google.firebase.auth.TwitterAuthCredential
import com.google.firebase.auth.zze
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.RandomAccessFile
import java.util.Locale
import java.util.UUID
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

object DeviceUtils {
    /**
     * Consumes the current element and all its descendants, leaving the parser on its matching
     * END_TAG. depth counts open tags: for <a><b/></a>, starting on <a> gives 1, then 2 at <b>, 1
     * at </b> and 0 at </a>, where it stops. Text and other events leave depth unchanged. Calling
     * it anywhere but on a START_TAG throws IllegalStateException.
     */
    fun skipTag(parser: XmlPullParser) {
        if (parser.eventType != XmlPullParser.START_TAG) {
            throw IllegalStateException()
        }

        var depth = 1
        while (depth != 0) {
            when (parser.next()) {
                XmlPullParser.END_TAG -> depth--
                XmlPullParser.START_TAG -> depth++
            }
        }
    }

    /**
     * Returns the index of the first character at or after [startAt] that is one of [anyOf],
     * or the text length if there is none
     */
    fun indexOfAnyChar(startAt: Int, text: String, anyOf: String): Int {
        var position = startAt
        // Example: text "a,b;c" with anyOf ";," from 0 returns 1. A startAt already at or past the
        // end is returned unchanged rather than clamped to the length.
        while (position < text.length && anyOf.indexOf(text[position]) == -1) {
            position++
        }

        return position
    }

    /**
     * Returns the index of the first character at or after startAt that is neither a space nor a
     * tab. Newlines count as content and stop the scan. For "  \tx" from 0 the result is 3, and an
     * all-blank tail returns text.length.
     */
    fun skipWhitespace(startAt: Int, text: String): Int {
        var position = startAt
        while (position < text.length &&
                (text[position] == ' ' || text[position] == '\t')) {
            position++
        }

        return position
    }

    /**
     * Creates devFile if needed and writes the current BookSyncUtils.deviceId string into it,
     * returning that same string. It writes from the start of the file without setting its length,
     * unlike writeStringFile.
     */
    fun writeUuidFile(context: Context, devFile: File): String {
        devFile.createNewFile()
        BookSyncUtils(context, 0)
        // The BookSyncUtils instance is discarded; only the static deviceId read after it is
        // used.
        val strUuid = BookSyncUtils.deviceId.toString()
        DebugUtils.ensureReady()
        // Kotlin's toByteArray defaults to UTF-8, which matches the charset readFileText uses to
        // read it back.
        val asBytes = strUuid.toByteArray()
        val stream = RandomAccessFile(devFile, "rw")
        stream.write(asBytes, 0, asBytes.size)
        stream.close()
        return strUuid
    }

    @JvmStatic
    fun writeStringFile(devFile: File, deviceName: String) {
        devFile.createNewFile()
        val asBytes = deviceName.toByteArray()
        val stream = RandomAccessFile(devFile, "rw")
        stream.write(asBytes, 0, asBytes.size)
        stream.setLength(asBytes.size.toLong())
        stream.close()
    }

    /**
     * Returns the [zzxd] for this credential.
     */
    fun toProviderCredential(credential: AuthCredential, idToken: String?): zzxd {
        Preconditions.checkNotNull(credential)
        // Each supported subtype maps to a zzxd with a fixed provider string in the third slot and
        // the caller's idToken in the seventh. The other slots each branch fills differ, so a
        // change to one branch leaves the others unaffected.
        if (credential is GoogleAuthCredential) {
            val data: GoogleAuthCredential = credential
            Preconditions.checkNotNull(data)
            return zzxd(data.a, data.b, "google.com", null, null, null, idToken, null, null)
        } else if (credential is FacebookAuthCredential) {
            val data: FacebookAuthCredential = credential
            Preconditions.checkNotNull(data)
            return zzxd(null, data.a, "facebook.com", null, null, null, idToken, null, null)
        } else if (credential is TwitterAuthCredential) {
            val data: TwitterAuthCredential = credential
            Preconditions.checkNotNull(data)
            return zzxd(null, data.a, "twitter.com", null, data.b, null, idToken, null, null)
        } else if (credential is GithubAuthCredential) {
            val data: GithubAuthCredential = credential
            Preconditions.checkNotNull(data)
            return zzxd(null, data.a, "github.com", null, null, null, idToken, null, null)
        } else if (credential is PlayGamesAuthCredential) {
            val data: PlayGamesAuthCredential = credential
            Preconditions.checkNotNull(data)
            return zzxd(
                null,
                null,
                "playgames.google.com",
                null,
                null,
                data.a,
                idToken,
                null,
                null
            )
        } else if (credential is zze) {
            val data = credential
            Preconditions.checkNotNull(data)
            // For zze, a non-null d is returned as is. Only when d is null is a new value
            // assembled from its fields, with a in the provider slot.
            return data.d
                ?: zzxd(
                    data.b,
                    data.c,
                    data.a,
                    null,
                    data.f,
                    null,
                    idToken,
                    data.e,
                    data.g
                )
        } else {
            // Any other AuthCredential subtype is rejected here.
            throw IllegalArgumentException("Unsupported credential type.")
        }
    }

    /**
     * Reads the device serial, falling back to BookSyncUtils.deviceId, and touches several Build
     * fields. Every exception is printed and swallowed, so a caller such as readOrWriteUuid never
     * sees this method fail.
     */
    fun logDeviceInfo(context: Context) {
        try {
            BookSyncUtils(context, 0)
            val strUuid = BookSyncUtils.deviceId.toString()
            DebugUtils.ensureReady()
            var SERIAL: String = strUuid
            try {
                val serial = Build.SERIAL
                // A serial is kept only when it is non-null and non-empty. If reading Build.SERIAL
                // throws, the UUID string set above stays in place.
                if (serial != null && serial != "") SERIAL = serial
            }catch (e:Exception){
                e.printStackTrace()
            }

            var uuid_test = SERIAL
            // A serial containing any of the listed substrings, for example "unknown", is replaced
            // by the UUID. Any other serial is used as is.
            if (SERIAL.contains("unknown") || SERIAL.contains("N765") || SERIAL.contains("V8GCU6JBJL") || SERIAL.contains("E815")) {
                uuid_test = BookSyncUtils.deviceId.toString()
            }else{
                uuid_test = SERIAL
            }
            DebugUtils.ensureReady()
            Build.BOARD.javaClass
            Build.PRODUCT.javaClass
            Build.CPU_ABI.javaClass
            Build.DEVICE.javaClass
            Build.HOST.javaClass
            Build.ID.javaClass
            Build.MANUFACTURER.javaClass
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checks presence only: a key mapped to a null value still passes.
     */
    fun requireBundleKey(data: Bundle, key: String) {
        if (!data.containsKey(key)) {
            throw IllegalArgumentException("Bundle must contain $key")
        }
    }

    /**
     * Kotlin's == is null-safe: two nulls give true, exactly one null gives false, and otherwise
     * a.equals(b) decides.
     */
    fun objectsEqual(a: Any?, b: Any?): Boolean {
        return a == b
    }

    /**
     * Parses one <li> into a NavNode. The title joins each non-blank text event inside <a>, with
     * newlines removed and a space added after each, so "Chapter\n1" then "Intro" give "Chapter1
     * Intro ". A nested <ol> supplies children, and other elements are skipped whole. nextTag
     * throws if non-whitespace text sits directly inside the <li>, and nothing here catches that.
     */
    fun parseNavItem(parser: XmlPullParser): NavNode? {
        var node: NavNode? = null
        val children = ArrayList<NavNode>()
        parser.require(XmlPullParser.START_TAG, null, "li")
        while (parser.nextTag() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            val name = parser.name
            if (name == "a") {
                parser.require(XmlPullParser.START_TAG, null, "a")
                if (parser.getAttributeValue(null, "href") != null) {
                    val href = parser.getAttributeValue(null, "href")
                    var title = ""
                    // Runs until the closing </a>, so text in tags nested inside the anchor also
                    // joins the title.
                    while (parser.next() != XmlPullParser.END_TAG || parser.name != "a") {
                        if (parser.eventType == XmlPullParser.TEXT && !parser.isWhitespace) {
                            title += parser.text.replace("\n", "") + " "
                        }
                    }
                    node = NavNode(title, href)
                } else {
                    // TODO: Are <a> tags without hyperlinks okay?
                    node = NavNode("", "")
                }

                // An anchor whose title is empty, including one with no href, makes the whole item
                // null, and the rest of this <li> is not read.
                if (node.title.isEmpty()) {
                    return null
                }
            } else if (name == "ol") {
                if (node == null) {
                    node = NavNode("", "")
                }
                node.children = parseNavList(parser)
            } else {
                skipTag(parser)
            }
        }
        return node
    }

    /**
     * Collects the non-null result of each <li> child of an <ol>, skipping other elements whole.
     * It stops at the first END_TAG that next() reaches after a child has been consumed, normally
     * the </ol>. It must start on a START_TAG named "ol", or require throws.
     */
    fun parseNavList(parser: XmlPullParser): ArrayList<NavNode> {
        var navList = ArrayList<NavNode>()
        parser.require(XmlPullParser.START_TAG, null, "ol")
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }

            if (parser.name == "li") {
                val item = parseNavItem(parser)
                if (item != null) {
                    navList.add(item)
                }
            } else {
                skipTag(parser)
            }
        }

        return navList
    }

    /**
     * Flattens the tree depth-first, so each node appears before its children, and children sit at
     * depth + 1. The parentId handed down is the href of the top-level ancestor: A(a.html) >
     * B(b.html) > C gives A(0, null), B(1, "a.html") and C(2, "a.html").
     */
    fun flattenNavItems(depth: Int, parentId: String?, input: ArrayList<NavNode>): ArrayList<NavItem> {
        val output = ArrayList<NavItem>()
        for (i in input) {
            if (i.children != null) {
                val children = i.children
                output.add(NavItem(depth, i.title, i.href, parentId))
                output.addAll(flattenNavItems(depth + 1, if (depth == 0) i.href else parentId, children!!))
            } else {
                output.add(NavItem(depth, i.title, i.href, parentId))
            }
        }

        return output
    }

    /**
     * Returns the flattened entries of the first <nav> that has an attribute whose name contains
     * "type" and whose value is exactly "toc". Returns null when no such nav exists or the outer
     * scan hits malformed XML. With namespace processing on, epub:type reports its local name
     * "type". The stream is not closed here.
     */
    fun parseNavToc(inputStream: FileInputStream): ArrayList<NavItem>? {
        val parser: XmlPullParser = Xml.newPullParser()
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true)
        parser.setInput(inputStream, null)

        do {
            try {
                parser.nextToken()
            } catch (e: XmlPullParserException){
                return null
            }
            // Any token that is not a <nav> start tag carrying attributes is passed over, and
            // END_DOCUMENT ends the scan.
            if (parser.eventType != XmlPullParser.START_TAG ||
                    parser.name != "nav" ||
                    parser.attributeCount <= 0) {
                if (parser.eventType == XmlPullParser.END_DOCUMENT) {
                    break
                } else {
                    continue
                }
            }

            // The first <nav> tag with type "toc" is what we need
            for (i in 0 until parser.attributeCount) {
                val attrType = parser.getAttributeName(i)
                // The name match is case-sensitive. A nav such as one typed "landmarks" fails
                // here, and scanning continues to the next nav.
                if (!(attrType.contains("type", false) && parser.getAttributeValue(i) == "toc")) {
                    continue
                }

                val tempToc = ArrayList<NavNode>()

                parser.require(XmlPullParser.START_TAG, null, "nav")

                // Read through <ol> and <li> tags until the closing </nav>
                do {
                    // Parse errors from this point propagate to the caller, because the try above
                    // wraps only the outer scan.
                    parser.nextToken()
                    if (parser.eventType == XmlPullParser.START_TAG) {
                        if (parser.name == "ol") {
                            val list = parseNavList(parser)
                            tempToc.addAll(list)
                        } else if (parser.name == "li") {
                            val item = parseNavItem(parser)
                            if (item != null) {
                                tempToc.add(item)
                            }
                        }
                    }
                } while (!(parser.eventType == XmlPullParser.END_TAG && parser.name == "nav"))

                return flattenNavItems(0, null, tempToc)
            }
        } while (parser.eventType != XmlPullParser.END_DOCUMENT)


        return null
    }


    fun reset(){

    }

    fun bindFab(fab: FloatingActionButton){

    }


    /**
     * Parses text as a Long and clamps it to 0..Int.MAX_VALUE: "-5" gives 0 and "3000000000" gives
     * 2147483647. Text that is empty, non-numeric or beyond Long range returns the first parameter
     * unchanged and unclamped.
     */
    fun parseIntOrDefault(unsigned: Int, text: String): Int {
        var value: Long
        try {
            value = text.toLong()
        } catch (e: NumberFormatException) {
            return unsigned
        }

        if (value > Integer.MAX_VALUE) {
            // Value is too big
            value = Integer.MAX_VALUE.toLong()
        } else if (value < 0) {
            value = 0
        }

        return value.toInt()
    }
    /**
     * Returns the file's UTF-8 text with line breaks dropped, because lines are joined without
     * separators: "ab\ncd\n" becomes "abcd". A missing file gives "". A read error is printed and
     * swallowed, returning whatever was read so far. A file holding only newlines therefore reads
     * as "", which the .dev callers treat as empty.
     */
    fun readFileText(localPath: String): String {
        val downloadFile = File(localPath)
        var str = ""
        if (downloadFile.exists()) {
            var buffreader: BufferedReader? = null
            try {
                buffreader = BufferedReader(
                    InputStreamReader(
                        FileInputStream(downloadFile),
                        "UTF-8"
                    )
                )

                while (true) {
                    val line = buffreader.readLine() ?: break
                    str += line
                }
            } catch (e: Exception) {
                e.printStackTrace()
                e.toString()
                DebugUtils.ensureLoaded()
            } finally {
                try {
                    buffreader?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

        }
        return str
    }

    @JvmField
    var textView: TextView? = null
    /**
     * Shared context used by getCountryCode, getNetworkOperatorCode, canLoadImages and
     * readOrWriteUuid. It must be assigned before those methods are called.
     */
    @JvmField
    var context: Context? = null

    @JvmField
    var fabButton: FloatingActionButton? = null
    @JvmField
    var fabBadge: TextView? = null

    /**
     * Copies id and generation into a new DomainModel. The parameter name stands as given.
     */
    fun toDomainModel(_this_we_get_sid_and_srcId_bpn_and_dpn: AppConfigSource): DomainModel {
        return DomainModel(
            _this_we_get_sid_and_srcId_bpn_and_dpn.id,
                _this_we_get_sid_and_srcId_bpn_and_dpn.generation
        )
    }

    /**
     * Cache for getCountryCode. Once non-null, it is returned without consulting telephony again.
     */
    @JvmField
    var countryCode: String? = null
    @JvmStatic
    fun getCountryCode(): String {
        try {
            if (countryCode != null)return countryCode!!
            countryCode = getTelephonyCountry(context!!)
            if (countryCode == null) countryCode = Locale.getDefault().country
            return countryCode!!
        }catch (e:Exception){
            e.printStackTrace()
            countryCode = Locale.getDefault().country
            return countryCode!!
        }
    }

    /**
     * Returns a device id built from build properties and the stored device UUID
     */
    @JvmStatic
    fun getDeviceId(context: Context): String {
        var deviceId = ""
        try {

            var setUUIDcount: Int
            // Looks up the UUID first in filesDir/.dev, then, if that is empty and the app has
            // write permission and a branding other than "aptg", in the external .dev.
            // setUUIDcount records the path taken for the uploaded log. For example, an empty
            // filesDir plus an empty external file gives 2, and readOrWriteUuid then returning a
            // value adds 2, for 4. On this path a new UUID is written only to the external
            // directory.
            var strUuid = readDevFile(context.filesDir.path)
            if (strUuid.isEmpty() && PermissionChecker.checkWriteExternalStorage(context) &&
                    "aptg" != BrandingReader.readBranding()) {
                strUuid = readDevFile(AppConstants.externalDir)
                setUUIDcount = 2
            } else {
                setUUIDcount = 1
            }
            if (strUuid.isEmpty()) {
                BookSyncUtils(context, 0)
                strUuid = BookSyncUtils.deviceId.toString()
                if("aptg" != BrandingReader.readBranding()) {
                    val externalUuid: String
                    if (!PermissionChecker.checkWriteExternalStorage(context)) {
                        DebugUtils.uploadInBackground(context, "user", "checkWriteExternalStorage false")
                        externalUuid = ""
                    } else {
                        externalUuid = readOrWriteUuid(AppConstants.externalDir, strUuid)
                    }
                    if (externalUuid.isEmpty()) {
                        setUUIDcount += 3
                    } else {
                        strUuid = externalUuid
                        setUUIDcount += 2
                    }
                } else {
                    setUUIDcount++
                }
            }
            DebugUtils.uploadInBackground(context, "user", "strUuid= $strUuid setUUIDcount $setUUIDcount")

            var t = "strUuid= $strUuid"
            DebugUtils.ensureReady()

            // The id is "35", then 13 single digits, each the last digit of a Build string's
            // length (CPU_ABI and PRODUCT appear twice), then the UUID. A 9-character BOARD
            // contributes 9, and a 12-character PRODUCT contributes 2. The catch branch repeats
            // this formula, so both copies must change together.
            deviceId =
                    ("35"
                            + (Build.BOARD.length % 10)
                            + (Build.PRODUCT.length % 10)
                            + (Build.CPU_ABI.length % 10)
                            + (Build.DEVICE.length % 10)
                            + (Build.CPU_ABI.length % 10)
                            + (Build.HOST.length % 10)
                            + (Build.ID.length % 10)
                            + (Build.MANUFACTURER.length % 10)
                            + (Build.MODEL.length % 10)
                            + (Build.PRODUCT.length % 10)
                            + (Build.TAGS.length % 10)
                            + (Build.TYPE.length % 10)
                            + (Build.USER.length % 10)
                            + strUuid
                            )
            DebugUtils.ensureReady()
            DebugUtils.ensureReady()
            DebugUtils.ensureReady()
            DebugUtils.ensureReady()
            DebugUtils.ensureReady()
            DebugUtils.ensureReady()
            DebugUtils.ensureReady()
            DebugUtils.ensureReady()
            DebugUtils.ensureReady()
            DebugUtils.ensureReady()
            DebugUtils.ensureReady()
            DebugUtils.ensureReady()
            DebugUtils.ensureReady()
            DebugUtils.ensureReady()
            DebugUtils.ensureReady()
            // Set only on the success path. Spaces become underscores, so "Acme Co" and "X 1" give
            // "Acme_Co_X_1".
            AppUtils.sourceId = Build.MANUFACTURER.replace(' ', '_') + "_" + Build.MODEL.replace(' ', '_')
        } catch (e: Exception) {
            e.printStackTrace()
            // writeUuidFile stores BookSyncUtils.deviceId, so this random UUID is what gets
            // saved if filesDir has no .dev yet; an existing .dev there wins over it.
            BookSyncUtils.deviceId = UUID.randomUUID()
            var strUuid = BookSyncUtils.deviceId.toString()
            strUuid = readOrWriteUuid(context.filesDir.path, strUuid)
            DebugUtils.uploadInBackground(context, "user", "catch exception!! strUuid "+strUuid)
            DebugUtils.logException(e)
            // Same formula as the try branch, applied to the UUID from filesDir/.dev or to the
            // fresh random one.
            deviceId = ("35"
                    + (Build.BOARD.length % 10)
                    + (Build.PRODUCT.length % 10)
                    + (Build.CPU_ABI.length % 10)
                    + (Build.DEVICE.length % 10)
                    + (Build.CPU_ABI.length % 10)
                    + (Build.HOST.length % 10)
                    + (Build.ID.length % 10)
                    + (Build.MANUFACTURER.length % 10)
                    + (Build.MODEL.length % 10)
                    + (Build.PRODUCT.length % 10)
                    + (Build.TAGS.length % 10)
                    + (Build.TYPE.length % 10)
                    + (Build.USER.length % 10)
                    + strUuid
                    )

        }
        return deviceId
    }

    /**
     * Returns the Mobile Network Code (MNC), or -1 if it can't be read
     */
    @JvmStatic
    fun getMobileNetworkCode(context: Context): Int {
        val networkOperator: String?
        var mcc = -1

        try {
            val tm = context
                .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            networkOperator = tm.networkOperator

            try {
                // The operator string is the MCC's three digits followed by the MNC. The first
                // three are parsed only as a check, and a non-numeric prefix leaves -1. "31026"
                // yields 26, "310005" yields 5 with its zeros dropped, and a bare "310" makes
                // substring(3) empty, so the parse fails and -1 is returned.
                if (networkOperator != null && networkOperator.length >= 3) {
                    networkOperator.substring(0, 3).toInt()
                    mcc = networkOperator.substring(3).toInt()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return mcc
    }

    @JvmStatic
    fun getOrCreateDeviceName(context: Context, deviceName: String):String {
        val devFile: File
        try {
            val strExternalDir = AppConstants.externalDir
            devFile = File(if (PermissionChecker.checkWriteExternalStorage(context)) strExternalDir else context.cacheDir.path, ".devName")
        } catch (e: Exception) {
            e.printStackTrace()
            return deviceName
        }

        if (!devFile.exists()) {
            try {
                writeStringFile(devFile, deviceName)
                DebugUtils.ensureReady()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return deviceName
        } else {
            try {
                val uuid = readFileText(devFile.absolutePath)
                DebugUtils.ensureReady()


                return when (uuid) {
                    "" -> writeUuidFile(context, devFile)
                    deviceName -> deviceName
                    else -> {
                        try {
                            writeStringFile(devFile, deviceName)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return deviceName
                        }
                        deviceName
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return deviceName
            }

        }
    }

    fun getResourceName(res: Resources?, id: Int): String {
        if (res == null) {
            return "#" + Integer.toHexString(id)
        } else {
            val packageName: String
            val divider: String
            if ((id.ushr(24) and 255) != 127) {
                packageName = res.getResourcePackageName(id)
                divider = ":"
            } else {
                packageName = ""
                divider = ""
            }

            val type = res.getResourceTypeName(id)
            val entryName = res.getResourceEntryName(id)
            val bufLength = packageName.length + divider.length + type.length + entryName.length + 2
            val buf = StringBuilder(bufLength)
            buf.append("@")
            buf.append(packageName)
            buf.append(divider)
            buf.append(type)
            buf.append("/")
            buf.append(entryName)
            return buf.toString()
        }
    }
    /**
     * Returns the text of <dir>/.dev, or "" when the file is missing. readFileText already
     * swallows I/O errors, so this catch sees only other exceptions. Callers treat "" as "no id
     * stored" by testing isEmpty.
     */
    fun readDevFile(devFilePath: String): String {
        val devFile = File(devFilePath, ".dev")
        if (!devFile.exists()) return ""

        var uuid = try {
            readFileText(devFile.absolutePath)
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        return uuid
    }

    @JvmStatic
    fun getNetworkOperatorCode(): String {
        val context = context ?: return ""

        var operator = ""
        if (!PermissionChecker.isTelephonyDisabled(context)) {
            val tm = context
                .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            operator = tm.networkOperator
            if(tm.simState == TelephonyManager.SIM_STATE_READY){
                operator = tm.simOperator
            }
        }

        return operator
    }

    fun getSubscriptionOperators(context: Context): ArrayList<String> {
        val operators = ArrayList<String>()

        // SubscriptionManager.from needs API 22, so older devices get an empty list. A null
        // subscription list, when there are no active subscriptions, also gives an empty list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) return operators

        val subM = SubscriptionManager.from(context)
        val sub = subM.activeSubscriptionInfoList
        if (sub != null) {
            for (i in sub) {
                // Codes are joined as ints, so mcc 310 and mnc 260 give "310260", and an mnc of 05
                // keeps its leading zero.
                operators.add(i.mcc.toString() + String.format(Locale.US, "%02d", i.mnc))
            }
        }

        return operators
    }

    /**
     * Tries the SIM country first, then the network country, and returns "" when both are empty or
     * the manager is null. Each fallback reports through uploadInBackground. In the paths shown,
     * the result is never null.
     */
    fun getTelephonyCountry(context: Context): String? {
        var country: String?
        val mTelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        country = if (mTelephonyManager != null) mTelephonyManager.simCountryIso else ""

        if (TextUtils.isEmpty(country) && mTelephonyManager != null) {
            country = mTelephonyManager.networkCountryIso
            DebugUtils.uploadInBackground(context, "user", "getTelephonyCountry getNetworkCountryIso")
        }
        if (TextUtils.isEmpty(country)) {
            DebugUtils.uploadInBackground(context, "user", "getTelephonyCountry empty")
            country = ""
        }

        return country
    }

    /**
     * Returns the id stored in <dir>/.dev, creating or refilling the file with
     * BookSyncUtils.deviceId when it is absent or empty. The value written is
     * BookSyncUtils.deviceId, not strUuid, so getDeviceId keeps the two equal before calling.
     * strUuid comes back only when a read or write throws, including when the shared context is
     * unset in the create branch.
     */
    fun readOrWriteUuid(devFilePath: String, strUuid: String): String {
        val devFile = File(devFilePath, ".dev")
        var uuid: String?
        if (!devFile.exists()) {
            uuid = try {
                writeUuidFile(context as Context, devFile)
            } catch (e: Exception) {
                e.printStackTrace()
                return strUuid
            }
            // Runs only after a new file was created. It cannot throw, since logDeviceInfo catches
            // everything internally.
            logDeviceInfo(context!!)

        } else {
            uuid = try {
                readFileText(devFile.absolutePath)
            } catch (e: Exception) {
                e.printStackTrace()
                return strUuid
            }

            // An empty .dev is rewritten with the current deviceId. If that write fails, the
            // caller's strUuid is returned.
            if (uuid == "") {
                return try {
                    writeUuidFile(context!!, devFile)
                } catch (e: Exception) {
                    e.printStackTrace()
                    strUuid
                }
            }
        }
        return uuid
    }

    @JvmStatic
    fun isOperatorMatch(context: Context, operator: String): Boolean {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                val operators = getSubscriptionOperators(context)
                for (op in operators) {
                    if (op == operator) return true
                }
                return false
            }
            return getNetworkOperatorCode() == operator
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }

    // Images are loaded only while the shared context has a connected network.
    @JvmStatic
    fun canLoadImages(): Boolean {
        val context = context ?: return false
        // Delegates to BookDownloader's check, not to isNetworkConnected in this object.
        return app.download.BookDownloader.getInstance().isNetworkConnected(context)
    }

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        try {
            val mgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val netInfo = mgr!!.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            return netInfo!!.isConnectedOrConnecting
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

    }


    /**
     * Screen-size buckets are ordered, so LARGE and XLARGE both pass. The result is true only in
     * landscape, so a large screen in portrait returns false.
     */
    fun isTablet(context: Context): Boolean {
        return ((context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE || (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) && context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }
}
