/*
 * Downloads book files over HTTP into the app's book directory, checks network reachability, and
 * validates Facebook share content. One shared instance holds the downloadAllowed flag: the
 * network checks set it, downloadBook reads it on every loop pass, and validatePhoto reads it too.
 * The static progress and totalLength fields let other code read the state of the current
 * download. downloadBook opens one connection to learn the size and a second to stream into a "~"
 * temporary file, then renames it and encrypts, unzips or extracts it depending on its path;
 * downloadZip fetches an archive into a folder, unzips it and deletes it.
 */
package app.download

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.telephony.TelephonyManager
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.share.internal.ShareContentValidation
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.ShareMedia
import com.facebook.share.model.ShareMediaContent
import com.facebook.share.model.ShareOpenGraphObject
import com.facebook.share.model.ShareOpenGraphValueContainer
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.ShareStoryContent
import com.facebook.share.model.ShareVideo
import com.facebook.share.model.ShareVideoContent
import com.caldenor.prisaria.BookDetailActivity
import com.caldenor.prisaria.ProgressUpdater
import com.caldenor.network.beans.sub.ElementDetail
import app.prisaria.storage.AppConstants
import app.log.DebugUtils
import app.network.api.ApiService
import com.facebook.internal.Utility
import app.share.DelegateAdapter
import app.support.BookFileManager
import app.support.MediaFileCodec
import app.support.TextHelper
import app.util.CartCipherHolder
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.Locale

/**
 * 书籍下载器
 * 提供书籍下载功能和网络状态检测
 */
class BookDownloader {
    /**
     * Set true only when a network check passes, and false on every other path through those
     * checks; downloadBook and validatePhoto read it.
     */
    @JvmField
    var downloadAllowed: Boolean = false

    /**
     * Synchronized on the instance; it only clears the flag, and no other writer here holds that
     * lock.
     */
    @Synchronized
    fun resetDownloadFlag() {
        downloadAllowed = false
    }

    /**
     * Compares canonical parent directories. With rootPath "/data/books/", "/data/books/_" and
     * "/data/books/12.epub" both have parent "/data/books", so the check passes. A bookName of
     * "../12" gives "/data/books/../12.epub", whose canonical parent is "/data", so the check
     * fails.
     */
    private fun isDirectChildOf(rootPath: String, targetPath: String): Boolean {
        val expectedDir = File(rootPath + "_").canonicalFile.parentFile
        val actualDir = File(targetPath).canonicalFile.parentFile
        return expectedDir == actualDir
    }

    /**
     * 检查网络是否可用且可连接服务器
     */
    fun isNetworkUsable(context: Context): Boolean {
        // Requires an active network that is available, connected and not a failover, and then a
        // non-null server time from ApiService. Any exception gives false and clears
        // downloadAllowed.
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            var netInfo: NetworkInfo? = null
            try {
                // A null ConnectivityManager makes the !! throw; the exception is caught here and
                // logged, netInfo stays null, and the result is false.
                netInfo = cm!!.getActiveNetworkInfo()
            } catch (e: Exception) {
                e.printStackTrace()
                DebugUtils.logException(e)
            }

            if (netInfo != null && netInfo.isAvailable() == true &&
                netInfo.isConnected() == true && netInfo.isFailover() == false
            ) {
                System.gc()
                ApiService.getInstanceOfType10()
                // The server time call is the actual reachability probe: a null result counts as
                // unusable even when the device reports a connection.
                var timeApi = ApiService.getServerTime()

                if (timeApi != null) {
                    downloadAllowed = true
                    return true
                } else {
                    downloadAllowed = false
                }
            } else {
                downloadAllowed = false
            }
        } catch (e: Exception) {
            downloadAllowed = false
            e.printStackTrace()
            return false
        }

