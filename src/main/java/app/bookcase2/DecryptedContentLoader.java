/*
 * Returns a book's decrypted text as a UTF-8 string and keeps each result in a process-wide cache
 * keyed by digest ID. On a cache miss it decrypts the local file if one exists. Otherwise it
 * downloads the URL into filePath and decrypts that. A non-200 response or any exception deletes
 * the local file and, when a device context is set, uploads a report. Only successful results are
 * cached, so a failed call returns null and is retried in full next time.
 */
package app.bookcase2;

import app.crashreport.CrashReporter;
import app.bookcase.model.DeviceUtils;
import app.support.BookFileManager;
import app.log.DebugUtils;

import java.io.File;
import java.util.HashMap;


import kotlin.jvm.internal.Intrinsics;

public abstract class DecryptedContentLoader {
    /**
     * Keyed by digestId alone, so a hit is returned without looking at filePath, pwdKey or url.
     */
    public static final HashMap<String, String> cache = new HashMap<>();

    public static String loadDecryptedContent(final String filePath, final String digestId, final String pwdKey, final String url) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(digestId, "digestId");
        Intrinsics.checkNotNullParameter(pwdKey, "pwdKey");
        Intrinsics.checkNotNullParameter(url, "url");

        String cachedContent = cache.get(digestId);

        if (cachedContent != null) {
            return cachedContent;
        }

        String decryptedContentString = null;

        try {
            if (new File(filePath).exists()) {
                byte[] decryptedBookBytes = BookFileManager.decryptBookBytes(filePath, digestId, pwdKey);

                decryptedContentString = new String(decryptedBookBytes, "UTF-8");
            }

            // new String never yields null, so the download runs only when no local file existed.
            if (decryptedContentString == null) {
                int responseCode = BookFileManager.downloadFile(url, filePath);

                if (responseCode == 200) {
                    byte[] decryptedBookBytes = BookFileManager.decryptBookBytes(filePath, digestId, pwdKey);
                    decryptedContentString = new String(decryptedBookBytes, "UTF-8");

                } else {
                    // Removing whatever was written means the next call downloads again instead of
                    // trying to decrypt that file.
                    if (new File(filePath).exists()) {
                        new File(filePath).delete();
                    }

                    if (DeviceUtils.context != null) {
                        DebugUtils.uploadInBackground(
                                DeviceUtils.context,
                                "user",
                                "downloadFileFromServer not 200 " + responseCode
                        );
                    }
                }
            }
        } catch (Exception e) {
            // Also reached when decrypting an already present file fails, so a local file that
            // cannot be decrypted is removed and fetched again on the next call.
            if (new File(filePath).exists()) {
                new File(filePath).delete();
            }

            if (DeviceUtils.context != null) {
                DebugUtils.uploadInBackground(
                        DeviceUtils.context,
                        "user",
                        "downloadFileFromServer exception " + e.toString()
                );

                CrashReporter.logMessage("catch exception!! getXMLDecryptedContentString");
                CrashReporter.saveCrashLog(DeviceUtils.context, e);
            }
        }

        if (decryptedContentString != null) {
            cache.put(digestId, decryptedContentString);
        }

        return decryptedContentString;
    }
}
