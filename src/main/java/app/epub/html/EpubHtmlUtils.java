/*
 * Builds the HTML page for one EPUB chapter and holds a set of unrelated static helpers.
 * copyAssetsToDevice drives the chapter path: it reads the decrypted chapter and gathers its CSS
 * through getHtmlStyle, readLinkedStylesheet and readImportedCss. It then patches that CSS with
 * fixCssForLayout, decides between vertical and horizontal writing, and copies the bundled
 * epubfile assets. Finally buildChapterHtml fills the themed start page with the styles, and
 * writeChapterFile writes the result. File text is cached in the shared LruCache
 * PatternHolder.pattern, keyed by path, and the static lastChapterIndex carries the previous
 * chapter between calls. The other helpers cover Room schema reads, an ExoPlayer mesh parser, a
 * CurveFit factory, fragment factories and parent-activity intent lookup.
 */
package app.epub.html;

import androidx.room.util.TableInfo;
import android.content.Context;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.builders.ListBuilder;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.MultiActionTouchListener;
import androidx.constraintlayout.core.motion.utils.CurveFit;
import androidx.constraintlayout.core.motion.utils.LinearCurveFit;
import androidx.constraintlayout.core.motion.utils.MonotonicCurveFit;


import com.google.android.exoplayer2.util.ParsableBitArray;
import com.google.android.exoplayer2.util.ParsableByteArray;

import com.facebook.login.ProxySettings;
import com.caldenor.base.BaseThemeActivity;
import com.caldenor.prisaria.contentStore.fragment.ContentStorePopularFragment;
import com.caldenor.epubreader.book.NAEpubbook;
import com.caldenor.epubreader.epubReaderMVP.ChineseTransferMode;
import com.caldenor.epubreader.epubReaderMVP.TextFontType;

import app.category.CategoryFragment;
import app.crashreport.CrashReporter;
import app.epub.PageSide;
import app.epub.ReaderSettings;
import app.log.DebugUtils;
import app.util5.AppUtils;