        return false
    }

    /**
     * 检查网络是否连接
     */
    fun isNetworkConnected(context: Context): Boolean {
        // Same device-state checks as isNetworkUsable but with no server call, so it can report
        // true while the server is unreachable.
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            var netInfo: NetworkInfo? = null
            try {
                netInfo = cm!!.getActiveNetworkInfo()
            } catch (e: Exception) {
                e.printStackTrace()
                DebugUtils.logException(e)
            }

            if (netInfo != null && netInfo.isConnected() == true && netInfo.isFailover() == false) {
                if (netInfo.isAvailable() == false) {
                    downloadAllowed = false
                    return false
                } else {
                    downloadAllowed = true
                    return true
                }
            } else {
                downloadAllowed = false
            }
        } catch (e: Exception) {
            downloadAllowed = false
            e.printStackTrace()
            return false
        }

        return false
    }

    /**
     * 下载书籍文件
     */
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class
    )
    /**
     * Returns the local file path, the epub extraction directory, or null when the connection
     * fails or the loop stops early. bookName becomes the file name, and bookObj.documentId keys
     * the cipher step. output.delegate must be a BookDetailActivity.
     */
    fun downloadBook(
        uri: String,
        bookName: String?,
        bookObj: ElementDetail,
        output: DelegateAdapter
    ): String? {
        // Turns off HttpURLConnection connection reuse, so each of the two connections below opens
        // its own socket.
        System.setProperty("http.keepAlive", "false")
        progress = 0
        val url = URL(uri)
        // This first connection only reads the Content-Length into the static totalLength, which
        // the progress calculation divides by. It is then disconnected.
        val conection = url.openConnection()
        // 获取书籍的大小
        totalLength = conection.getContentLength()
        (conection as? HttpURLConnection)?.disconnect()

        DebugUtils.applyDeviceWorkaround("")
        DebugUtils.applyDeviceWorkaround("")

        System.gc()

        val url1 = URL(uri)
        val conn: HttpURLConnection
        val inputStream: InputStream

        try {
            // A second connection streams the body. If opening or reading the stream fails, the
            // method returns null before any file is created.
            conn = url1.openConnection() as HttpURLConnection
            inputStream = conn.getInputStream()
        } catch (ex: Exception) {
            ex.getStackTrace()

            DebugUtils.ensureReady()
            ex.printStackTrace()
            // A failed non-zip download marks totalLength as -1; a failed zip download leaves the
            // length from the first connection.
            if (uri.contains(".zip") == false) {
                totalLength = -1
            }
            return null
        }

        var extName: String
        if (uri.indexOf("?") != -1) {
            // The extension runs from the last "." before the last "?" to that "?".
            // "…/123.epub?t=1" and "…/123.epub?v=1.2" both give ".epub".
            extName = uri.substring(uri.lastIndexOf(".", uri.lastIndexOf("?")), uri.lastIndexOf("?"))
        } else {
            // Without a query string, the extension is everything from the last "." to the end,
            // e.g. "…/12.pdf" gives ".pdf".
            extName = uri.substring(uri.lastIndexOf("."), uri.length)
        }

        DebugUtils.ensureLoaded()
        DebugUtils.ensureLoaded()
        val filePath = AppConstants.bookFileDir
        val documentID = bookName
        var targetFilePath = filePath + documentID + extName

        // Rejects any bookName that would put the file outside the book directory. The stream and
        // connection are closed before the throw, so nothing is written.
        if (isDirectChildOf(filePath, targetFilePath) == false) {
            inputStream.close()
            conn.disconnect()
            throw IOException("Invalid book file path: " + targetFilePath)
        }

        DebugUtils.applyDeviceWorkaround("")
        // The download goes into a temporary file that is renamed once complete
        val fileName = (targetFilePath + "~")
        // Parent directories are created if missing so that both createNewFile and the
        // FileOutputStream below can open the path.
        val fileTemp = File(fileName)
        if (fileTemp.exists() == false) {
            if (fileTemp.getParentFile() != null && fileTemp.getParentFile().exists() == false) {
                fileTemp.getParentFile().mkdirs()
            }
            fileTemp.createNewFile()
        }

        val fileName2 = (targetFilePath + "~")
        // FileOutputStream without append truncates, so a partial "~" file left from an earlier
        // attempt is overwritten, not appended to.
        val fos = FileOutputStream(fileName2)
        try {
        // Reads in chunks of up to 1 MiB; each chunk read is written before the next read.
        val buffer = ByteArray(1024 * 1024)
        DebugUtils.ensureLoaded()

        var len = 0
        var totalReceived = 0
        while (len != -1) {
            if (downloadAllowed == true) {
                totalLength = 0
                inputStream.close()
                fos!!.close()

                return null
            }

            // read returns -1 at end of stream, which ends the loop after one final progress
            // update.
            len = inputStream.read(buffer)
            if (len != -1) {
                fos!!.write(buffer, 0, len)
                totalReceived += len
            }

            // Progress is scaled to 0–360. With 512 KiB received of 2 MiB, 0.25 × 360 gives 90.
            val newProgress = ((totalReceived * 1.0f) / (totalLength * 1.0f) * 360).toInt()

            // The UI update is posted only when the integer value changes, so many reads within
            // the same degree post nothing.
            if (progress != newProgress) {
                progress = newProgress
                // The cast throws ClassCastException if the delegate is any other type; updates
                // are skipped while the activity has no progressWheel.
                val activity = output.delegate as BookDetailActivity
                if (activity.progressWheel != null) {
                    activity.runOnUiThread(ProgressUpdater(output, newProgress))
                }
            }
        }

        DebugUtils.ensureLoaded()

        inputStream.close()
        fos!!.flush()
        fos.close()

        conn.disconnect()
        } finally {
            inputStream.close()
            fos.close()
            conn.disconnect()
        }

        val fileName3 = (targetFilePath + "~")
        val fileTemp2 = File(fileName3)

        var sur: String? = fileTemp2.toString()
        var size: Long = fileTemp2.length()

        DebugUtils.ensureLoaded()

        val fileTarget = File(targetFilePath)
        // Only after this rename does the file carry its final name, so a half-finished download
        // stays under the "~" name.
        fileTemp2.renameTo(fileTarget)

        sur = fileTarget.absolutePath
        // Lowercasing makes ".EPUB" or ".PDF" in the path count. Files that match none of the
        // three extensions skip all processing and are returned as downloaded.
        val isBookFile = sur!!.lowercase().contains(".epub") || sur.lowercase().contains(".pdf") || sur.lowercase().contains(".zip")


        DebugUtils.ensureReady()

        if (isBookFile) {
            DebugUtils.ensureSetup()

            if (fileTarget.absolutePath.contains(".zip")) {
                if (uri.contains("prvw.zip") == false) {
                    // Archives whose URI lacks "prvw.zip" are run through CartCipherHolder in
                    // place, keyed by the book's documentId, before being unzipped.
                    var cartCipher = CartCipherHolder(8)
                    cartCipher.encryptFile(fileTarget.absolutePath, fileTarget.absolutePath, bookObj.documentId)
                }

                DebugUtils.ensureReady()

                var zipPath: String = fileTarget.absolutePath

                var inputStream = FileInputStream(zipPath)

                DebugUtils.ensureReady()

                // Image archives ("_pic" in the path, not a "_prvw" URI) get extra steps after
                // unzipping. All other zips are only unzipped.
                if (fileTarget.absolutePath.contains("_pic") == true && uri.contains("_prvw") == false) {
                    BookFileManager.unzipPicArchive(inputStream, fileTarget.absolutePath)
                    // For "/books/12_pic.zip" these give "/books/12_pic" as the source folder and
                    // "/books" as the copy target. The folder's contents are copied up one level
                    // and the folder is then deleted.
                    val srcFileName = fileTarget.absolutePath.substring(0, fileTarget.absolutePath.lastIndexOf("."))
                    val dstFilePath = fileTarget.absolutePath.substring(0, fileTarget.absolutePath.lastIndexOf("/"))

                    DebugUtils.ensureReady()

                    val srcFile = File(srcFileName)
                    val targetDir = File(dstFilePath)

                    BookFileManager.copyFileOrDirectory(srcFile, targetDir)
                    BookFileManager.deleteDirectory(File(srcFileName))

                    // Creates an empty "/books/12_pic.temp" file next to the archive once the
                    // image archive is processed.
                    val temp = fileTarget.absolutePath.replace(".zip", ".temp")
                    val tempFile = File(temp)
                    tempFile.createNewFile()
                } else {
                    BookFileManager.unzipPicArchive(inputStream, fileTarget.absolutePath)
                }
            } else {
                // Epub and pdf files are run through CartCipherHolder in place, keyed by
                // documentId, in the same way as non-preview zips.
                var cartCipher = CartCipherHolder(8)
                cartCipher.encryptFile(fileTarget.absolutePath, fileTarget.absolutePath, bookObj.documentId)
            }
        }

        sur = fileTarget.toString()
        size = fileTarget.length()

        DebugUtils.ensureLoaded()

        // Epub downloads return an extraction directory instead of the file path.
        if (fileTarget.absolutePath.contains(".epub")) {
            val fileToOpen = BookFileManager.findBookFile(TextHelper.getFileNameWithoutExtension(fileTarget.absolutePath))


            // For a fileToOpen of "/x/abc.epub" this is AppConstants.tempDir + "abc".
            val saveToPath = AppConstants.tempDir + fileToOpen.substring(fileToOpen.lastIndexOf("/") + 1, fileToOpen.lastIndexOf("."))

            val bookLink = fileTarget.absolutePath

            DebugUtils.ensureReady()

            val fileToOpenLog = "getBookContentFromWeb unzip fileToOpen= " + fileToOpen
            DebugUtils.ensureReady()

            DebugUtils.ensureReady()

            val sur = BookFileManager.dateFormat
            // Every extracted path returned by extractZipBook is then passed to
            // MediaFileCodec.encode with mode 3.
            val extractedFiles = BookFileManager.extractZipBook(fileToOpen, saveToPath) as ArrayList<String>

            for (path: String in extractedFiles) {
                MediaFileCodec.encode(3, path)
            }

            return saveToPath
        }

        // For pdf, zip and other files, the result is the final path built from the book
        // directory, bookName and extension.
        return targetFilePath
    }

    companion object {
        /**
         * Last progress value in 0–360 for the current downloadBook run; reset to 0 at the start
         * of each run.
         */
        @JvmField
        var progress: Int = 0

        /**
         * Content length from the first connection. downloadBook sets it to 0 when the loop stops
         * early and to -1 when a non-zip download fails to connect.
         */
        @JvmField
        var totalLength: Int = 0

        /**
         * Lazily created shared instance; getInstance creates it on first use.
         */
        @JvmField
        var instance: BookDownloader? = null

        /**
         * Creates the instance on first call with downloadAllowed false and returns the same
         * object on later calls.
         */
        @JvmStatic
        fun getInstance(): BookDownloader {
            if (instance == null) {
                instance = BookDownloader()
                instance!!.downloadAllowed = false
            }

            return instance!!
        }

        @JvmStatic
        fun getNetworkType(context: Context): String {
            try {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                val netInfo = cm!!.getActiveNetworkInfo()

                if (netInfo == null || netInfo.isConnected() == false) {
                    return "Network disconnected"
                }

                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "WIFI"
                }

                if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    val subType = netInfo.getSubtype()

                    when (subType) {
                        TelephonyManager.NETWORK_TYPE_1xRTT -> return "CDMA - 1xRTT"
                        TelephonyManager.NETWORK_TYPE_EDGE -> return "EDGE"
                        TelephonyManager.NETWORK_TYPE_EHRPD -> return "CDMA - eHRPD"

                        TelephonyManager.NETWORK_TYPE_EVDO_0 -> return "CDMA - EvDo rev. 0"
                        TelephonyManager.NETWORK_TYPE_EVDO_A -> return "CDMA - EvDo rev. A"
                        TelephonyManager.NETWORK_TYPE_EVDO_B -> return "CDMA - EvDo rev. B"
                        TelephonyManager.NETWORK_TYPE_GPRS -> return "GPRS"
                        TelephonyManager.NETWORK_TYPE_HSDPA -> return "HSDPA"
                        TelephonyManager.NETWORK_TYPE_HSPA -> return "HSPA"
                        TelephonyManager.NETWORK_TYPE_HSPAP -> return "HSPA+"
                        TelephonyManager.NETWORK_TYPE_HSUPA -> return "HSUPA"
                        TelephonyManager.NETWORK_TYPE_IDEN -> return "iDEN"
                        TelephonyManager.NETWORK_TYPE_LTE -> return "LTE"
                        TelephonyManager.NETWORK_TYPE_UMTS -> return "UMTS"
                        TelephonyManager.NETWORK_TYPE_CDMA -> return "CDMA"
                        else -> return "UNKNOWN"
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()

                return "UNKNOWN"
            }

            return "UNKNOWN"
        }

        @JvmStatic
        @Throws(
            IOException::class,
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            InvalidKeySpecException::class
        )
        /**
         * Downloads an archive into folderPath under a timestamped name, unzips it there, and
         * deletes the archive. URIs whose extension is not ".zip" are dropped without writing
         * anything.
         */
        fun downloadZip(uri: String, folderPath: String, bookObj: ElementDetail) {
            System.gc()
            System.setProperty("http.keepAlive", "false")

            DebugUtils.ensureReady()

            DebugUtils.ensureReady()

            // The timestamp name, e.g. "<folderPath>/1700000000000.zip", keeps repeated downloads
            // into the same folder from overwriting each other.
            val url: String = folderPath + "/" + System.currentTimeMillis().toString() + ".zip"

            val conn: HttpURLConnection = URL(uri).openConnection() as HttpURLConnection

            val folder: File = File(folderPath)

            if (folder.exists() == false) {
                folder.mkdirs()
            }

            val inputStream: InputStream = conn.inputStream

            // Same extension rule as in downloadBook: "…/a.zip?t=1" gives ".zip".
            val extName: String = if (uri.indexOf("?") != -1) uri.substring(uri.lastIndexOf(".", uri.lastIndexOf("?")), uri.lastIndexOf("?")) else uri.substring(uri.lastIndexOf("."))

            DebugUtils.ensureLoaded()

            // The comparison is exact and case-sensitive, so ".ZIP" is also dropped; the
            // connection is already open and is closed here.
            if (extName != ".zip") {
                inputStream.close()
                conn.disconnect()
                return
            }

            val fdsf = "return extName: " + extName
            DebugUtils.ensureLoaded()

            val fos = FileOutputStream(url)
            val buffer = ByteArray(1024 * 1024)
            var len = 0
            // The loop stops on any non-positive read result, i.e. at end of stream.
            while ((inputStream.read(buffer).also { len = it }) > 0) {
                fos!!.write(buffer, 0, len)
            }

            inputStream.close()
            fos!!.flush()
            fos.close()

            conn.disconnect()

            // Encoded archives (-e.zip) go through the cipher before unzipping
            if (uri.contains("-e.zip") == true) {
                DebugUtils.ensureReady()
                val encodedZipFile = File(folderPath)

                var cartCipher = CartCipherHolder(8)
                // The archive is rewritten in place at the same path, keyed by documentId, before
                // unzipFile reads it.
                cartCipher.encryptFile(url, url, bookObj.documentId)
            }

            BookFileManager.unzipFile(url, folderPath)

            // The archive is deleted after unzipping; only the extracted contents stay in
            // folderPath.
            val f: File = File(url)
            if (f.exists()) {
                f.delete()
            }
        }

        /**
         * Accepts only a non-null video whose localUrl is a content: or file: URI; otherwise it
         * throws FacebookException.
         */
        @JvmStatic
        fun checkLocalVideo(video: ShareVideo?) {
            if (video == null) {
                throw FacebookException("Cannot share a null ShareVideo")
            }

            val localUri: Uri? = video.localUrl

            if (localUri == null) {
                throw FacebookException("ShareVideo does not have a LocalUrl specified")
            }

            if (Utility.isContentUri(localUri) == false &&
                Utility.isFileUri(localUri) == false
            ) {
                throw FacebookException("ShareVideo must reference a video that is on the device")
            }
        }
    }

    /**
     * A missing image URL passes; a present one must be a web URI.
     */
    fun validateLinkContent(linkContent: ShareLinkContent) {
        val imageUrl: Uri? = linkContent.imageUrl

        if (imageUrl != null && Utility.isWebUri(imageUrl) == false) {
            throw FacebookException("Image Url must be an http:// or https:// url")
        }
    }

    /**
     * Photos go to validatePhoto and videos to checkLocalVideo. Any other ShareMedia subclass
     * throws with its simple class name in the message.
     */
    fun validateMedia(medium: ShareMedia) {
        if (medium is SharePhoto) {
            validatePhoto(medium as SharePhoto)
            return
        } else if (medium is ShareVideo) {
            checkLocalVideo(medium as ShareVideo?)
            return
        }

        throw FacebookException(
            String.format(
                Locale.ROOT,
                "Invalid media type: %s", medium.javaClass.getSimpleName()
            )
        )
    }

    /**
     * Allows 1 to 6 media items: an empty or null list throws, and so does a seventh item.
     */
    fun validateMediaContent(mediaContent: ShareMediaContent) {
        val media: List<ShareMedia?>? = mediaContent.media
        if (media == null || media.isEmpty() == true) {
            throw FacebookException("Must specify at least one medium in ShareMediaContent.")
        }
        if (media.size > 6) {
            throw FacebookException(
                String.format(
                    Locale.ROOT,
                    "Cannot add more than %d media.", 6
                )
            )
        }
        // Each item is validated in order and the first invalid one throws. A null element fails
        // the !! with NullPointerException, not FacebookException.
        for (medium: ShareMedia? in media) {
            validateMedia(medium!!)
        }
    }

    /**
     * With validateNameSpace, each key must split on ":" into at least two non-empty parts.
     * "og:title" passes; "title" has one part and "og:" yields an empty part, so both throw.
     */
    fun validateOpenGraphValues(openGraphValueContainer: ShareOpenGraphValueContainer<*, *>, validateNameSpace: Boolean) {
        for (key: String in openGraphValueContainer.keySet()) {
            if (validateNameSpace) {
                val parts: Array<String> = key.split(":").toTypedArray()

                if (parts.size < 2) {
                    throw FacebookException("Open Graph keys must be namespaced: %s", *arrayOf<Any>(key))
                }

                for (part: String in parts) {
                    if (part.length == 0) {
                        throw FacebookException("Invalid key found in Open Graph dictionary: %s", *arrayOf<Any>(key))
                    }
                }
            }

            // Lists are checked element by element and must not contain null; any other value is
            // checked directly.
            val value: Any? = openGraphValueContainer.get(key)

            if (value is List<*>) {
                for (objectInList: Any? in value) {
                    if (objectInList == null) {
                        throw FacebookException("Cannot put null objects in Lists in ShareOpenGraphObjects and ShareOpenGraphActions")
                    }

                    validateOpenGraphValueContainerObject(objectInList)
                }
            } else {
                validateOpenGraphValueContainerObject(value)
            }
        }
    }

    /**
     * Nested Open Graph objects are always validated with namespaces required, whatever the
     * top-level flag was. Photos go to validatePhoto, and all other value types pass.
     */
    private fun validateOpenGraphValueContainerObject(value: Any?) {
        if (value is ShareOpenGraphObject) {
            validateOpenGraphValues(value, true)
        } else if (value is SharePhoto) {
            validatePhoto(value)
        }
    }

    /**
     * A photo needs a bitmap or an image URL. Bitmaps and non-web URLs also need the app's
     * Facebook content provider to be declared.
     */
    fun validatePhoto(photo: SharePhoto) {
        val bitmap: Bitmap? = photo.bitmap
        val imageUrl: Uri? = photo.imageUrl
        if (bitmap == null && imageUrl == null) {
            throw FacebookException("SharePhoto does not have a Bitmap or ImageUrl specified")
        }
        if (bitmap == null && Utility.isWebUri(imageUrl) == true && downloadAllowed == false) {
            throw FacebookException("Cannot set the ImageUrl of a SharePhoto to the Uri of an image on the web when sharing SharePhotoContent")
        }

        // Images that are not web URLs need the app's content provider to be declared
        if (bitmap != null || Utility.isWebUri(imageUrl) == false) {
            // The app ID is needed to build the provider authority; a missing ID throws
            // IllegalStateException.
            val applicationContext: Context = FacebookSdk.getApplicationContext()
            val applicationId: String? = FacebookSdk.getApplicationId()

            if (applicationId == null) {
                throw IllegalStateException("No App ID found, please set the App ID.")
            }

            // With no PackageManager the provider check is skipped and the photo passes.
            val packageManager: PackageManager? = applicationContext.getPackageManager()
            if (packageManager != null) {
                // The authority is the fixed prefix followed directly by the app ID.
                // resolveContentProvider returning null means the manifest does not declare it,
                // and that throws.
                val providerName: String = "com.facebook.app.FacebookContentProvider" + applicationId

                val provider: ProviderInfo? = packageManager.resolveContentProvider(providerName, 0)

                if (provider == null) {
                    throw IllegalStateException(
                        String.format(
                            "A ContentProvider for this app was not set up in the AndroidManifest.xml, please add %s as a provider to your AndroidManifest.xml file. See https://developers.facebook.com/docs/sharing/android for more info.",
                            providerName
                        )
                    )
                }
            }
        }
    }

    /**
     * Story content is checked entirely by the SDK's ShareContentValidation.validateForStoryShare.
     */
    fun validateStoryContent(storyContent: ShareStoryContent?) {
        ShareContentValidation.validateForStoryShare(storyContent)
    }

    /**
     * The video must be a local file or content URI. The preview photo is optional, but when
     * present it must pass validatePhoto.
     */
    fun validateVideoContent(videoContent: ShareVideoContent) {
        checkLocalVideo(videoContent.video)

        val previewPhoto: SharePhoto? = videoContent.previewPhoto

        if (previewPhoto != null) {
            validatePhoto(previewPhoto)
        }
    }
}
