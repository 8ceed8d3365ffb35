package app.support;

import android.content.SharedPreferences;

import app.bookcase.model.SessionManager;
import app.crashreport.CrashReporter;
import app.log.DebugUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class MediaFileCodec {
    /**
     * Paths being decoded, each mapped to "decoding". decode returns TRUE at once for a path that
     * is already present, and every exit after its put removes the entry again.
     */
    public static final HashMap decodingFiles = new HashMap();
    /**
     * Paths being encoded, each mapped to "encoding". encode returns FALSE at once for a path that
     * is already present, and removes the entry on every exit after putting it.
     */
    public static final HashMap encodingFiles = new HashMap();
    /**
     * isVideoFile matches these as lowercase substrings anywhere in a path, so entries without a
     * leading dot, such as "mp4", also match inside folder or other names.
     */
    public static final String[] VIDEO_EXTENSIONS = new String[]{"mp4", "mp3", ".avi", ".wmv", ".mov", ".rm", ".ram", ".swf", ".flv", ".ogg", ".webm", ".m4v"};

    /**
     * Restores a scrambled file and strips its marker. Files without the marker token, or with tag
     * "n", are left with their marker. Any exception is printed, reported to CrashReporter and
     * DebugUtils, and swallowed.
     */
    public synchronized static void decodePass(String path) {
        try {
            DebugUtils.ensureReady();
            DebugUtils.ensureReady();
            SharedPreferences sp = SessionManager.prefs;
            byte[] saveb = "n/a/@acmesys@".getBytes();
            File f = new File(path);
            if (!BookFileManager.fileExists(path)) {
                return;
            }
            // Takes the last two characters, so a path shorter than two characters throws and ends
            // in the catch below.
            String ends = path.substring(path.length() - 2, path.length());
            // A ".2" file gets its first 1000 bytes XOR-ed and is renamed to ".pdf" by
            // renameExtension, e.g. "/x/book.2" becomes "/x/book.pdf". The rest of the method
            // works on the new path.
            if (ends.equals(".2")) {
                deobfuscateFile(f, 1000);
                path = renameExtension(path, "2");
            }
            DebugUtils.ensureReady();
            File file = new File(path);
            if (BookFileManager.fileExists(path) && !BookFileManager.isDirectory2(path)) {
                // This handle supplies the length and does the final truncation; readMarker opens
                // its own.
                RandomAccessFile raf = new RandomAccessFile(file, "rw");
                String due = readMarker(path);
                // readMarker returns "" for files of 13 bytes or less, so those files also return
                // here unchanged.
                if (!due.contains("@acmesys@")) {
                    raf.close();
                    DebugUtils.ensureReady();
                    return;
                }
                DebugUtils.ensureReady();
                // A marker made of "y/b/" plus the token splits into tag "y" and flag "b".
                String[] split = due.split("\\/");
                String tag = split[0];
                String flag = split[1];
                // Default span for flag "b" is 30% of the current length, marker included,
                // truncated to int: a 1013-byte file gives (int)(1013*0.3f) = 303. The first value
                // seen for a path is stored in prefs and reused later, so the span matches the one
                // used when encoding even if the length has changed since.
                int curLength = (int)(raf.length() * 0.3f);
                DebugUtils.ensureReady();
                if (!sp.contains(path)) {
                    sp.edit().putInt(path, curLength).commit();
                }
                else {
                    curLength = sp.getInt(path, curLength);
                }
                // Tag "n" means the file is already plain, so it returns with the marker still in
                // place.
                if (tag.equals("n")) {
                    DebugUtils.ensureReady();
                    raf.close();
                    return;
                }
                DebugUtils.ensureReady();
                DebugUtils.ensureReady();
                // Each flag repeats its encoder's span: a = 3 bytes, b = the stored span, c = 80%
                // and d = 20% of the length with the marker still attached, e = 50 bytes. An
                // unknown flag XORs nothing, but the marker is still cut off.
                if (flag.equals("a")) {
                    deobfuscateFile(file, 3);
                }
                else if (flag.equals("b")) {
                    deobfuscateFile(file, curLength);
                }
                else if (flag.equals("c")) {
                    deobfuscateFile(file, (int)(raf.length() * 0.8));
                }
                else if (flag.equals("d")) {
                    deobfuscateFile(file, (int)(raf.length() * 0.2));
                }
                else if (flag.equals("e")) {
                    deobfuscateFile(file, 50);
                }
                DebugUtils.ensureReady();
                saveb = "n/a/@acmesys@".getBytes();
                // Cutting the 13 marker bytes returns the file to the length it had before
                // encoding.
                raf.setLength(raf.length() - saveb.length);
                raf.close();
                DebugUtils.ensureReady();
                return;
            }
            return;
        }
        catch (Exception e) {
            e.printStackTrace();
            CrashReporter.logMessage("NewDECODEPass 243 catch exception!!");
            CrashReporter.saveCrashLog(null, e);
            DebugUtils.uploadInBackground(null, "user", "NewDECODEPass 243 catch exception!!" + e.toString());
            DebugUtils.logException(e);
        }
        DebugUtils.ensureReady();
    }

    /**
     * Restores a scrambled file. Returns TRUE when the file ends up plain, was already plain or is
     * already being decoded. Returns FALSE for a missing file, a directory, an unmarked file or an
     * exception. With keepMarker set, the tail is rewritten to the plain marker instead of being
     * cut off.
     */
    public synchronized static Boolean decode(String path, boolean keepMarker) {
        try {
            DebugUtils.ensureReady();
            SharedPreferences sharedPreferences = SessionManager.prefs;
            byte[] bytes = "n/a/@acmesys@".getBytes();
            File file = new File(path);
            if (!BookFileManager.fileExists(path)) {
                return Boolean.FALSE;
            }
            // Same ".2" step as decodePass: the first 1000 bytes are XOR-ed and the file is
            // renamed to ".pdf".
            if (path.substring(path.length() - 2, path.length()).equals(".2")) {
                obfuscateFile(file, 1000);
                path = renameExtension(path, "2");
            }
            DebugUtils.ensureReady();
            // The guard is keyed by the path after any rename. The method is synchronized on the
            // class.
            if (decodingFiles.containsKey(path)) {
                encodingFiles.containsKey(path);
                DebugUtils.ensureReady();
                return Boolean.TRUE;
            }
            decodingFiles.put(path, "decoding");
            file = new File(path);
            if (!BookFileManager.fileExists(path) || BookFileManager.isDirectory2(path)) {
                decodingFiles.remove(path);
                return Boolean.FALSE;
            }
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            final String marker = readMarker(path);
            if (marker.indexOf("@acmesys@") == -1) {
                // Not encoded yet: optionally tag it as plain
                if (keepMarker) {
                    // The marker is appended after the last byte, so a later readMarker finds tag
                    // "n" for this file.
                    raf.seek(raf.length());
                    raf.write(bytes, 0, bytes.length);
                }
                raf.close();
                DebugUtils.ensureReady();
                decodingFiles.remove(path);
                return Boolean.FALSE;
            }
            DebugUtils.ensureReady();
            final String[] split = marker.split("\\/");
            final String tag = split[0];
            final String flag = split[1];
            // Same 30% default and prefs lookup as decodePass, kept under the same path key that
            // encode uses.
            int length = (int)(raf.length() * 0.3f);
            if (!sharedPreferences.contains(path)) {
                sharedPreferences.edit().putInt(path, length).commit();
            }
            else {
                length = sharedPreferences.getInt(path, length);
            }
            // Already plain: returns TRUE and leaves the file untouched.
            if (tag.equals("n")) {
                DebugUtils.ensureReady();
                decodingFiles.remove(path);
                raf.close();
                return Boolean.TRUE;
            }
            if (flag.equals("a")) {
                obfuscateFile(file, 3);
            } else if (flag.equals("b")) {
                obfuscateFile(file, length);
            } else if (flag.equals("c")) {
                obfuscateFile(file, (int)(raf.length() * 0.8));
            } else if (flag.equals("d")) {
                obfuscateFile(file, (int)(raf.length() * 0.2));
            } else if (flag.equals("e")) {
                obfuscateFile(file, 50);
            }
            final String plainMarker = "n/a/@acmesys@";
            final byte[] bytes2 = plainMarker.getBytes();
            // keepMarker overwrites the last 13 bytes, which flips the tag to "n". Otherwise the
            // file shrinks by 13 bytes.
            if (keepMarker) {
                raf.seek(raf.length() - bytes2.length);
                raf.write(bytes2, 0, bytes2.length);
            } else {
                raf.setLength(raf.length() - bytes2.length);
            }
            raf.close();
            DebugUtils.ensureReady();
            decodingFiles.remove(path);
            return Boolean.TRUE;
        }
        catch (Exception e) {
            e.printStackTrace();
            CrashReporter.logMessage("catch exception!!");
            CrashReporter.saveCrashLog(null, e);
            DebugUtils.logException(e);
            decodingFiles.remove(path);
            return Boolean.FALSE;
        }
    }

    /**
     * Walks dirPath recursively and calls decode(path, false) on each file whose path passes
     * isVideoFile and whose name occurs in fileUrl. fileUrl is URL-decoded as UTF-8 first, so
     * "my%20clip.mp4" matches a file named "my clip.mp4". If decoding throws, the raw fileUrl is
     * matched instead.
     */
    public static void decodeMatchingFiles(final String fileUrl, final String dirPath) {
        final File file = new File(dirPath);
        if (!BookFileManager.isDirectory2(dirPath)) {
            return;
        }
        final File[] listFiles = file.listFiles();
        for (int length = listFiles.length, i = 0; i < length; ++i) {
            final File child = listFiles[i];
            if (BookFileManager.isDirectory2(child.getAbsolutePath())) {
                decodeMatchingFiles(fileUrl, child.getAbsolutePath());
            } else {
                final String folderName = dirPath + "/" + child.getName();
                DebugUtils.ensureReady();
                if (isVideoFile(folderName)) {
                    try {
                        if (URLDecoder.decode(fileUrl, "UTF-8").contains(child.getName())) {
                            child.getName();
                            DebugUtils.ensureReady();
                            decode(folderName, false);
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        if (fileUrl.contains(child.getName())) {
                            child.getName();
                            DebugUtils.ensureReady();
                            decode(folderName, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * XORs each byte in place with key byte i modulo the key length, starting the key at index 0
     * on every call. Applying it twice to the same array restores the input.
     */
    public static void xorKeyBytes(byte[] array) {
        DebugUtils.applyDeviceWorkaround("tester_codecFile");
        final byte[] bytes = "KEY_PLACEHOLDER".getBytes();
        for (int i = 0; i < array.length; ++i) {
            array[i] ^= bytes[i % bytes.length];
        }
    }

    /**
     * Same key and loop as xorKeyBytes. The file routines pass each chunk separately, so the key
     * restarts at every chunk boundary. This stays consistent because encoding and decoding chunk
     * the same span the same way.
     */
    public static void xorBytes(final byte[] array) {
        DebugUtils.applyDeviceWorkaround("tester_codecFile");
        final byte[] bytes = "KEY_PLACEHOLDER".getBytes();
        for (int i = 0; i < array.length; ++i) {
            array[i] ^= bytes[i % bytes.length];
        }
    }

    /**
     * Scrambles a file in the given mode and writes a matching marker, returning TRUE once the new
     * marker is written. Returns FALSE for a null or empty path, a path already in encodingFiles,
     * a missing file or a directory. It also returns FALSE for a file already in the requested a/b
     * mode or carrying c, d or e, and on any exception.
     */
    public synchronized static Boolean encode(final int mode, String path) {
        String target = path;
        try {
            final SharedPreferences sharedPreferences = SessionManager.prefs;
            if (path == null) {
                return Boolean.FALSE;
            }
            if (path.length() <= 0) {
                return Boolean.FALSE;
            }
            String newMarker = "n/a/@acmesys@";
            final byte[] bytes = "n/a/@acmesys@".getBytes();
            File file = new File(path);
            // ".2" is handled as in decode. target holds the renamed path, and the guard, prefs
            // and catch block all use it.
            if (path.substring(path.length() - 2, path.length()).equals(".2")) {
                obfuscateFile(file, 1000);
                target = renameExtension(path, "2");
            }
            Objects.toString(sharedPreferences);
            DebugUtils.ensureReady();
            DebugUtils.ensureReady();
            if (MediaFileCodec.encodingFiles.containsKey(target)) {
                MediaFileCodec.encodingFiles.containsKey(target);
                DebugUtils.ensureReady();
                return Boolean.FALSE;
            }
            MediaFileCodec.encodingFiles.put(target, "encoding");
            file = new File(target);
            if (BookFileManager.fileExists(target) && !BookFileManager.isDirectory2(target)) {
                final RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
                String current = readMarker(target);
                // An unmarked file, including one of 13 bytes or less for which readMarker gives
                // "", first gets the plain marker appended. The final write at the tail then
                // replaces that marker.
                if (current.indexOf("@acmesys@") == -1) {
                    randomAccessFile.seek(randomAccessFile.length());
                    randomAccessFile.write(bytes, 0, bytes.length);
                    current = "n/a/@acmesys@";
                }
                final String[] array = current.split("\\/");
                final String tag = array[0];
                final String flag = array[1];
                // Span for mode 2 and flag "b" is 30% of the length after any marker was appended.
                // It is stored per path on first sight and reused later, so decode's flag "b" undo
                // matches it.
                int length = (int)(randomAccessFile.length() * 0.3f);
                // A prefs failure is only reported, and the freshly computed 30% value is then
                // used.
                try {
                    if (!sharedPreferences.contains(target)) {
                        sharedPreferences.edit().putInt(target, length).commit();
                    }
                    else {
                        length = sharedPreferences.getInt(target, length);
                    }
                }
                catch (Exception e) {
                    CrashReporter.logMessage("catch exception!! NewENCODE 306");
                    CrashReporter.saveCrashLog(null, e);
                    e.printStackTrace();
                }
                if (tag.equals("y")) {
                    // Already encoded in the requested mode
                    if (flag.equals("a") && mode == 1 || flag.equals("b") && mode == 2) {
                        DebugUtils.ensureReady();
                        MediaFileCodec.encodingFiles.remove(target);
                        randomAccessFile.close();
                        return Boolean.FALSE;
                    }
                    // An "a" or "b" encoding is undone here, and the requested mode is applied below.
                    if (flag.equals("a")) {
                        obfuscateFile(file, 3);
                    }
                    else if (flag.equals("b")) {
                        obfuscateFile(file, length);
                    }
                    else {
                        // Flags c, d and e are never undone here; the file is left as it is and
                        // FALSE returned.
                        if (flag.equals("c")) {
                            DebugUtils.ensureReady();
                            MediaFileCodec.encodingFiles.remove(target);
                            randomAccessFile.close();
                            return Boolean.FALSE;
                        }
                        if (flag.equals("d") || flag.equals("e")) {
                            DebugUtils.ensureReady();
                            MediaFileCodec.encodingFiles.remove(target);
                            randomAccessFile.close();
                            return Boolean.FALSE;
                        }
                    }
                }
                // Spans per mode: 1 = the first 3 bytes; 2 = the stored span, or 50 bytes for
                // png/jpg paths; 3 = 50 bytes for png/jpg, 20% of the length for other
                // image-or-video paths, 80% for everything else. Lengths include the marker. Any
                // other mode XORs nothing.
                if (mode == 1) {
                    obfuscateFile(file, 3);
                }
                else if (mode == 2) {
                    // The png/jpg test matches these substrings anywhere in the path, so a folder
                    // named "jpgs" also counts.
                    if (!target.contains("png") && !target.contains("PNG") && !target.contains("jpg") && !target.contains("JPG")) {
                        obfuscateFile(file, length);
                    }
                    else {
                        obfuscateFile(file, 50);
                    }
                }
                else if (mode == 3) {
                    if (isImageOrVideo(target)) {
                        if (!target.contains("png") && !target.contains("PNG") && !target.contains("jpg") && !target.contains("JPG")) {
                            obfuscateFile(file, (int)(randomAccessFile.length() * 0.2));
                        }
                        else {
                            obfuscateFile(file, 50);
                        }
                    }
                    else {
                        obfuscateFile(file, (int)(randomAccessFile.length() * 0.8));
                    }
                }
                // The flag written mirrors the branch taken above so decode can repeat the span:
                // mode 1 gives a, mode 2 gives b or e, mode 3 gives d, e or c. Other modes keep
                // the plain "n/a" marker. For example, mode 3 on "/b/ch1.xhtml" XORs 80% and
                // writes flag c.
                if (mode == 1) {
                    newMarker = "y/a/@acmesys@";
                }
                else if (mode == 2) {
                    if (!target.contains("png") && !target.contains("PNG") && !target.contains("jpg") && !target.contains("JPG")) {
                        newMarker = "y/b/@acmesys@";
                    }
                    else {
                        newMarker = "y/e/@acmesys@";
                    }
                }
                else if (mode == 3) {
                    if (isImageOrVideo(target)) {
                        if (!target.contains("png") && !target.contains("PNG") && !target.contains("jpg") && !target.contains("JPG")) {
                            newMarker = "y/d/@acmesys@";
                        }
                        else {
                            newMarker = "y/e/@acmesys@";
                        }
                    }
                    else {
                        newMarker = "y/c/@acmesys@";
                    }
                }
                final byte[] bytes2 = newMarker.getBytes();
                if (current.equals("")) {
                    randomAccessFile.seek(randomAccessFile.length());
                }
                else {
                    // Overwrites the 13-byte tail, which now holds the marker read or appended
                    // above.
                    randomAccessFile.seek(randomAccessFile.length() - bytes2.length);
                }
                randomAccessFile.write(bytes2, 0, bytes2.length);
                randomAccessFile.close();
                DebugUtils.ensureReady();
                MediaFileCodec.encodingFiles.remove(target);
                return Boolean.TRUE;
            }
            MediaFileCodec.encodingFiles.remove(target);
            return Boolean.FALSE;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            DebugUtils.logException(ex);
            MediaFileCodec.encodingFiles.remove(target);
            CrashReporter.logMessage("catch exception!! NewENCODE 398");
            CrashReporter.saveCrashLog(null, ex);
            return Boolean.FALSE;
        }
    }

    /**
     * Applies the same span and marker as encode mode 3, but takes no encodingFiles guard and
     * returns nothing. Files already carrying c, d or e are left alone, and a or b scrambling is
     * undone first. Exceptions are reported and swallowed.
     */
    public synchronized static void encodePass(String path) {
        try {
            DebugUtils.ensureReady();
            SharedPreferences sharedPreferences = SessionManager.prefs;
            if (path == null) {
                return;
            }
            if (path.length() <= 0) {
                return;
            }
            // When no marker is found, this 16-byte form with three leading spaces is appended.
            // Its first split part is "   n", not "y", so the undo step below is skipped. The
            // final 13-byte write replaces only its last 13 bytes.
            String marker = "   n/a/@acmesys@";
            byte[] array = "   n/a/@acmesys@".getBytes();
            File file = new File(path);
            String ends = path.substring(path.length() - 2, path.length());
            if (ends.equals(".2")) {
                deobfuscateFile(file, 1000);
                path = renameExtension(path, "2");
            }
            Objects.toString(sharedPreferences);
            DebugUtils.ensureReady();
            DebugUtils.ensureReady();
            File file2 = new File(path);
            RandomAccessFile randomAccessFile = new RandomAccessFile(file2, "rw");
            String current = readMarker(path);
            if (current.indexOf("@acmesys@") == -1) {
                randomAccessFile.seek(randomAccessFile.length());
                randomAccessFile.write(array, 0, array.length);
            } else {
                marker = current;
            }
            String[] parts = marker.split("\\/");
            String tag = parts[0];
            String flag = parts[1];
            // Read from or stored in prefs like encode's span; here it is used only to undo a flag
            // "b" file.
            int visibleItemCtr = (int)(randomAccessFile.length() * 0.3f);
            try {
                if (!sharedPreferences.contains(path)) {
                    sharedPreferences.edit().putInt(path, visibleItemCtr).commit();
                } else {
                    visibleItemCtr = sharedPreferences.getInt(path, visibleItemCtr);
                }
            } catch (Exception ex) {
                CrashReporter.logMessage("NewENCODEPass 446 catch exception!!");
                CrashReporter.saveCrashLog(null, ex);
                DebugUtils.uploadInBackground(null, "user", "NewENCODEPass 446 catch exception!! " + ex.toString());
                ex.printStackTrace();
            }
            if (tag.equals("y")) {
                flag.equals("a");
                flag.equals("b");
                // An "a" or "b" encoding is undone here, and this pass's encoding is applied below.
                if (flag.equals("a")) {
                    deobfuscateFile(file2, 3);
                } else if (flag.equals("b")) {
                    deobfuscateFile(file2, visibleItemCtr);
                } else {
                    if (flag.equals("c")) {
                        randomAccessFile.close();
                        return;
                    }
                    if (flag.equals("d") || flag.equals("e")) {
                        randomAccessFile.close();
                        return;
                    }
                }
            }
            // Same span choice as encode mode 3, measured on the length with the marker included.
            if (isImageOrVideo(path)) {
                if (path.contains("png") || path.contains("PNG") || path.contains("jpg") || path.contains("JPG")) {
                    deobfuscateFile(file2, 50);
                } else {
                    deobfuscateFile(file2, (int)(randomAccessFile.length() * 0.2));
                }
            } else {
                deobfuscateFile(file2, (int)(randomAccessFile.length() * 0.8));
            }
            if (isImageOrVideo(path)) {
                if (path.contains("png") || path.contains("PNG") || path.contains("jpg") || path.contains("JPG")) {
                    marker = "y/e/@acmesys@";
                } else {
                    marker = "y/d/@acmesys@";
                }
            } else {
                marker = "y/c/@acmesys@";
            }
            byte[] array6 = marker.getBytes();
            // Writes the new 13-byte marker over the last 13 bytes of the file.
            randomAccessFile.seek(randomAccessFile.length() - array6.length);
            randomAccessFile.write(array6, 0, array6.length);
            randomAccessFile.close();
        } catch (Exception e2) {
            CrashReporter.logMessage("NewENCODEPass 513 catch exception!!");
            CrashReporter.saveCrashLog(null, e2);
            DebugUtils.uploadInBackground(null, "user", "NewENCODEPass 513 catch exception!! " + e2.toString());
            e2.printStackTrace();
        }
        DebugUtils.ensureReady();
    }

    /**
     * XORs the first length bytes of the file in place. Spans up to 1 MiB are read with readFully,
     * which throws EOFException if the file is shorter. Larger spans are processed in 1 MiB
     * chunks, each through its own handle.
     */
    public static void obfuscateFile(final File file, int length) throws IOException {
        new RandomAccessFile(file, "rw");
        if (length > 1024 * 1024) {
            // Process in 1 MiB chunks; the last chunk holds the remainder
            final double ceil = Math.ceil((float) length / (1024 * 1024));
            double lastChunk = 1024 * 1024;
            // For length 2,621,440 (2.5 MiB): ceil is 3, and 3 MiB exceeds the length, so the last
            // chunk is 2,621,440 - 2*1,048,576 = 524,288 bytes. At exactly 2 MiB the product is
            // equal, so the last chunk stays 1 MiB.
            if (ceil * lastChunk > length) {
                lastChunk = length - (ceil - 1.0) * lastChunk;
            }
            for (int i = 0; i < ceil; ++i) {
                RandomAccessFile randomAccessFile;
                byte[] buffer;
                if (i == ceil - 1.0) {
                    randomAccessFile = new RandomAccessFile(file, "rw");
                    buffer = new byte[(int) lastChunk];
                } else {
                    randomAccessFile = new RandomAccessFile(file, "rw");
                    buffer = new byte[1048576];
                }
                // The int product stays in range: length is an int, so i is at most 2047, and 2047
                // * 1,048,576 = 2,146,435,072.
                final long offset = i * 1048576;
                randomAccessFile.seek(offset);
                randomAccessFile.read(buffer);
                xorBytes(buffer);
                randomAccessFile.seek(offset);
                randomAccessFile.write(buffer, 0, buffer.length);
                randomAccessFile.close();
            }
            return;
        }
        final RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
        final byte[] b = new byte[length];
        randomAccessFile.readFully(b, 0, length);
        xorBytes(b);
        randomAccessFile.seek(0L);
        randomAccessFile.write(b, 0, length);
        randomAccessFile.close();
    }

    public static void deobfuscateFile(final File file, int length) throws IOException {
        new RandomAccessFile(file, "rw");
        if (length > 1024 * 1024) {
            // Process in 1 MiB chunks; the last chunk holds the remainder
            final double ceil = Math.ceil((float) length / (1024 * 1024));
            double lastChunk = 1024 * 1024;
            if (ceil * lastChunk > length) {
                lastChunk = length - (ceil - 1.0) * lastChunk;
            }
            for (int i = 0; i < ceil; ++i) {
                RandomAccessFile randomAccessFile;
                byte[] buffer;
                if (i == ceil - 1.0) {
                    randomAccessFile = new RandomAccessFile(file, "rw");
                    buffer = new byte[(int) lastChunk];
                } else {
                    randomAccessFile = new RandomAccessFile(file, "rw");
                    buffer = new byte[1048576];
                }
                final long offset = i * 1048576;
                randomAccessFile.seek(offset);
                randomAccessFile.read(buffer);
                xorKeyBytes(buffer);
                randomAccessFile.seek(offset);
                randomAccessFile.write(buffer, 0, buffer.length);
                randomAccessFile.close();
            }
        } else {
            final RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
            final byte[] b = new byte[length];
            randomAccessFile.readFully(b, 0, length);
            DebugUtils.ensureReady();
            xorKeyBytes(b);
            DebugUtils.ensureReady();
            randomAccessFile.seek(0L);
            randomAccessFile.write(b, 0, length);
            DebugUtils.ensureReady();
            randomAccessFile.close();
            DebugUtils.ensureReady();
        }
        DebugUtils.ensureReady();
    }

    /**
     * XORs the head of a book file, renames it through renameExtension with suffix "3", then
     * deletes the renamed file. Errors are printed and logged, including the substring failure on
     * paths shorter than four characters.
     */
    public static void decryptAndDelete(final String path) {
        try {
            int length;
            // For ".pdf" and ".3", the span is the number of characters in the path string, so
            // "/d/book.pdf" gives 11. ".4" uses 3 and anything else 1000.
            if (path.substring(path.length() - 4, path.length()).equals(".pdf")) {
                length = path.length();
            }
            else if (path.substring(path.length() - 2, path.length()).equals(".3")) {
                length = path.length();
            }
            else if (path.substring(path.length() - 2, path.length()).equals(".4")) {
                length = 3;
            }
            else {
                length = 1000;
            }
            final File file = new File(path);
            if (!BookFileManager.fileExists(file.getAbsolutePath())) {
                return;
            }
            obfuscateFile(file, length);
            // A ".pdf" path becomes ".3", while ".3" and ".4" become ".pdf"; the delete targets
            // that new path.
            String renamed = renameExtension(path, "3");
            new File(renamed).delete();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            DebugUtils.logException(ex);
        }
    }

    /**
     * Adds every path under absolutePath whose name ends in lowercase ".jpg" or ".png" to list. It
     * descends into entries whose name has no dot or starts with one and skips other names. A null
     * listing ends that level without error.
     */
    public static void collectImages(String absolutePath, final ArrayList list) {
        final File file = new File(absolutePath);
        if (!BookFileManager.isDirectory2(absolutePath)) {
            return;
        }
        final String[] names = file.list();
        if (names == null) {
            return;
        }
        for (int length = names.length, i = 0; i < length; ++i) {
            final String name = names[i];
            if (!name.endsWith(".jpg") && !name.endsWith(".png")) {
                if (name.indexOf(".") < 1) {
                    collectImages(absolutePath + "/" + name, list);
                }
            }
            else {
                list.add(absolutePath + "/" + name);
            }
        }
    }

    /**
     * True for video-like paths or any path containing png or jpg in all-lower or all-upper case;
     * mixed case such as "Png" does not match.
     */
    public static boolean isImageOrVideo(final String path) {
        return isVideoFile(path) || path.contains("png") || path.contains("PNG") || path.contains("jpg") || path.contains("JPG");
    }

    /**
     * Lowercases the whole path and looks for each entry as a substring, so "/Movies/A.MP4"
     * matches through "mp4".
     */
    public static boolean isVideoFile(final String path) {
        for (final String extension : MediaFileCodec.VIDEO_EXTENSIONS) {
            if (path.toLowerCase().contains(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Swaps a file's extension using a fixed table, renames the file on disk and returns the new
     * absolute path; the result of renameTo is not checked. epub and 1 map to each other, as do
     * zip and z. 2, 3 and 4 become pdf, and pdf becomes the given suffix. Any other extension is
     * dropped, so "/d/a.txt" becomes "/d/a".
     */
    public static String renameExtension(final String path, final String suffix) {
        DebugUtils.ensureSetup();
        DebugUtils.ensureLoaded();
        final File file = new File(path);
        // Splits at the last dot of the absolute path. A path with no dot makes substring throw,
        // and a dot in a folder name is used when the file name has none.
        String base = file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf("."));
        final String extension = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".") + 1);
        DebugUtils.ensureLoaded();
        if (extension.equals("1")) {
            base += ".epub";
        }
        else if (extension.equals("2") || extension.equals("3") || extension.equals("4")) {
            base += ".pdf";
        }
        else if (extension.equals("z")) {
            base += ".zip";
        }
        else if (extension.equals("epub")) {
            base += ".1";
        }
        else if (extension.equals("pdf")) {
            base = base + "." + suffix;
        }
        else if (extension.equals("zip")) {
            base += ".z";
        }
        DebugUtils.ensureLoaded();
        file.renameTo(new File(base));
        return base;
    }

    /**
     * Recursively applies encode(3, ...) to text, markup, image and video files under dirPath,
     * skipping paths that contain "container.xml". Names with no dot or a leading dot are treated
     * as subfolders. The recursion and the nested encode calls re-enter the same class lock, which
     * Java allows. An exception ends the whole walk and is printed.
     */
    public synchronized static void encodeDirectory(final String dirPath) {
        try {
            DebugUtils.ensureReady();
            final File file = new File(dirPath);
            if (!BookFileManager.isDirectory2(dirPath)) {
                return;
            }
            final String[] list = file.list();
            if (list != null && list.length != 0) {
                for (int length = list.length, i = 0; i < length; ++i) {
                    final String name = list[i];
                    final String childPath = dirPath + "/" + name;
                    DebugUtils.ensureReady();
                    if (name.indexOf(".") < 1) {
                        encodeDirectory(childPath);
                    }
                    else if ((childPath.contains(".xml") || childPath.contains("htm") || childPath.contains(".html") || childPath.contains(".xhtml") || childPath.contains(".txt") || childPath.contains(".jpg") || childPath.contains(".png") || childPath.contains(".JPG") || childPath.contains(".PNG") || isVideoFile(childPath)) && !childPath.contains("container.xml")) {
                        encode(3, childPath);
                    }
                }
                return;
            }
            DebugUtils.ensureReady();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Reads the marker-sized tail of the file, or "" when the file is too short
    public static String readMarker(final String name) throws IOException {
        // The tail read is 13 bytes, the size of every "y/…" and "n/a" marker. A file of exactly
        // 13 bytes also counts as too short. The bytes become a String in the platform default
        // charset.
        final byte[] bytes = "n/a/@acmesys@".getBytes();
        final File file = new File(name);
        final RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
        final byte[] buffer = new byte[bytes.length];
        if (randomAccessFile.length() - bytes.length <= 0L) {
            randomAccessFile.close();
            return "";
        }
        randomAccessFile.seek(randomAccessFile.length() - bytes.length);
        randomAccessFile.read(buffer, 0, bytes.length);
        final String marker = new String(buffer);
        randomAccessFile.close();
        return marker;
    }
}