import app.support.BookFileManager;
import app.support.MediaFileCodec;
import app.support.MultiPurposeHolder;
import app.codec.Base64Util;
import com.google.android.exoplayer2.util.Util;
import prefs.ReaderPrefs;
import reader.shared.ReaderUtils;
import app.text.StringFormatter;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import java.util.zip.Inflater;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public abstract class EpubHtmlUtils {
    /**
     * Chapter index from the previous copyAssetsToDevice call, which compares against it so the
     * md5 report is uploaded only when the chapter changes. It starts at 0, so a first call for
     * chapter 0 sends no report.
     */
    public static int lastChapterIndex;

    /**
     * Reuses the wrapper in refHolder.b while Intrinsics.areEqual accepts its field a against sqLiteDatabase.
     * Otherwise a new wrapper is made and stored, so the next call reuses it.
     */
    public static FrameworkSQLiteDatabase cachedDatabaseWrapper(@NonNull Object refHolder, SQLiteDatabase sqLiteDatabase) {
        // refHolder is sqlite-framework's package-private DBRefHolder; its db is read and written
        // through its getDb and setDb.
        try {
            // getMethod finds only public methods, so getDb and setDb must be public members of
            // the holder's class. setAccessible still lets them be invoked when the class itself
            // is not public.
            java.lang.reflect.Method getDb = refHolder.getClass().getMethod("getDb");
            java.lang.reflect.Method setDb = refHolder.getClass().getMethod("setDb", FrameworkSQLiteDatabase.class);
            getDb.setAccessible(true);
            setDb.setAccessible(true);
            FrameworkSQLiteDatabase cachedWrapper = (FrameworkSQLiteDatabase) getDb.invoke(refHolder);
            // A stored wrapper is replaced when none exists yet or when it wraps a different
            // SQLiteDatabase. Each holder therefore keeps one wrapper, tied to the database of the
            // latest call.
            if (cachedWrapper == null || !cachedWrapper.isDelegate(sqLiteDatabase)) {
                cachedWrapper = new FrameworkSQLiteDatabase(sqLiteDatabase);
                setDb.invoke(refHolder, cachedWrapper);
            }
            return cachedWrapper;
        } catch (ReflectiveOperationException e) {
            // Any reflective failure, such as a missing accessor, surfaces as an unchecked
            // IllegalStateException with the original cause attached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lower-cases with Locale.ENGLISH so the result does not depend on the device locale. "LGE"
     * and "Samsung" both match, but equals is exact, so a value such as "samsung-x" does not.
     */
    public static boolean isLgeOrSamsungDevice() {
        return Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).equals("lge") ||
                Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).equals("samsung");
    }

    /**
     * Creates a CategoryFragment for book list type 12 under categoryId, with an empty root
     * category id. The subtitle is set on the fragment's public keyword field and is not part of
     * the argument bundle.
     */
    @NonNull
    public static CategoryFragment newBookListFragment(String categoryId, CharSequence subtitle) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bookListType", 12);
        bundle.putString("categoryId", categoryId);
        bundle.putString("rootCategoryId", "");
        fragment.setArguments(bundle);
        fragment.keyword = subtitle;
        return fragment;
    }

    /**
     * Scans css for every block whose selector text starts with cssPattern and returns the first
     * non-empty writing mode, or "" if there is none. cssPattern is used as a regex, and [^\{]*
     * allows any text before the brace, so "html" also matches "html body {". Example: "body{
     * writing-mode: vertical-rl; }" with "body" captures " writing-mode: vertical-rl; " and
     * returns "vertical-rl".
     */
    public static String findWritingModeForSelector(String cssPattern, String css) {
        Matcher selectorMatcher = Pattern.compile(cssPattern + "\\s*[^\\{]*\\{([^\\}]*)\\}",
                32).matcher(css);
        while (selectorMatcher.find()) {
            String styleBlock = selectorMatcher.group(1);

            String writingMode = "";
            // 首先尝试查找 -epub-writing-mode
            Matcher epubWritingModeMatcher = Pattern.compile("\\s*-epub-writing-mode\\s*:\\s*([^;]+)\\s*;").matcher(styleBlock);
            if (epubWritingModeMatcher.find()) {
                writingMode = epubWritingModeMatcher.group(1);
            } else {
                // 如果未找到，则查找 writing-mode
                Matcher writingModeMatcher = Pattern.compile("\\s*writing-mode\\s*:\\s*([^;]+)\\s*;").matcher(styleBlock);
                if (writingModeMatcher.find()) {
                    writingMode = writingModeMatcher.group(1);
                }
            }
            // A block with neither property leaves writingMode at "", and the loop moves on to the
            // next block that matches the selector.
            if (!writingMode.equals("")) {
                return writingMode;
            }
        }
        return "";
    }

    /** ExoPlayer's Projection.Mesh and Projection.SubMesh; Projection is package-private in the served ExoPlayer. */
    private static final Class MESH = projectionClass("Mesh");
    /**
     * Both classes are resolved once, when this class is initialized. If ExoPlayer's class were
     * absent, the IllegalStateException would fail that initialization, so every static member
     * here would become unusable, not only parseFloatSegments.
     */
    private static final Class SUB_MESH = projectionClass("SubMesh");

    private static Class projectionClass(String part) {
        try {
            // Nested classes are loaded by their binary name, with '$' between outer and inner
            // class.
            return Class.forName("com.google.android.exoplayer2.video.spherical.Projection$" + part);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls the one public constructor of the Projection part. */
    private static Object newProjectionPart(Class part, Object... args) {
        try {
            // getConstructors returns only public constructors, in no guaranteed order, so this
            // depends on each part having exactly one. A wrong argument count or type throws
            // IllegalArgumentException, which is not a ReflectiveOperationException and so passes
            // through uncaught.
            return part.getConstructors()[0].newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Parses a run of length-prefixed records and returns one ExoPlayer Projection.Mesh for each record whose tag is
     * 1835365224; records with any other tag are stepped over. It returns null, and drops
     * everything parsed so far, in these cases: the leading check fails, the encoding tag is
     * neither known value, a record length does not move forward or runs past the limit, or any
     * count or index in a record is out of range.
     */
    public static ArrayList parseFloatSegments(ParsableByteArray reader) {
        // The header must start with a zero byte. The next 7 bytes are skipped unread, then a
        // 4-byte tag selects the body format: one tag means the body is inflated into a fresh
        // buffer, the other means it is read in place.
        if (reader.readUnsignedByte() != 0) return null;
        reader.skipBytes(7);
        int encoding = reader.readInt();
        ParsableByteArray input;
        if (encoding == 1684433976) {
            input = new ParsableByteArray();
            // Inflater(true) expects raw deflate data without a zlib header. The finally block
            // releases the inflater's native memory even when inflation fails or throws.
            Inflater inflater = new Inflater(true);
            try {
                if (!Util.inflate(reader, input, inflater)) return null;
            } finally {
                inflater.end();
            }
        } else {
            if (encoding != 1918990112) return null;
            input = reader;
        }
        ArrayList segments = new ArrayList();
        // Each record begins with its total length counted from its own start, so end = position +
        // length. Example: position 12 and length 40 give end 52.
        int position = input.getPosition();
        int limit = input.limit();
        while (position < limit) {
            int end = position + input.readInt();
            // end <= position rejects zero and negative lengths, which would otherwise stop the
            // walk from advancing. end > limit rejects records that run past the data.
            if (end <= position || end > limit) return null;
            // A record with another tag is skipped by jumping straight to its end, without reading
            // its body.
            if (input.readInt() != 1835365224) {
                input.setPosition(end);
                position = end;
                continue;
            }
            // More than 10000 floats leaves segmentData null, so the whole parse returns null.
            int floatCount = input.readInt();
            Object segmentData = null;
            parse:
            if (floatCount <= 10000) {
                float[] floats = new float[floatCount];
                for (int i = 0; i < floatCount; ++i) {
                    floats[i] = Float.intBitsToFloat(input.readInt());
                }
                int segmentCount = input.readInt();
                if (segmentCount <= 32000) {
                    // Each coded index is ceil(log2(2 * floatCount)) bits wide: room for a sign
                    // bit and a magnitude below floatCount. Example: floatCount 100 gives
                    // ceil(log2 200) = 8 bits.
                    int indexBits = (int) Math.ceil(Math.log((double) floatCount * 2.0) / Math.log(2.0));
                    // The bit reader shares input's byte array and starts at the byte where the
                    // int reads stopped, which is why the byte position is multiplied by 8.
                    ParsableBitArray bitReader = new ParsableBitArray(input.getData(), input.getData().length);
                    bitReader.setPosition(input.getPosition() * 8);
                    // Five floats per segment: the first three later become a position and the
                    // last two a texture coordinate.
                    float[] coordinates = new float[segmentCount * 5];
                    int[] previousIndices = new int[5];
                    int coordinateIndex = 0;
                    for (int i = 0; i < segmentCount; ++i) {
                        for (int j = 0; j < 5; ++j) {
                            int previous = previousIndices[j];
                            int encoded = bitReader.readBits(indexBits);
                            // Each index is a zigzag-coded delta from the previous index in the
                            // same one of the five columns. (e >> 1) ^ -(e & 1) maps 0,1,2,3,4 to
                            // 0,-1,1,-2,2. Example: previous 10 and encoded 5 give 10 + (2 ^ -1) =
                            // 10 - 3 = 7.
                            int floatIndex = previous + (encoded >> 1 ^ -(encoded & 1));
                            // An index outside 0..floatCount-1 abandons the record through break
                            // parse, which leaves segmentData null.
                            if (floatIndex >= floatCount || floatIndex < 0) {
                                break parse;
                            }
                            coordinates[coordinateIndex] = floats[floatIndex];
                            previousIndices[j] = floatIndex;
                            ++coordinateIndex;
                        }
                    }
                    // Continue reading at the next byte boundary.
                    int bitPosition = (bitReader.getPosition() + 7) & ~7;
                    bitReader.setPosition(bitPosition);
                    // Each entry that follows holds two 8-bit values, passed as the first and last
                    // SubMesh constructor arguments, and a 32-bit point count capped at 128000.
                    int entryCount = bitReader.readBits(32);
                    Object entries = Array.newInstance(SUB_MESH, entryCount);
                    for (int i = 0; i < entryCount; ++i) {
                        int firstByte = bitReader.readBits(8);
                        int secondByte = bitReader.readBits(8);
                        int pointCount = bitReader.readBits(32);
                        if (pointCount > 128000) {
                            break parse;
                        }

                        // Same width rule as the float indices, applied to segmentCount. Example:
                        // 300 segments give ceil(log2 600) = 10 bits.
                        int segmentIndexBits = (int) Math.ceil(
                                Math.log((double) segmentCount * 2.0) / Math.log(2.0));
                        float[] positions = new float[pointCount * 3];
                        float[] textureCoordinates = new float[pointCount * 2];

                        // Point indices are a running zigzag delta that restarts from 0 for each
                        // entry, unlike the per-column history used for the coordinates.
                        int segmentIndex = 0;
                        for (int k = 0; k < pointCount; ++k) {
                            int encoded = bitReader.readBits(segmentIndexBits);
                            segmentIndex += encoded >> 1 ^ -(encoded & 1);
                            if (segmentIndex >= 0 && segmentIndex < segmentCount) {
                                // Segment s occupies coordinates[5s..5s+4]. It is split into x, y,
                                // z at positions[3k..3k+2] and u, v at
                                // textureCoordinates[2k..2k+1] for point k.
                                int original = segmentIndex * 5;
                                int target = k * 3;
                                positions[target] = coordinates[original];
                                positions[target + 1] = coordinates[original + 1];
                                positions[target + 2] = coordinates[original + 2];
                                target = k * 2;
                                textureCoordinates[target] = coordinates[original + 3];
                                textureCoordinates[target + 1] = coordinates[original + 4];
                            } else {
                                break parse;
                            }
                        }
                        Array.set(entries, i, newProjectionPart(SUB_MESH, firstByte, positions, textureCoordinates, secondByte));
                    }
                    segmentData = newProjectionPart(MESH, entries);
                }
            }
            // Any break parse reaches here with segmentData null and discards every mesh collected
            // so far. The bit reader never moves input's position, so setPosition(end) is what
            // steps past the bit-packed body.
            if (segmentData != null) {
                segments.add(segmentData);
                input.setPosition(end);
                position = end;
            } else return null;
        }
        // Input with no records, or only skipped ones, yields an empty list rather than null.
        return segments;
    }

    /**
     * Replaces each url(...) argument whose last path segment contains .woff, .ttf or .otf with
     * the first path found for that exact file name under directory. Example: url(../Fonts/a.ttf)
     * looks for a file named a.ttf. Matching runs on the untouched htmlContent while edits go to
     * the copy, so replacements never disturb the scan. String.replace rewrites every occurrence
     * of the same url text at once.
     */
    public static String inlineFontUrls(String htmlContent, String directory) {
        String outputHtmlContent = htmlContent;
        Pattern urlRegexPattern =
                Pattern.compile("url\\(([^)]+)\\)");
        Matcher urlRegexMatcher = urlRegexPattern.matcher(htmlContent);
        while (urlRegexMatcher.find()) {
            String foundUrl = urlRegexMatcher.group(1);
            String fileName = foundUrl.substring(foundUrl.lastIndexOf('/') + 1);
            if (fileName.contains(".woff") || fileName.contains(".ttf") || fileName.contains(".otf")) {
                @NonNull ArrayList<String> targetFontFilePath = findFileRecursively(new File(directory), fileName, directory);
                if (!targetFontFilePath.isEmpty()) {
                    outputHtmlContent = outputHtmlContent.replace(foundUrl, targetFontFilePath.get(0));
                }
            }
        }
        return outputHtmlContent;
    }

    /**
     * Entries without a dot are treated as folders and searched depth-first, and entries with a
     * dot are compared with targetFilename. A folder whose name contains a dot is therefore never
     * entered, and a dotless file is recursed into, where list() returns null and nothing is
     * found. File.list has no guaranteed order, so which match comes first can vary.
     */
    @NonNull
    public static ArrayList<String> findFileRecursively(@NonNull File dir, String targetFilename, String orginDir) {
        ArrayList<String> foundFilePath = new ArrayList<>();
        // orginDir gates each level: recursive calls pass the child's absolute path, so a child
        // that BookFileManager.isDirectory2 rejects is not read. The check after it repeats the
        // same test.
        if (!BookFileManager.isDirectory2(orginDir)) return foundFilePath;
        if (BookFileManager.isDirectory2(orginDir)) {// 首先，检查当前目录中是否有同名文件
            String[] fileOrForderName = dir.list();
            if (fileOrForderName != null) {
                for (String value : fileOrForderName) {
                    if (!value.contains(".")) {
                        orginDir = new File((dir), value).getAbsolutePath();
                        foundFilePath.addAll(findFileRecursively(new File(dir, value), targetFilename, orginDir));
                    } else if (value.equals(targetFilename)) {
                        orginDir = new File(dir, value).getAbsolutePath();
                        foundFilePath.add(orginDir);
                        // A match in the current folder returns at once and skips later entries.
                        // Matches already gathered from subfolders listed earlier stay in the list
                        // ahead of it.
                        return foundFilePath; // 返回找到的文件
                    }
                }
            }
        }
        return foundFilePath;
    }

    /**
     * The cursor must have id, seq, from and to columns. It is read to the end and not closed
     * here. With more than one entry, the list is copied into a Comparable array and sorted by
     * natural order, so TableInfo.ForeignKeyWithSequence must implement Comparable.
     */
    @NonNull
    public static final List readForeignKeys(Cursor cursor) {
        int idIndex = cursor.getColumnIndex("id");
        int seqIndex = cursor.getColumnIndex("seq");
        int fromIndex = cursor.getColumnIndex("from");
        int toIndex = cursor.getColumnIndex("to");
        // ListBuilder collects the rows and build() then marks it read-only. The sorted branch
        // copies it into an array, so a list of two or more is backed by that array rather than by
        // the builder.
        ListBuilder foreignKeys = new ListBuilder();
        while (cursor.moveToNext()) {
            int tempInt = cursor.getInt(idIndex);
            int seqInt = cursor.getInt(seqIndex);
            String fromStr = cursor.getString(fromIndex);
            String toStr = cursor.getString(toIndex);
            foreignKeys.add(new TableInfo.ForeignKeyWithSequence(tempInt, seqInt, fromStr, toStr));
        }
        foreignKeys.build();
        List sortedKeys;
        if (foreignKeys.size() <= 1) {
            // With zero or one key no sorting is needed, and CollectionsKt.toList returns an empty
            // or single-element list.
            sortedKeys = CollectionsKt.toList(foreignKeys);
        } else {
            Object[] keyArray = foreignKeys.toArray(new Comparable[0]);
            Comparable[] comparables = (Comparable[]) keyArray;
            if (comparables.length > 1) {
                Arrays.sort(comparables);
            }
            // ArraysKt.asList wraps the sorted array as a fixed-size list without copying it
            // again.
            sortedKeys = ArraysKt.asList(keyArray);
        }
        return sortedKeys;
    }

    @Nullable
    public static final TableInfo.Index readIndexInfo(@NonNull FrameworkSQLiteDatabase supportSQLiteDatabase, String indexName, boolean unique) {
        // index_xinfo returns one row per index entry, including entries that do not come from a
        // named table column.
        Cursor cursor = (Cursor) supportSQLiteDatabase.query("PRAGMA index_xinfo(`" + indexName + "`)");
        TableInfo.Index indexInfo;
        try {
            int seqnoIndex = cursor.getColumnIndex("seqno");
            int cidIndex = cursor.getColumnIndex("cid");
            int nameIndex = cursor.getColumnIndex("name");
            int descIndex = cursor.getColumnIndex("desc");
            // If any expected result column is missing, the method returns null rather than a
            // partial index description.
            if (seqnoIndex == -1 || cidIndex == -1 || nameIndex == -1 || descIndex == -1) {
                indexInfo = null;
            } else {
                // Both TreeMaps are keyed by seqno, so columns and orders come out in index order
                // whatever order the rows arrive in. A repeated seqno keeps the last row seen.
                TreeMap columnsMap = new TreeMap();
                TreeMap ordersMap = new TreeMap();
                while (cursor.moveToNext()) {
                    int cid = cursor.getInt(cidIndex);
                    // A cid below 0 marks the rowid or an expression entry, which has no table
                    // column name and is skipped.
                    if (cid >= 0) {
                        int seqno = cursor.getInt(seqnoIndex);
                        String columnName = cursor.getString(nameIndex);
                        int desc = cursor.getInt(descIndex);
                        // Any positive desc value counts as descending, and 0 gives "ASC".
                        String order = desc > 0 ? "DESC" : "ASC";
                        Integer key = seqno;
                        columnsMap.put(key, columnName);
                        ordersMap.put(key, order);
                    }
                }

                Collection columnValues = columnsMap.values();
                List columns = CollectionsKt.toList((Iterable) columnValues);
                Collection orderValues = ordersMap.values();
                List orders = CollectionsKt.toList((Iterable) orderValues);
                indexInfo = new TableInfo.Index(indexName, unique, columns, orders);
            }
        } catch (Throwable e) {
            // On failure the cursor is handed to DebugUtils.closeAndSuppress together with the
            // exception, which is then rethrown. The success path hands it over with null.
            DebugUtils.closeAndSuppress(cursor, e);
            throw e;
        }
        DebugUtils.closeAndSuppress(cursor, null);
        return indexInfo;
    }

    /**
     * Looks up the file named stylesheet.css for productId through MultiPurposeHolder.resolveName,
     * where "" means not found. It reads the file through the shared cache and appends the CSS of
     * any files it imports. It returns "" when the name does not resolve or the file does not
     * exist.
     */
    @NonNull
    public static String getStylesheetContent(String productId) {
        String cssFile1 = "";
        cssFile1 = MultiPurposeHolder.getInstance().resolveName(productId, "stylesheet.css");
        DebugUtils.ensureReady();
        if (!cssFile1.equals("")) {
            "stylesheet filePath cssFile = ".concat(cssFile1);
            DebugUtils.ensureReady();
            if (BookFileManager.fileExists(cssFile1)) {
                DebugUtils.ensureReady();
                LruCache lruCache = PatternHolder.pattern;
                String cssFileContent;
                // Cache keys are file paths. A cached value is used without checking the file
                // again, so an edited file is not re-read until its entry is evicted.
                if (lruCache.get(cssFile1) != null) {
                    cssFileContent = (String) lruCache.get(cssFile1);
                } else {
                    cssFileContent = BookFileManager.readFileAsString(cssFile1);
                    lruCache.put(cssFile1, cssFileContent);
                }

                // 处理导入的 CSS 文件
                return new StringBuilder().append(cssFileContent).append(readImportedCss(productId, cssFileContent)).toString();
            }
        }
        return "";
    }

    // Mixes the bits of a hash value.
    public static int scrambleHash(int value) {
        // Multiplies, rotates left by 15, then multiplies again, and int overflow wraps silently.
        // Example: 0 stays 0, since both multiplications and the rotation preserve zero.
        value *= 0xcc9e2d51;
        value = Integer.rotateLeft(value, 15);
        value *= 0x1b873593;
        return value;
    }

    /**
     * Writes tempStr3 to the theme's start page for chapterIndex inside currentDirectoryPath,
     * replacing its content, using FileWriter's default charset. Failures are logged and uploaded
     * but not thrown, so callers cannot tell a failed write from a successful one.
     */
    public static void writeChapterFile(BaseThemeActivity mainReaderHost, int chapterIndex,
                                        String currentDirectoryPath, String tempStr3) {
        String path;
        try {
            path = new File(currentDirectoryPath, getStartPageFileName(mainReaderHost, chapterIndex)).getPath();
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(path))) {
                writer.write(tempStr3);
            }
        } catch (Exception e) {
            CrashReporter.logMessage("getImportCss 326 catch exception!!");
            CrashReporter.saveCrashLog(mainReaderHost, e);
            DebugUtils.uploadInBackground(mainReaderHost, "user",
                    "getImportCss 326 catch exception!!" + e.toString());
        }
    }

    public static Boolean copyAssetsToDevice(@NonNull BaseThemeActivity mainReaderHost, @NonNull NAEpubbook epubBook, int chapterIndex) {
        System.currentTimeMillis();
        String currentDirectoryPath = epubBook.getHTMLChapterFilesFolderPath(chapterIndex);
        String decryptedContent = epubBook.getDecryptedHTMLFullContent(chapterIndex);
        // lastChapterIndex is updated before the null check, so a chapter whose content fails to
        // load still counts as the last one seen.
        int previousChapterIndex = lastChapterIndex;
        lastChapterIndex = chapterIndex;

        if (decryptedContent == null) {
            DebugUtils.uploadInBackground(mainReaderHost, "user", "decryptedFullContent null");
            return false;
        }
        // The md5 is used only in the upload report when the chapter changes.
        String md5 = Base64Util.md5(decryptedContent);
        if (previousChapterIndex != chapterIndex) {
            DebugUtils.uploadInBackground(mainReaderHost, "user", "copyAssetsToDevice productId " + epubBook.getProductId() + " chapter " + chapterIndex + " md5 " + md5);
        }
        String bodyTag = "";
        try {
            // Captures the whole opening body tag when class follows "<body" and whitespace
            // directly, e.g. <body class="vrtl">. buildChapterHtml later puts it in place of the
            // template's bare <body>. A body tag with another attribute first is not captured, and
            // bodyTag stays "".
            Pattern bodyPattern = Pattern.compile("<body\\s+class=(.*?)>");
            Matcher bodyMatcher = bodyPattern.matcher(decryptedContent);
            if (bodyMatcher.find()) {
                bodyTag = bodyMatcher.group(0);
            }
        } catch (PatternSyntaxException e) {
            CrashReporter.logMessage("getHTMLBodyContent 69 catch exception!!");
            CrashReporter.saveCrashLog(null, e);
            DebugUtils.uploadInBackground(null, "user",
                    "getHTMLBodyContent 69 catch exception!!" + e.toString());
            e.printStackTrace();
        }
        String tempStr3 = "";
        ReaderSettings layoutDescriber = epubBook.getChapterLayoutDescriber(chapterIndex);

        BookLayout layout = epubBook.getRenditionLayout();

        String styleContent = "";
        String css_filepath = "";
        String opts_left = "";
        String opts_center = "";
        String opts_right = "";

        // layoutDescriber.options maps the PageSide keys to stylesheet paths relative to
        // getHTMLFileTopPath.
        if (layoutDescriber != null) {
            HashMap opts = layoutDescriber.options;
            opts_left = (String) opts.get(PageSide.OPF_LEFT);
            opts_center = (String) opts.get(PageSide.OPF_CENTER);
            opts_right = (String) opts.get(PageSide.OPF_RIGHT);

            // Pre-paginated books concatenate the CSS of every side present, in the order center,
            // left, right. Reflowable books take only the first present of center, left, right,
            // then add fixed list and paragraph rules.
            if (layout == BookLayout.PREPAGINATED) {
                if (opts_center != null) {
                    css_filepath = epubBook.getHTMLFileTopPath() + opts_center;
                    styleContent += getHtmlStyle(currentDirectoryPath, decryptedContent, css_filepath);
                }
                if (opts_left != null) {
                    css_filepath = epubBook.getHTMLFileTopPath() + opts_left;
                    styleContent = new StringBuilder().append(styleContent)
                        .append(getHtmlStyle(currentDirectoryPath, decryptedContent, css_filepath))
                        .toString();
                }
                if (opts_right != null) {
                    css_filepath = epubBook.getHTMLFileTopPath() + opts_right;
                    styleContent = new StringBuilder().append(styleContent)
                        .append(getHtmlStyle(currentDirectoryPath, decryptedContent, css_filepath))
                        .toString();
                }
            } else {
                if (opts_center != null) {
                    css_filepath = epubBook.getHTMLFileTopPath() + opts_center;
                } else if (opts_left != null) {
                    css_filepath = epubBook.getHTMLFileTopPath() + opts_left;
                } else if (opts_right != null) {
                    css_filepath = epubBook.getHTMLFileTopPath() + opts_right;
                }

                // If no side is present, css_filepath stays "" and getHtmlStyle is called with an
                // empty path.
                styleContent = getHtmlStyle(currentDirectoryPath, decryptedContent, css_filepath);
                styleContent = (styleContent + ".gray {color:rgba(0, 0, 0, 0.3);}");
                styleContent = (styleContent + "li {margin-left:1em;}");
                styleContent = (styleContent + "p {margin-left:2px;margin-right:2px;}");

                // The negative image margin is added only when both markers appear and the product
                // id is not 420210.
                if (styleContent.contains("p > img") && styleContent.contains("text-indent: 2em")
                        && !epubBook.getProductId().equals("420210")) {
                    styleContent = styleContent + "p > img {margin-left:-1.5em;}";
                }
                if (styleContent.contains("div.sgc-toc-title")) {
                    styleContent = styleContent.concat("div.sgc-toc-title { line-height: 2em;}");
                }
                styleContent = fixCssForLayout(styleContent, layout);
            }
        } else {
            // Without a describer, styleContent stays "", and the chapter gets only the rules that
            // buildChapterHtml adds.
            DebugUtils.uploadInBackground(mainReaderHost, "user",
                    "copyAssetsToDevice layoutDescriber null epubbook " + epubBook.getProductId());
            CrashReporter.logMessage("copyAssetsToDevice layoutDescriber null epubbook " + epubBook.getProductId());
        }

        String htmlFileTopPath = epubBook.getFileTopPath();
        // The direction preference comes from BookDirection. A per-book key, the element id or the
        // document id for previews, wins over GlobalDirection, which is read only for books that
        // are not pre-paginated; -1 means unset. Example: per-book -1 and global 2 give direction
        // 2, forcing vertical.
        SharedPreferences prefs = mainReaderHost.getSharedPreferences("BookDirection", Context.MODE_PRIVATE);
        int globalDir = -1;

        if (epubBook.getRenditionLayout() != BookLayout.PREPAGINATED) {
            globalDir = prefs.getInt("GlobalDirection", -1);
        }

        String elementOrDocumentId = epubBook.getElementId();
        if (epubBook.isPreview()) {
            elementOrDocumentId = epubBook.getDocumentId();
        }

        int localDir = prefs.getInt(elementOrDocumentId, -1);
        int direction = 0;

        if (localDir != -1) {
            direction = localDir;
        } else if (globalDir != -1) {
            direction = globalDir;
        }

        // 1 forces horizontal, 2 forces vertical, anything else is detected from the content
        boolean vertical = true;
        if (direction == 1) {
            vertical = false;
        } else if (direction != 2) {
            // The text vtrl or vrtl anywhere in the chapter, such as in a class name, means
            // vertical with no CSS lookup.
            boolean isVertical =
                    decryptedContent.contains("vtrl")
                            || decryptedContent.contains("vrtl");

            if (!isVertical) {
                String writingMode = "";
                String htmlBookFileRootPath = new File(htmlFileTopPath).getName();
                // The writingMode preferences are keyed by the last path segment of
                // getFileTopPath. Whatever the lookup below finds, including "", is stored, so the
                // stylesheet scan runs once per book.
                SharedPreferences writingModePref = mainReaderHost.getSharedPreferences("writingMode", Context.MODE_PRIVATE);

                if (writingModePref.contains(htmlBookFileRootPath)) {
                    writingMode = writingModePref.getString(htmlBookFileRootPath, "");
                } else {
                    // The returned map is read with keys "0", "1", ... up to its size, each key
                    // holding one link element's attributes.
                    HashMap<String, HashMap<String, String>> memberLinkMap =
                            AppUtils.parseLinksFromFile(htmlFileTopPath);
                    try {
                        "getHTMLStyle inputString = ".concat(decryptedContent);
                        DebugUtils.ensureReady();
                    } catch (Exception e) {
                        CrashReporter.logMessage("getContentWritingMode 490 catch exception!!");
                        CrashReporter.saveCrashLog(null, e);
                        DebugUtils.uploadInBackground(null, "user",
                                "getContentWritingMode 490 catch exception!!" + e.toString());
                        e.printStackTrace();
                        decryptedContent = "";
                    }
                    memberLinkMap.toString();
                    DebugUtils.ensureReady();
                    if (memberLinkMap.size() != 0) {
                        // Among stylesheet links, the first whose href contains stylesheet.css
                        // wins; otherwise the last stylesheet link is kept.
                        HashMap<String, String> stylesheetLink = null;
                        for (int i = 0; i < memberLinkMap.size(); ++i) {
                            if (memberLinkMap.get(String.valueOf(i))
                                    .get("rel")
                                    .equals("stylesheet")) {
                                if (memberLinkMap.get(String.valueOf(i))
                                        .get("href")
                                        .contains("stylesheet.css")) {
                                    stylesheetLink =
                                            memberLinkMap.get(String.valueOf(i));
                                    break;
                                } else {
                                    stylesheetLink =
                                            memberLinkMap.get(String.valueOf(i));
                                }
                            }
                        }
                        Elements memberLinkElements = Jsoup.parse(decryptedContent).getElementsByTag("link");
                        String stylesheetText = "";
                        if (stylesheetLink != null) {
                            String href = stylesheetLink.get("href");
                            Objects.toString(memberLinkElements.select("stylesheet"));
                            DebugUtils.ensureReady();
                            memberLinkElements.attr("stylesheet");
                            DebugUtils.ensureReady();
                            DebugUtils.ensureReady();
                            css_filepath = htmlFileTopPath + href;
                            // An href containing ../ has every ../ removed and is joined to
                            // htmlFileTopPath up to and including its last slash. Example: top
                            // /b/OEBPS/Text with href ../css/main.css gives /b/OEBPS/css/main.css.
                            if (href.contains("../")) {
                                "stylesheet ".concat(href);
                                DebugUtils.ensureReady();
                                css_filepath = htmlFileTopPath.substring(
                                        0, htmlFileTopPath.lastIndexOf("/") + 1
                                ) + href.replace("../", "");
                            }

                            DebugUtils.ensureReady();
                            DebugUtils.ensureReady();
                            if (BookFileManager.fileExists(new File(css_filepath).getAbsolutePath())) {
                                String cssFileContent = BookFileManager.readFileAsString(css_filepath);
                                StringBuffer stylesheetContentBuffer = new StringBuffer(cssFileContent);
                                DebugUtils.ensureReady();
                                stylesheetText = stylesheetContentBuffer.toString();
                            } else {
                                // 尝试路径二：使用 MultiPurposeHolder 解析
                                String fileName = css_filepath.substring(css_filepath.lastIndexOf('/'), css_filepath.length());
                                String resolvedPath = MultiPurposeHolder.getInstance().resolveName(htmlFileTopPath, fileName);
                                String cssFileContent = BookFileManager.readFileAsString(resolvedPath);
                                StringBuffer stylesheetContentBuffer = new StringBuffer(cssFileContent);
                                DebugUtils.ensureReady();
                                stylesheetText = stylesheetContentBuffer.toString();
                            }
                        }
                        // Takes the text after writing-mode: up to the first following semicolon,
                        // 13 being the length of "writing-mode:". Example:
                        // "p{writing-mode:vertical-rl;}" becomes "writing-mode:vertical-rl;" and
                        // then "vertical-rl".
                        if (stylesheetText.contains("writing-mode:")) {
                            String modeRule = stylesheetText.substring(
                                    stylesheetText.indexOf("writing-mode:"),
                                    stylesheetText.length() - 1);
                            writingMode = modeRule.substring(13, modeRule.indexOf(";"));
                            DebugUtils.applyDeviceWorkaround("");
                        }
                    } else {
                        // With no links, stylesheet.css, css.css and style.css are tried in turn,
                        // and the entire file text becomes writingMode. The vertical-rl test below
                        // then checks the whole stylesheet.
                        css_filepath = MultiPurposeHolder.getInstance().resolveName(htmlFileTopPath, "stylesheet.css");
                        if (css_filepath.equals("")) {
                            css_filepath = MultiPurposeHolder.getInstance().resolveName(htmlFileTopPath, "css.css");
                        }
                        if (css_filepath.equals("")) {
                            css_filepath = MultiPurposeHolder.getInstance().resolveName(htmlFileTopPath, "style.css");
                        }
                        if (!css_filepath.equals("")
                                && BookFileManager.fileExists(new File(css_filepath).getAbsolutePath())) {
                            DebugUtils.ensureReady();
                            String cssFileContent = BookFileManager.readFileAsString(css_filepath);
                            StringBuffer stylesheetContentBuffer = new StringBuffer(cssFileContent);
                            DebugUtils.ensureReady();
                            writingMode = stylesheetContentBuffer.toString();
                        }
                    }
                    writingModePref.edit().putString(htmlBookFileRootPath, writingMode).apply();
                }

                // A stored or found mode containing vertical-rl forces vertical. Otherwise the
                // chapter's own styleContent decides: comments are stripped, text from // to the
                // next whitespace is removed, whitespace is collapsed, and the html rule is
                // checked before the body rule.
                if (!writingMode.contains("vertical-rl")) {
                    if (styleContent.contains("writing-mode:")) {
                        css_filepath = styleContent.replaceAll("/\\*.*?\\*/", "");
                        css_filepath = css_filepath.replaceAll("//.*?\\s", "");
                        css_filepath = css_filepath.replaceAll("\\s+", " ");
                        String ret = findWritingModeForSelector("html", css_filepath);
                        if (ret.equals("")) {
                            ret = findWritingModeForSelector("body", css_filepath);
                        }
                        // A found value containing vertical or tb-rl, e.g. vertical-rl or tb-rl,
                        // makes the chapter vertical.
                        vertical = ret.contains("vertical") || ret.contains("tb-rl");
                    } else {
                        vertical = false;
                    }
                    // Unless the book has a custom spine direction, vertical survives only when
                    // the reading direction is right to left. A vertical stylesheet in a
                    // left-to-right book still renders horizontally.
                    if (!epubBook.isCustomSpineDirection(mainReaderHost)) {
                        if (vertical && epubBook.isReadingDirectionRightToLeft(mainReaderHost)) {
                            vertical = true;
                        } else vertical = false;
                    }
                } else {
                    vertical = true;
                }
            } else {
                vertical = true;
            }
        }

        // The decision is stored on the book before the page is built, and it is read back right
        // away to drive buildChapterHtml.
        epubBook.setIsVertical(chapterIndex, vertical);

        boolean tempInt = epubBook.getIsVerticalFromChapter(chapterIndex);
        // Removing the .vrtl or .hltr prefix turns a rule such as ".vrtl p" into " p", so the
        // chosen direction's rules apply to all elements. The other direction's rules stay scoped
        // to their class.
        if (vertical) {
            tempStr3 = styleContent.replace(".vrtl", "");
        } else {
            tempStr3 = styleContent.replace(".hltr", "");
        }

        AssetManager assetManager = mainReaderHost.getAssets();
        try {
            DebugUtils.ensureReady();
            // Every file in the epubfile asset folder is copied into the chapter folder on each
            // call, overwriting earlier copies. This must come before buildChapterHtml, which
            // copies a pubu_start template from this same folder.
            String[] mobileEpubFiles = assetManager.list("epubfile");
            for (String filename : mobileEpubFiles) {
                String outFileName = currentDirectoryPath + "/" + filename;
                File outFile = new File(outFileName);
                String inFileName = "epubfile/" + filename;
                try (InputStream inputStream = assetManager.open(inFileName);
                     FileOutputStream outs = new FileOutputStream(outFile);
                     BufferedOutputStream outputStream = new BufferedOutputStream(outs)) {
                    byte[] buff = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buff)) != -1) {
                        outputStream.write(buff, 0, len);
                    }
                }
            }

            // The built page is written to the start page file and then copied to
            // firststart<index>.html, e.g. firststart3.html for chapter 3. getStartPageFileName
            // begins with a slash, so plain concatenation forms the path.
            String finalStr = buildChapterHtml(mainReaderHost, chapterIndex, tempInt, currentDirectoryPath, tempStr3, bodyTag, epubBook);
            writeChapterFile(mainReaderHost, chapterIndex, currentDirectoryPath, finalStr);
            BookFileManager.copyFileChannel(new File(currentDirectoryPath + getStartPageFileName(mainReaderHost, chapterIndex)),
                    new File(currentDirectoryPath + "/firststart" + chapterIndex + ".html"));
            DebugUtils.ensureReady();
        } catch (IOException e) {
            // Only IOException from listing, opening or copying is caught here; failures inside
            // writeChapterFile are already absorbed there.
            CrashReporter.logMessage("copyAssetsToDevice 687 catch exception!!");
            CrashReporter.saveCrashLog(mainReaderHost, e);
            DebugUtils.uploadInBackground(mainReaderHost, "user",
                    "copyAssetsToDevice 687 catch exception!!" + e.toString());
            e.printStackTrace();
			return false;
        }
		return true;
    }

    @NonNull
    public static String fixCssForLayout(String styleContent, @NonNull BookLayout rlayout) {
        if (rlayout != BookLayout.PREPAGINATED) {
            if (styleContent.contains("span.kindle-pubu-specialtext-kaiti{")) {
                String newFontFallbackString =
                        "STKai, \"MKai PRC\", \"標楷體\",Kai, \"DFPMingLight-B5\"";
                styleContent =
                        styleContent.replace(
                                "STKai, \"MKai PRC\", \"標楷體\",Kai, \"DFPMingLight-B5\",\"Hiragino Sans GB\",\"Microsoft Jhenghei\",\"微軟正黑體\",\"Helvetica\",sans-serif",
                                newFontFallbackString);
            }
            if (styleContent.contains("small {\n\tfont-size: 1rem;")) {
                styleContent =
                        styleContent.replace("small {\n\tfont-size: 1rem;", "small {\n\tfont-size: 2.8rem;");
            }
            // The ol rules are appended once for each spelling present, so text containing both
            // "ol {" and "ol{" gets both pairs.
            if (styleContent.contains("ol {")) {
                styleContent = styleContent + "ol {list-style-type: none}";
            }
            if (styleContent.contains("ol{")) {
                styleContent = styleContent + "ol{list-style-type: none}";
            }
            if (styleContent.contains("ol {")) {
                styleContent = styleContent + "ol {margin-left: 1.0em;}";
            }
            if (styleContent.contains("ol{")) {
                styleContent = styleContent + "ol{margin-left: 1.0em;}";
            }
            if (styleContent.contains("._idFootnoteLink")) {
                styleContent = styleContent.replace("font-size: 0.6rem", "");
            }
            if (styleContent.contains("margin: 1em 0")) {
                styleContent = styleContent.replace("margin: 1em 0", "forbidden: 0");
            }
            if (styleContent.contains("MKai PRC")) {
                styleContent = styleContent.replace("MKai PRC", "");
            }
            if (styleContent.contains("margin: 0 2rem")) {
                styleContent = styleContent.replace("margin: 0 2rem", "forbidden: 0");
            }
            if (styleContent.contains("display:inline-block;")) {
                styleContent = styleContent.replace("display:inline-block;", "");
            }
            // Called once for each spacing after the colon. Each call renames only the first
            // pt-valued line-height it finds, plus identical copies of that text.
            styleContent = replaceLineHeight(styleContent, "line-height: [+-]?([0-9]*[.])?[0-9]+pt");
            styleContent = replaceLineHeight(styleContent, "line-height:[+-]?([0-9]*[.])?[0-9]+pt");
            if (styleContent.contains("margin: 5rem 2.3rem auto 2.3rem")) {
                styleContent =
                        styleContent.replace(
                                "margin: 5rem 2.3rem auto 2.3rem",
                                "forbidden: 0");
            }
            if (styleContent.contains("<a href=\"www")) {
                styleContent =
                        styleContent.replace("<a href=\"www", "<a href=\"http://www");
            }
            if (styleContent.contains("min-width:100%;")) {
                styleContent = styleContent.replace("min-width:100%;", "");
            }
            if (styleContent.contains("img._idGenObjectAttribute-1")) {
                styleContent = styleContent.replace("img._idGenObjectAttribute-1", "");
            }
            if (styleContent.contains(".mg_l_10p { margin-left: 10%; }")) {
                styleContent = styleContent.replace(".mg_l_10p { margin-left: 10%; }", "");
            }
            // Repeat "body > p" / "div > p" rules for the pubudiv wrapper
            Pattern pattern = Pattern.compile("(body|div)\\s*>\\s*p(?:\\.[\\w-]+)?");
            Matcher matcher = pattern.matcher(styleContent);
            while (matcher.find()) {
                String originalRule = matcher.group();
                // Example: "body > p.note" becomes "body > p.note, pubudiv > p.note", and "div >
                // p" becomes "div > p, pubudiv > p". The matcher keeps scanning the original text
                // while styleContent is rewritten.
                String modifiedRule = originalRule + ", " + originalRule.replace("div", "pubudiv").replace("body", "pubudiv");
                styleContent = styleContent.replace(originalRule, modifiedRule);
            }
        }
        return styleContent;
    }

    @NonNull
    public static String replaceLineHeight(String css, String regex) {
        Pattern linePattern = Pattern.compile(regex);
        if (css == null) return "";
        Matcher lineMatcher = linePattern.matcher(css);
        if (lineMatcher.find()) {
            String lineString = css.substring(lineMatcher.start(), lineMatcher.end());
            StringBuffer stylesheetContentBuffer = new StringBuffer(lineString);
            if (lineString.indexOf("line-height:") != -1) {
                css =
                        css.replace(
                                lineString,
                                stylesheetContentBuffer.toString().replace("line-height", "forbidden"));
            }
        }
        return css;
    }

    public void c() {
    }

    /**
     * Returns one of three CurveFits. Variant 0 builds a MonotonicCurveFit from computed tangents.
     * Variant 2, or any single knot, builds CurveFit.Constant holding only the first knot and its
     * values. Any other variant builds a LinearCurveFit. Case 2 sits after default, but Java still
     * selects it for 2.
     * Preconditions: knots strictly increasing, one values row per knot, and every row as long as
     * values[0]. Equal knots divide by zero.
     */
    @NonNull
    public static CurveFit createInterpolator(int variant, @NonNull double[] knots, @NonNull double[][] values) {
        if (knots.length == 1) {
            variant = 2;
        }

        switch (variant) {
            case 0:
                // slopes[seg] is the secant slope of each interval. Inner tangents start as the
                // average of the neighbouring slopes, and the end tangents equal the end slopes.
                // Example: knots 0,1,2 with values 0,2,3 give slopes 2,1 and tangents 2,1.5,1.
                int count = knots.length;
                int dimensions = values[0].length;
                double[][] slopes = (double[][]) Array.newInstance(double.class, count - 1, dimensions);
                double[][] tangents = (double[][]) Array.newInstance(double.class, count, dimensions);

                for (int dim = 0; dim < dimensions; ++dim) {
                    for (int seg = 0; seg < count - 1; ++seg) {
                        double interval = knots[seg + 1] - knots[seg];
                        slopes[seg][dim] = (values[seg + 1][dim] - values[seg][dim]) / interval;
                        if (seg == 0) {
                            tangents[seg][dim] = slopes[seg][dim];
                        } else {
                            tangents[seg][dim] = (slopes[seg - 1][dim] + slopes[seg][dim]) * 0.5;
                        }
                    }
                    tangents[count - 1][dim] = slopes[count - 2][dim];
                }

                for (int seg = 0; seg < count - 1; ++seg) {
                    for (int dim = 0; dim < dimensions; ++dim) {
                        double slope = slopes[seg][dim];
                        // A flat interval zeroes both of its end tangents, so the curve stays flat
                        // between equal values.
                        if (slope == 0.0) {
                            tangents[seg][dim] = 0.0;
                            tangents[seg + 1][dim] = 0.0;
                        } else {
                            double alpha = tangents[seg + 0][dim] / slope;
                            double beta = tangents[seg + 1][dim] / slope;
                            // alpha and beta are the tangents divided by the slope. When their
                            // hypot exceeds 9, both are scaled so that hypot becomes 3. Example:
                            // slope 1 with tangents 9 and 9 gives hypot about 12.73, scale about
                            // 0.236, and tangents about 2.12 each.
                            double magnitude = Math.hypot(alpha, beta);
                            if (magnitude > 9.0) {
                                double scale = 3.0 / magnitude;
                                tangents[seg + 0][dim] = scale * alpha * slopes[seg][dim];
                                tangents[seg + 1][dim] = scale * beta * slopes[seg][dim];
                            }
                        }
                    }
                }

                MonotonicCurveFit constrained = new MonotonicCurveFit(knots, values);
                try {
                    // The computed tangents replace MonotonicCurveFit's private mTangent field
                    // through reflection.
                    Field tangentField = MonotonicCurveFit.class.getDeclaredField("mTangent");
                    tangentField.setAccessible(true);
                    tangentField.set(constrained, tangents);
                } catch (ReflectiveOperationException ignored) {
                    // The constructor has already derived the same tangents.
                }
                return constrained;
            default:
                // Any variant other than 0 and 2, negative values included, gives a LinearCurveFit
                // over the same knots and values.
                LinearCurveFit natural = new LinearCurveFit(knots, values);
                int dimensionCount = values[0].length;
                if (dimensionCount > 2) {
                    double lastX = 0.0;
                    double lastY = 0.0;

                    for (int k = 0; k < knots.length; ++k) {
                        double x = values[k][0];
                        if (k > 0) {
                            Math.hypot(x - lastX, x - lastY);
                        }
                        lastX = lastY = x;
                    }
                }
                return natural;
            case 2:
                // CurveFit.Constant keeps only knots[0] and values[0].
                return CurveFit.get(CurveFit.CONSTANT, knots, values);
        }
    }

    public void d() {
    }

    public abstract int a(keyframes.Keyframe key);

    public abstract double[] A();

    public abstract double u(double time);

    public abstract void v(double time, double[] out);

    public abstract void w(double time, float[] out);

    public abstract double y(double time);

    public abstract void z(double time, double[] out);

    /**
     * For pre-paginated layout, keeps the body element with its tags and renames every "body" in
     * it to "div", text inside included; reflowable layout keeps only the inner HTML. Example:
     * <body class="x"><p>body</p></body> gives <div class="x"><p>div</p></div> or <p>body</p>. A
     * missing tag makes substring throw, and the caught result stays "". The method is
     * synchronized on the class, like the other synchronized statics here.
     */
    public synchronized static String getHtmlBodyContent(@NonNull String htmlContent, @NonNull BookLayout rlayout) {
        String bodyContent = "";
        try {
            if (rlayout == BookLayout.PREPAGINATED) {
                String startBodyTag = "<body";
                String target = htmlContent.substring(htmlContent.indexOf(startBodyTag));
                int startIndex = target.indexOf("<body");
                int endIndex = target.indexOf("</body>");
                bodyContent = target.substring(startIndex, endIndex);
                bodyContent = bodyContent + "</body>";
                bodyContent = bodyContent.replace("body", "div");
            } else {
                String startBodyTag = "<body";
                String target = htmlContent.substring(htmlContent.indexOf(startBodyTag));
                int startIndex = target.indexOf(">") + 1;
                int endIndex = target.indexOf("</body>");
                bodyContent = target.substring(startIndex, endIndex);
            }
        } catch (Exception e) {
            CrashReporter.logMessage("getHTMLBodyContent 129 catch exception!!");
            CrashReporter.saveCrashLog(null, e);
            DebugUtils.uploadInBackground(null, "user",
                    "getHTMLBodyContent 129 catch exception!!" + e.toString());
            e.printStackTrace();
        }

        // The patches are applied even when extraction failed and bodyContent is still "".
        bodyContent = fixCssForLayout(bodyContent, rlayout);
        return bodyContent;
    }

    public static String readImportedCss(String productId, String cssFileContent) {
        StringBuffer importCssBuffer = new StringBuffer();
        String currentDirectoryPath;
        String filePath;

        try {
            ArrayList<String> importStringList = new ArrayList<String>();
            String content = cssFileContent;
            if (content.contains("import")) {
                String[] cssCourseRuleContent = content.split(";");
                for (int i = 0; i < cssCourseRuleContent.length; i++) {
                    if (cssCourseRuleContent[i].contains("\"")) {
                        String[] ruleArray = cssCourseRuleContent[i].split("\"");
                        for (int j = 0; j < ruleArray.length; j++) {
                            if (ruleArray[j].toLowerCase().contains(".css")) {
                                importStringList.add(ruleArray[j]);
                            }
                        }
                    }
                }
            }

            // The base folder is productId up to the segment two places after the first segment
            // containing .temp. Example: /data/x.temp/123/OEBPS/a.css splits into "", data,
            // x.temp, 123, OEBPS, ...; .temp sits at index 2, so the cut falls before OEBPS,
            // giving /data/x.temp/123/. Without .temp, index stays 0.
            currentDirectoryPath = "";
            if (productId.contains("/")) {
                String getCurrentDirectoryPath = productId;
                String[] splitDirectoryPathArray =
                        getCurrentDirectoryPath.split("/");
                // 从目录中到temp檔
                int index = 0;
                for (int i = 0; i < splitDirectoryPathArray.length; i++) {
                    if (splitDirectoryPathArray[i].contains(".temp")) {
                        index = i;
                        break;
                    }
                }
                if (index + 2 < splitDirectoryPathArray.length) {
                    currentDirectoryPath =
                            getCurrentDirectoryPath.substring(
                                    0,
                                    getCurrentDirectoryPath.indexOf(
                                            splitDirectoryPathArray[index + 2]));
                }
            }

            filePath = "";
            DebugUtils.ensureReady();
            if (importStringList.size() != 0) {
                // Each name is resolved against that folder and read through the cache. Imports
                // inside imported files are not followed, so only one level is read.
                for (String s : importStringList) {
                    // 读取文件
                    filePath = MultiPurposeHolder.getInstance().resolveName(currentDirectoryPath, s);
                    String text2 = filePath;
                    LruCache lruCache = PatternHolder.pattern;
                    String importedContent;
                    if (lruCache.get(text2) != null) {
                        importedContent = (String) lruCache.get(text2);
                    } else {
                        importedContent = BookFileManager.readFileAsString(text2);
                        lruCache.put(text2, importedContent);
                    }

                    importCssBuffer.append(importedContent);
                }
            }
        } catch (Exception e) {
            // Any exception ends collection, and the CSS gathered so far is still returned.
            CrashReporter.logMessage("getImportCss 326 catch exception!!");
            CrashReporter.saveCrashLog(null, e);
            DebugUtils.uploadInBackground(null, "user",
                    "getImportCss 326 catch exception!!" + e.toString());
            e.printStackTrace();
        }
        return importCssBuffer.toString();
    }

    /**
     * tempInt is the chapter's vertical flag. The method copies the theme's pubu_start template to
     * the chapter's start page and reads it back. It then appends writing-mode, font and highlight
     * rules to styleContent and inserts the CSS after every "text/css"> in the page.
     */
    public static String buildChapterHtml(BaseThemeActivity context, int chapterIndex, boolean tempInt, String currentDirectoryPath, String styleContent, String bodyTag, NAEpubbook epubBook) {
        String finalStr;
        DebugUtils.ensureReady();
        String filePath;
        String wantedFilePath = null;
        try {
            filePath = currentDirectoryPath;
            File f;
            new ReaderPrefs(context);
            // Both this choice and getStartPageFileName pick the black variant for the BLACK
            // theme, so template and target names stay in step.
            if (ReaderPrefs.getThemeName().equals("BLACK")) {
                filePath += "/pubu_start_black.html";
                f = new File(filePath);
            } else {
                filePath += "/pubu_start.html";
                f = new File(filePath);
            }
            wantedFilePath = currentDirectoryPath + getStartPageFileName(context, chapterIndex);
            BookFileManager.copyFileChannel(f, new File(wantedFilePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        filePath = new StringBuilder().append(currentDirectoryPath)
                        .append(getStartPageFileName(context, chapterIndex))
                        .toString();
        finalStr = BookFileManager.readFileAsString(filePath);
        final BookLayout fxl = BookLayout.PREPAGINATED;

        // Vertical pre-paginated pages get only the vertical writing-mode rule. Vertical
        // reflowable pages also switch the template's script to Pubuepubjs_vertical.js. Every
        // other case forces horizontal-tb.
        if (tempInt && epubBook.getRenditionLayout() == fxl) {
            // 直排的固定排版
            styleContent = (styleContent + "body{writing-mode: vertical-rl;-webkit-writing-mode: vertical-rl;-moz-writing-mode: vertical-rl;-o-writing-mode: vertical-rl;  -ms-writing-mode: vertical-rl;  -epub-writing-mode: vertical-rl;}");
        } else if (tempInt && epubBook.getRenditionLayout() != fxl) {
            // 直排的流式排版改用直排用的 JS
            finalStr = finalStr.replace("Pubuepubjs.js", "Pubuepubjs_vertical.js");
            DebugUtils.ensureReady();
            styleContent = styleContent + "body{writing-mode: vertical-rl;-webkit-writing-mode: vertical-rl;-moz-writing-mode: vertical-rl;-o-writing-mode: vertical-rl;  -ms-writing-mode: vertical-rl;  -epub-writing-mode: vertical-rl;}";
        } else {
            styleContent = (styleContent + "body{writing-mode: horizontal-tb;-webkit-writing-mode: horizontal-tb;-moz-writing-mode: horizontal-tb;-o-writing-mode: horizontal-tb;  -ms-writing-mode: horizontal-tb;  -epub-writing-mode: horizontal-tb;}");
        }

        // fontExists means the CSS refers to an embedded font file by extension.
        boolean fontExists = styleContent.contains(".woff") || styleContent.contains(".ttf") || styleContent.contains(".otf");

        new ReaderPrefs(context);
        int fontCode = ReaderPrefs.getFontCode();
        if (epubBook.getRenditionLayout() != fxl) {
            styleContent =
                styleContent.concat(
                        "body{font-size: 1em; line-height : 1.5em;} h1{font-size: 150%; text-align: center; line-height: 1.5em;}  h2{font-size: 130%; text-align: center; line-height: 1.5em;}");
            // Reflowable books keep their embedded fonts, with urls rewritten to local paths, only
            // when the font code is -1 or -2. Otherwise a CustomFont face is declared and the
            // chosen fonts are forced on common elements.
            if (fontExists && (fontCode == -1 || fontCode == -2)) {
                styleContent = inlineFontUrls(styleContent, currentDirectoryPath);
            } else {
                styleContent = (styleContent + "@font-face{font-family: 'CustomFont'; src: url('CustomFont');}");
                TextFontType fontPeferenceEnum = epubBook.getUserTextFontSetting();

                boolean isFontCodeEnabled = ProxySettings.hasOption(context, "huakang-font");

                new ReaderPrefs(context);
                ChineseTransferMode transferModeEnum = ReaderUtils.toTransferMode(ReaderPrefs.getTransferModeCode());
                boolean isPublisherForbiddenTranslation = epubBook.isPublisherForbiddenTranslation(context);

                // Conversion is off unless the book is Traditional or Simplified Chinese, and
                // always off when the publisher forbids translation.
                if (!epubBook.isTraditionalChinese() && !epubBook.isSimplifiedChinese()
                        || isPublisherForbiddenTranslation) {
                    transferModeEnum = ChineseTransferMode.DONT_TRANSFER;
                }

                // useDfpFont holds for Traditional Chinese or English books when ProxySettings.hasOption reports
                // true for huakang-font, unless the mode is TRANSFER_ZHS. A Simplified Chinese
                // book in TRANSFER_ZHT mode always sets it. When it is clear, both defaults fall
                // back to the sans family.
                boolean useDfpFont = isFontCodeEnabled && (epubBook.isTraditionalChinese() || epubBook.isEnglish())
                        && transferModeEnum != ChineseTransferMode.TRANSFER_ZHS;
                if (epubBook.isSimplifiedChinese() && transferModeEnum == ChineseTransferMode.TRANSFER_ZHT) {
                    useDfpFont = true;
                }

                // Chinese font
                String defaultMFontName = "NotoSerifTC-Regular";
                String defaultGFontName = "PubuSans";
                String mFontClassName;
                // Example: a Traditional Chinese book with the huakang-font option and NOTOSANSTC
                // chosen gets NotoSansTC-Regular for body text and .gfont, and NotoSerifTC-Regular
                // for .mfont. The CUSTOM choice takes effect only when useDfpFont holds; otherwise
                // body text uses PubuSans.
                if (useDfpFont) {
                    String documentId = epubBook.getBookModel().getDocumentId();
                    mFontClassName = "DFPMingLight-B5";
                    if ("235943".equals(documentId) || fontPeferenceEnum == TextFontType.HUAKANG_TEXT_FONT) {
                        defaultMFontName = "DFPMingLight-B5";
                    } else if (fontPeferenceEnum == TextFontType.NOTOSERIFTC_TEXT_FONT) {
                        mFontClassName = "NotoSerifTC-Regular";
                    } else if (fontPeferenceEnum == TextFontType.NOTOSANSTC_TEXT_FONT) {
                        defaultGFontName = "NotoSansTC-Regular";
                        mFontClassName = "NotoSerifTC-Regular";
                        defaultMFontName = defaultGFontName;
                    } else if (fontPeferenceEnum == TextFontType.CUSTOM_TEXT_FONT) {
                        defaultMFontName = "CustomFont";
                    } else {
                        mFontClassName = "NotoSerifTC-Regular";
                        defaultMFontName = defaultGFontName;
                    }
                } else {
                    mFontClassName = "NotoSerifTC-Regular";
                    defaultMFontName = defaultGFontName;
                }

                // Each listed selector gets font-family set to defaultMFontName with !important,
                // the pieces being joined by StringFormatter.appendRule. The list includes br and
                // the hfont and kfont element names.
                String[] fontCssClasses = {"body", "table","td", "div", "dl", "dt", "dd",
                        "h1", "h2", "h3", "h4", "h5", "p", "br", "pre", "span", "code", "blockquote", "hfont", "kfont"};
                String tempMFamilyName = "";
                for (String cssClass : fontCssClasses) {
                    tempMFamilyName = StringFormatter.appendRule(tempMFamilyName,
                            cssClass, "{font-family: ", defaultMFontName, " !important;}");
                }
                styleContent = (styleContent + (((tempMFamilyName + ".mfont{font-family: " + mFontClassName + " !important;}") + ".mfont{font-weight: 300;}") + ".gfont{font-family: " + defaultGFontName + " !important;}"));
            }
        } else if (fontExists){
            styleContent = inlineFontUrls(styleContent, currentDirectoryPath);
        }

        // Selection colors depend on the current theme.
        new ReaderPrefs(context);
        // Every theme except BLACK counts as day mode. The default selection and keyword colors
        // invert between the two modes.
        boolean dayMode = ReaderPrefs.getThemeName().equals("BLACK") ? false : true;

        String nncode = "";
        if (dayMode == true) {
            nncode =
                    nncode.concat(
                            ".DefaultSelectColor{background-color: #000000 !important; color: #FFFFFF !important;} .keyword{background-color:#000000 !important; color: #FFFFFF !important;}");
        } else {
            nncode =
                    nncode.concat(
                            ".DefaultSelectColor{background-color: #FFFFFF !important; color: #000000 !important;} .keyword{background-color: #FFFFFF !important; color: #000000 !important;}");
        }

        styleContent = (styleContent + nncode);

        // Yellow small highlighter
        nncode = "";
        nncode =
                nncode.concat(
                        ".YellowSelectColor{background-color: #FFC447 !important; color: #000000 !important;}");
        styleContent = (styleContent + nncode);

        // Red small highlighter
        nncode = "";
        nncode =
                nncode.concat(
                        ".RedSelectColor{background-color: #C8504B !important; color: #FFFFFF !important;}");
        styleContent = (styleContent + nncode);

        // Green small highlighter
        nncode = "";
        nncode =
                nncode.concat(
                        ".GreenSelectColor{background-color: #7CFB4C !important; color: #000000 !important;}");
        styleContent = (styleContent + nncode);

        // The captured body tag, class included, replaces the template's bare <body>. A template
        // without a bare <body> keeps its own tag.
        if (!bodyTag.isEmpty() && finalStr.contains("<body>")) {
            finalStr = finalStr.replace("<body>", bodyTag);
        }
        // Removes ./ after every double quote in the template, so "./Pubuepubjs.js" becomes
        // "Pubuepubjs.js". This runs before the CSS is inserted, so paths inside styleContent are
        // untouched.
        finalStr = finalStr.replace("\"./", "\"");
        finalStr = finalStr.replace("\"text/css\">", "\"text/css\">" + styleContent);
        return finalStr;
    }

    // Reads an HTML file listed by the book through the shared cache.
    public static synchronized String getHtmlContent(String rootPath) {
        LruCache lruCache = PatternHolder.pattern;
        String cached = (String) lruCache.get(rootPath);
        if (cached != null) return cached;

        MediaFileCodec.decodePass(rootPath);
        DebugUtils.ensureReady();
        String iStr;
        if (rootPath.contains("file://")) {
            String nrootPath = rootPath;
            iStr = nrootPath.replace("file://", "");
        } else iStr = rootPath;
        DebugUtils.ensureReady();

        String htmlContent = "";
        MultiPurposeHolder holder = MultiPurposeHolder.getInstance();
        if(((HashSet) holder.target).contains(iStr)
                || ((HashSet) holder.buffer).contains(iStr)){
            try {
                if (lruCache.get(iStr) != null) {
                    htmlContent = (String) lruCache.get(iStr);
                } else {
                    String fileContent = BookFileManager.readFileAsString(iStr);
                    lruCache.put(iStr, fileContent);
                    htmlContent = fileContent;
                }
            } catch (Exception e) {
                CrashReporter.logMessage("getHTMLContent 129 catch exception!!");
                CrashReporter.saveCrashLog(null, e);
                DebugUtils.uploadInBackground(null, "user",
                        "getHTMLContent 129 catch exception!!" + e.toString());
                e.printStackTrace();
            }
        }
        MediaFileCodec.encodePass(iStr);
        PatternHolder.pattern.put(rootPath, htmlContent);
        return htmlContent;
    }

    /**
     * Like getHtmlContent, but any existing file is read, with no membership check. A missing or
     * unreadable file gives "", and that "" is cached under rootPath too.
     */
    public static synchronized String getHtmlFullContent(String rootPath) {
        LruCache lruCache = PatternHolder.pattern;
        String resultStr;
        if (lruCache.get(rootPath) != null) {
            resultStr = (String) lruCache.get(rootPath);
            return resultStr;
        }

        MediaFileCodec.decodePass(rootPath);
        if (rootPath.contains("file://")) {
            resultStr = rootPath.replace("file://", "");
        } else resultStr = rootPath;

        String fullContent = "";
        new File(resultStr);
        if (BookFileManager.fileExists(resultStr)) {
            try {
                String fileContent;
                if (lruCache.get(resultStr) != null) {
                    fileContent = (String) lruCache.get(resultStr);
                } else {
                    fileContent = BookFileManager.readFileAsString(resultStr);
                    lruCache.put(resultStr, fileContent);
                }

                fullContent = fileContent;
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.logMessage("catch exception!! getHTMLFullContent 96");
                CrashReporter.saveCrashLog(null, e);
            }
        }

        PatternHolder.pattern.put(rootPath, fullContent);
        MediaFileCodec.encodePass(resultStr);
		return fullContent;
    }

    // Collects the CSS of the stylesheets linked from the chapter HTML.
    public synchronized static String getHtmlStyle(String productId, @NonNull String htmlContent, String htmlPath) {
        Exception failure;
        // The label and failure send both a failure while logging the Jsoup error and any later
        // exception to the shared report at the end, which returns "".
        parse:
        {
            Elements memberElements;
            try {
                System.currentTimeMillis();
                memberElements = Jsoup.parse(htmlContent).getElementsByTag("link");
            } catch (Exception e) {
                try {
                    CrashReporter.logMessage("getHTMLStyle 160 catch exception!!");
                    CrashReporter.saveCrashLog(null, e);
                    DebugUtils.uploadInBackground(null, "user",
                            "getHTMLStyle 160 catch exception!!" + e.toString());
                    e.printStackTrace();
                    memberElements = null;
                } catch (Exception loggingFailure) {
                    failure = loggingFailure;
                    break parse;
                }
            }
            try {
                LruCache lruCache = PatternHolder.pattern;
                HashMap<String, HashMap<String, String>> groupLinkString;
                // The link map is parsed from the cached HTML for htmlPath when present; otherwise
                // the file is decoded through MediaFileCodec and parsed from disk.
                if (lruCache.get(htmlPath) != null) {
                    String cachedHtml = (String) lruCache.get(htmlPath);
                    if (cachedHtml == null) {
                        MediaFileCodec.decodePass(htmlPath);
                        groupLinkString = AppUtils.parseLinksFromFile(htmlPath);
                    } else {
                        groupLinkString = AppUtils.parseLinks(
                                new ByteArrayInputStream(cachedHtml.getBytes(StandardCharsets.UTF_8)));
                    }
                } else {
                    MediaFileCodec.decodePass(htmlPath);
                    groupLinkString = AppUtils.parseLinksFromFile(htmlPath);
                }
                groupLinkString.toString();
                DebugUtils.ensureReady();
                if (groupLinkString.size() == 0) {
                    String rootPath = MultiPurposeHolder.getInstance().resolveName(productId, "stylesheet.css");
                    if (rootPath.equals("")) {
                        rootPath = MultiPurposeHolder.getInstance().resolveName(productId, "css.css");
                    }
                    if (rootPath.equals("")) {
                        rootPath = MultiPurposeHolder.getInstance().resolveName(productId, "style.css");
                    }
                    if (!rootPath.equals("") && BookFileManager.fileExists(rootPath)) {
                        DebugUtils.ensureReady();
                        String cssFileContent;
                        if (lruCache.get(rootPath) != null) {
                            cssFileContent = (String) lruCache.get(rootPath);
                        } else {
                            cssFileContent = BookFileManager.readFileAsString(rootPath);
                            lruCache.put(rootPath, cssFileContent);
                        }
                        DebugUtils.ensureReady();
                        return cssFileContent;
                    }
                    return "";
                }

                String stylesheetContent = "";
                String cssCourseRuleContent = getStylesheetContent(productId);
                if (!cssCourseRuleContent.isEmpty()) {
                    stylesheetContent = " ".concat(cssCourseRuleContent);
                }

                // Every link whose rel is stylesheet is read, whatever its href. Other links pass
                // a null map, which readLinkedStylesheet turns into "".
                for (int i = 0; i < groupLinkString.size(); ++i) {
                    HashMap<String, String> tempMap = null;
                    if (groupLinkString.get(String.valueOf(i)).get("rel").equals("stylesheet")) {
                        if (groupLinkString.get(String.valueOf(i)).get("href").contains("stylesheet.css")) {
                            tempMap = groupLinkString.get(String.valueOf(i));
                        } else {
                            tempMap = groupLinkString.get(String.valueOf(i));
                        }
                    }

                    String linkedCss = readLinkedStylesheet(productId, tempMap);
                    if (!linkedCss.isEmpty()) {
                        stylesheetContent = stylesheetContent + " " + linkedCss;
                    }
                }

                Objects.toString(memberElements.select("stylesheet"));
                DebugUtils.ensureReady();
                memberElements.attr("stylesheet");
                DebugUtils.ensureReady();

                if (!stylesheetContent.isEmpty()) {
                    return stylesheetContent;
                }
                // The last fallback returns the first link element's own HTML, not the content of
                // any stylesheet.
                if (memberElements.size() > 0) {
                    memberElements.get(0).toString();
                    DebugUtils.ensureReady();
                    return memberElements.get(0).toString();
                }
                return "";
            } catch (Exception e) {
                failure = e;
            }
        }
        CrashReporter.logMessage("getHTMLStyle 276 catch exception!!");
        CrashReporter.saveCrashLog(null, failure);
        DebugUtils.uploadInBackground(null, "user",
                "getHTMLStyle 276 catch exception!!" + failure.toString());
        failure.printStackTrace();
        return "";
    }

    /**
     * Passes categoryId and bookListType in the argument bundle; the touch listener is set
     * directly on the fragment instead.
     */
    public static ContentStorePopularFragment newContentStorePopularFragment(int bookListType, String categoryId,
                                                                            MultiActionTouchListener recyclerViewOnTouchListener) {
        ContentStorePopularFragment fragment = new ContentStorePopularFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        bundle.putInt("bookListType", bookListType);
        fragment.setArguments(bundle);
        fragment.setTouchListener(recyclerViewOnTouchListener);
        return fragment;
    }

    /**
     * Returns the activity's own parent intent when it is non-null; otherwise builds one from the manifest
     * parent. An unknown own component becomes IllegalArgumentException, and no declared parent
     * gives null. A parent with no parent of its own gets a main launcher intent; otherwise the
     * intent names the component directly.
     */
    public static Intent getParentActivityIntent(AppCompatActivity activity) {
        Intent intent = activity.getParentActivityIntent();
        if (intent != null) {
            return intent;
        }
        String parentName;
        try {
            parentName = getParentActivityName(activity, activity.getComponentName());
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        if (parentName == null) {
            return null;
        }
        // ComponentName(Context, String) places the parent in the activity's own package.
        ComponentName parentComponent = new ComponentName(activity, parentName);
        try {
            // Unlike the lookup of the activity itself, a parent that cannot be found gives null
            // instead of throwing.
            return getParentActivityName(activity, parentComponent) == null
                    ? Intent.makeMainActivity(parentComponent)
                    : new Intent().setComponent(parentComponent);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static Intent getParentComponentIntent(AppCompatActivity activity, ComponentName name)
            throws PackageManager.NameNotFoundException {
        // Same intent rule as getParentActivityIntent, but for any component, with the parent
        // taken from name's package. A NameNotFoundException from either lookup propagates to the
        // caller.
        String parentName = getParentActivityName(activity, name);
        if (parentName == null) {
            return null;
        }
        ComponentName parentComponent = new ComponentName(name.getPackageName(), parentName);
        return getParentActivityName(activity, parentComponent) == null
                ? Intent.makeMainActivity(parentComponent)
                : new Intent().setComponent(parentComponent);
    }

    public static String getParentActivityName(Activity activity, ComponentName name)
            throws PackageManager.NameNotFoundException {
        PackageManager packageManager = activity.getPackageManager();
        int sdkInt = Build.VERSION.SDK_INT;
        // A different flag set is passed to getActivityInfo from API 29 and from API 24 than on
        // older releases.
        ActivityInfo activityInfo = packageManager.getActivityInfo(name,
                sdkInt >= 29 ? 269222528 : sdkInt >= 24 ? 787072 : 640);
        // The manifest parentActivityName wins; otherwise the android.support.PARENT_ACTIVITY
        // meta-data is used. A value starting with a dot gets the package name prefixed, e.g.
        // .MainActivity in package com.x becomes com.x.MainActivity.
        String parentActivityName = activityInfo.parentActivityName;
        if (parentActivityName != null) {
            return parentActivityName;
        }
        BaseBundle metaData = activityInfo.metaData;
        if (metaData == null) {
            return null;
        }
        String parentFromMetaData = metaData.getString("android.support.PARENT_ACTIVITY");
        if (parentFromMetaData == null) {
            return null;
        }
        return parentFromMetaData.charAt(0) == '.' ? activity.getPackageName() + parentFromMetaData : parentFromMetaData;
    }

    /**
     * The name begins with a slash, so callers append it directly to a folder path.
     * StringFormatter.buildFileName combines the base name, the index and .html.
     */
    public static String getStartPageFileName(BaseThemeActivity baseActivity, int index) {
        String baseFileName = "";
        new ReaderPrefs(baseActivity);
        baseFileName = ReaderPrefs.getThemeName().equals("BLACK") ? "/pubu_start_black" : "/pubu_start";
        return StringFormatter.buildFileName(index, baseFileName, ".html");
    }

    // 读取链接文件时，确保路径的正确性。
    public static String readLinkedStylesheet(String productId, HashMap<String, String> tempMap){
        String filePath;
        String currentDirectoryPath;

        if (tempMap == null) {
            return "";
        }

        filePath = tempMap.get("href");

        DebugUtils.ensureReady();

        // A plain href becomes productId/href. An href containing ../ has every ../ removed and is
        // joined to productId up to its last slash. Example: productId /b/OEBPS/Text with href
        // ../Styles/s.css gives /b/OEBPS/Styles/s.css.
        String newFilePath = productId + "/" + filePath;
        DebugUtils.ensureReady();
        if (filePath.contains("../")) {
            "stylesheet ".concat(filePath);
            DebugUtils.ensureReady();
            currentDirectoryPath = productId.substring(0, productId.lastIndexOf("/") + 1);
            newFilePath = currentDirectoryPath + filePath.replace("../", "");
        }

        filePath = newFilePath;
        DebugUtils.ensureReady();
        currentDirectoryPath = new File(filePath).getAbsolutePath();
        // Existence is checked on the absolute path, but the cache is keyed by the path as built,
        // so relative and absolute forms are cached separately.
        if (BookFileManager.fileExists(currentDirectoryPath)) {
            DebugUtils.ensureReady();
            LruCache lruCache = PatternHolder.pattern;
            String cssFileContent;
            if (lruCache.get(filePath) != null) {
                cssFileContent = (String)lruCache.get(filePath);
            } else {
                cssFileContent = BookFileManager.readFileAsString(filePath);
                lruCache.put(filePath, cssFileContent);
            }

            // 查找文件内容是否带有 @import，如果有就要继续读档
            return new StringBuilder().append(cssFileContent)
                    .append(readImportedCss(productId, cssFileContent))
                    .toString();
        }
        DebugUtils.ensureReady();
        // If the built path does not exist, its last segment, leading slash included, is resolved
        // by name under productId through MultiPurposeHolder. That file is read if it exists;
        // otherwise the result is "".
        String resolveResult = MultiPurposeHolder.getInstance().resolveName(productId,
                filePath.substring(filePath.lastIndexOf("/"), filePath.length()));
        if (BookFileManager.fileExists(new File(resolveResult).getAbsolutePath())) {
            DebugUtils.ensureReady();
            LruCache lruCache = PatternHolder.pattern;
            String resolvedContent;
            if (lruCache.get(resolveResult) != null) {
                resolvedContent = (String) lruCache.get(resolveResult);
            } else {
                resolvedContent = BookFileManager.readFileAsString(resolveResult);
                lruCache.put(resolveResult, resolvedContent);
            }
            return new StringBuilder().append(resolvedContent)
                    .append(readImportedCss(productId, resolvedContent))
                    .toString();
        }
        return "";
	}
}
