/*
 * Static helpers for a reader app, plus an abstract base whose subclasses supply comparison and
 * update callbacks. The helpers fall into independent groups. One renders a keyframe into a
 * reusable bitmap buffer and splits oversized results into tiles, and another decides whether two
 * keyframes may merge by type, time gap and sampled overlap. Others are lock-free AtomicLong
 * counters that treat Long.MAX_VALUE as unbounded, integer division under a RoundingMode,
 * classifying a book by its downloaded files under AppConstants.booksDir, hashing the app's
 * signing certificates, and parsing WAV format headers and cue tables. The methods share no state,
 * and none of them reads the two volatile fields.
 */
package reader.shared;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.util.ParsableByteArray;
import app.prisaria.storage.AppConstants;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.IndexSeekMap;
import com.google.android.exoplayer2.C;
import app.download2.FileType;
import app.epub.html.FontSizeHelper;
import app.log.DebugUtils;
import app.log.Edge;
import app.log.LayerContext;
import app.log.Vertex;
import app.util.Listener;
import app.util.SearchHistoryHolder;
import app.util5.AppUtils;
import bookdetail.ui.ItemHolder;
import com.caldenor.prisaria.R;
import com.caldenor.epubreader.epubReaderMVP.ChineseTransferMode;
import com.caldenor.network.beans.sub.ElementDetail;
import tilecache.TileBuffer;
import wav.ChunkHeader;
import wav.WavFormat;
import keyframes.Keyframe;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import render.RenderOptions;
import render.TileBitmap;
import app.text.StringFormatter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

import tv.cjump.jni.NativeBitmapFactory;

public abstract class ReaderUtils {
    /**
     * Volatile so an instance stored by one thread is seen by other threads without locking; no
     * method here reads or writes it, nor its secondary counterpart.
     */
    public static volatile com.android.billingclient.api.x_2 billingInstance;
    public static volatile com.android.billingclient.api.x_2 secondaryBillingInstance;

    /**
     * The three compare methods leave all comparison logic to subclasses, each receiving the
     * LayerContext along with the pair being compared.
     */
    public abstract boolean compareCandidates(LayerContext ctx,
            Edge edge1,
            Edge edge2);

    public abstract boolean compareKeys(LayerContext ctx, Vertex v1, Vertex v2);

    public abstract boolean compareObjects(LayerContext ctx, Object a, Object b);

    /**
     * The lifecycle hooks default to no-ops, so subclasses override only the ones they need.
     */
    public void onInit(Context ctx, Listener listener) {
    }

    public void onDetach() {
    }

    public void onRelease() {
    }

    /**
     * Unlike the lifecycle hooks, the vertex update and thread-event callbacks are abstract and
     * must be implemented.
     */
    public abstract void onUpdate(Vertex v1, Vertex v2);

    public abstract void onThreadEvent(Vertex v, Thread t);

    /**
     * Draws keyframe into the buffer's backing bitmap, then optionally slices the drawn chunk into
     * a grid of cell bitmaps. The backing bitmap is reused when it is already at least as large as
     * the keyframe and reallocated otherwise. A null buffer gets a fresh TileBuffer(1). A bpp of
     * 32 selects ARGB_8888 and any other value gives ARGB_4444. The same buffer is returned in
     * every case, including when no chunk can be acquired.
     */
    public static TileBuffer renderTiled(Keyframe keyframe, RenderOptions renderOptions, TileBuffer buffer, int bpp) {
        if (buffer == null) {
            buffer = new TileBuffer(1);
        }

        // Keyframe sizes are fractional, so they round up to whole pixels: a 100.2 by 40.0
        // keyframe needs a 101 by 40 bitmap.
        int width = (int) Math.ceil(keyframe.width);
        int height = (int) Math.ceil(keyframe.height);
        int density = renderOptions.density;
        TileBitmap backing = (TileBitmap) buffer.tile;

        // Reallocation happens only when the keyframe outgrows either dimension or no bitmap
        // exists yet, so a smaller keyframe reuses the larger bitmap.
        if ((width > backing.width) || (height > backing.height) || (backing.bitmap == null)) {
            if (backing.bitmap != null) {
                backing.release();
            }

            backing.width = width;
            backing.height = height;

            backing.bitmap = NativeBitmapFactory.createBitmap(
                    width, height, (bpp == 32) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.ARGB_4444);

            // A density of zero or less leaves the bitmap's default density in place.
            if (density > 0) {
                backing.density = density;
                backing.bitmap.setDensity(density);
            }

            // The canvas is created once and afterwards only retargeted at each new bitmap, so it
            // survives reallocations.
            if (backing.canvas == null) {
                backing.canvas = new Canvas(backing.bitmap);
                backing.canvas.setDensity(density);
            } else {
                backing.canvas.setBitmap(backing.bitmap);
            }

        } else {
            // On the reuse path the bitmap is cleared to transparent, so nothing from the previous
            // keyframe shows through the new drawing.
            backing.bitmap.eraseColor(Color.TRANSPARENT);
            backing.canvas.setBitmap(backing.bitmap);
            backing.reset();
        }

        // byteCount covers the whole allocated bitmap, which on the reuse path can be larger than
        // the keyframe itself.
        int rowBytes = backing.bitmap.getRowBytes();
        buffer.byteCount = rowBytes * backing.bitmap.getHeight();

        // If the buffer yields no chunk, nothing is drawn and the caller gets the buffer back with
        // only the allocation above applied.
        TileBitmap tiledChunk = buffer.acquire();
        if (tiledChunk == null) {
            return buffer;
        }

        int offDx = 0;
        int offDy = 0;

        RenderOptions options = renderOptions;
        // The keyframe is drawn at the canvas origin, with both offsets zero.
        options.drawKeyframe(keyframe, tiledChunk.canvas, offDx, offDy, true);

        if (renderOptions.tilingEnabled) {
            int viewWidth = options.viewWidth;
            int viewHeight = options.viewHeight;
            int maxTileWidth = options.maxTileWidth;
            int maxTileHeight = options.maxTileHeight;

            tiledChunk.reset();
            if (tiledChunk.width > 0 && tiledChunk.height > 0) {
                if (tiledChunk.bitmap != null) {
                    // Tiling happens only when the chunk exceeds the maximum tile size in either
                    // dimension; smaller chunks keep just their single bitmap.
                    if (tiledChunk.width > maxTileWidth || tiledChunk.height > maxTileHeight) {

                        // Cells are capped by both the tile limit and the view size, the column
                        // and row counts round up, and then the cell size is evened out. Example:
                        // width 2500, maxTileWidth 1024 and viewWidth 1080 give a cell of 1024 and
                        // nCol of 2 plus 1 for the remainder, so 3, then cellWidth becomes 2500 /
                        // 3 = 833.
                        int cellWidth = Math.min(maxTileWidth, viewWidth);
                        int cellHeight = Math.min(maxTileHeight, viewHeight);

                        int nCol = (tiledChunk.width / cellWidth) + (((tiledChunk.width % cellWidth) == 0) ? 0 : 1);
                        int nRow = (tiledChunk.height / cellHeight) + (((tiledChunk.height % cellHeight) == 0) ? 0 : 1);

                        cellWidth  = tiledChunk.width / nCol;
                        cellHeight = tiledChunk.height / nRow;

                        // Tiles are indexed row first, [row][column], matching the nested loops
                        // below.
                        Bitmap[][] tiles = new Bitmap[nRow][nCol];

                        // A chunk without a canvas gets a fresh one here, with its density
                        // matched, so the canvas can be pointed at each tile in turn.
                        if (tiledChunk.canvas == null) {
                            tiledChunk.canvas = new Canvas();

                            if (tiledChunk.density > 0) {
                                tiledChunk.canvas.setDensity(tiledChunk.density);
                            }
                        }

                        Rect src = new Rect();
                        Rect dst = new Rect();

                        for (int i = 0; i < nRow; ++i) {
                            for (int j = 0; j < nCol; ++j) {
                                // Every tile is ARGB_8888 whatever bpp was, and it takes the
                                // chunk's density when that is positive.
                                tiles[i][j] = NativeBitmapFactory.createBitmap(cellWidth, cellHeight, Bitmap.Config.ARGB_8888);

                                if (tiledChunk.density > 0) {
                                    tiles[i][j].setDensity(tiledChunk.density);
                                }

                                tiledChunk.canvas.setBitmap(tiles[i][j]);

                                // src picks the cell's rectangle out of the full chunk bitmap and
                                // dst covers the whole tile, so each copy is the same size on both
                                // sides.
                                src.set(j * cellWidth,
                                        i * cellHeight,
                                        j * cellWidth + cellWidth,
                                        i * cellHeight + cellHeight);

                                dst.set(0,
                                        0,
                                        tiles[i][j].getWidth(),
                                        tiles[i][j].getHeight());

                                tiledChunk.canvas.drawBitmap(tiledChunk.bitmap, src, dst, null);
                            }
                        }

                        // The loop leaves the canvas on the last tile, so it is pointed back at
                        // the full chunk bitmap before later drawing uses it.
                        tiledChunk.canvas.setBitmap(tiledChunk.bitmap);
                        tiledChunk.cells = tiles;
                    }
                }
            }
        }
        return buffer;
    }

    /**
     * Decides whether keyframes l and r may be merged. Different types or a locked l refuse. An r
     * no later than l allows. A gap of ts or more, or either keyframe being pinned, refuses. Types
     * 4 and 5 then merge on time alone, while other types must also overlap when sampled at now or
     * at l's end, its time plus span.duration. Example: l at 1000, r at 1200 and ts 500 give delta
     * 200, so a pair of another type goes on to the overlap test.
     */
    public static boolean canMerge(RenderOptions renderOptions, Keyframe l, Keyframe r,
                               long ts, long now) {
        int streamType = l.getType();

        if (streamType != r.getType()) {
            return false;
        } else if (l.isLocked()) {
            return false;
        }

        long delta = r.getTime() - l.getTime();
        // A zero or negative delta returns before the pinned and gap checks, so pinned keyframes
        // still merge in that case.
        if (delta <= 0) {
            return true;
        }

        // coarse filtering
        if ((Math.abs(delta) >= ts) || (l.isPinned() || r.isPinned())) {
            return false;
        } else if (streamType != 5 && streamType != 4) {
            // Overlap is tested at two moments, the current time and the moment l ends, and either
            // one is enough.
            return intersectsAt(renderOptions, l, r, now) ||
                    intersectsAt(renderOptions, l, r, l.getTime() + l.span.duration);
        } else {
            return true;
        }
    }

    /**
     * Samples both keyframes at ts and compares their float arrays; a null sample from either one
     * means no intersection. Only types 1 and 6 can intersect, and only when both keyframes share
     * that type. Type 1 needs r's element 0 below l's element 2, and type 6 needs r's element 2
     * above l's element 0. Example: type 1 with lv[2] = 300 and rv[0] = 250 returns true.
     */
    public static boolean intersectsAt(RenderOptions renderOptions, Keyframe l, Keyframe r,
                                          long ts) {
        float[] lv = l.sample(renderOptions, ts);
        float[] rv = r.sample(renderOptions, ts);

        if (lv == null || rv == null) {
            return false;
        }

        int streamType = l.getType();

        return streamType == r.getType() &&
                ((streamType == 1) ? (rv[0] < lv[2]) :
                ((streamType == 6) ? (rv[2] > lv[0]) :
                 false));
    }

    /**
     * Inflates the load-more row and wraps it in an ItemHolder. Passing parent with attachToRoot
     * false lets the layout params resolve against parent without adding the view to it. The
     * Intrinsics checks throw when parent or the inflated view is null.
     */
    public static ItemHolder createLoadMoreViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_load_more_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "");
        return new ItemHolder(view);
    }

    /**
     * Subtracts n from a request counter in a compare-and-set retry loop, so concurrent decrements
     * are never lost. Long.MAX_VALUE means unbounded and is left untouched. Going below zero is
     * reported through AppUtils.reportError and clamped: current 5 minus n 7 gives -2, which is
     * reported and stored as 0.
     */
    public static void decrementRequested(AtomicLong requested, long n) {
        long current;
        long update;
        do {
            current = requested.get();
            if (current == Long.MAX_VALUE) {
                return;
            }

            update = current - n;
            if (update < 0) {
                AppUtils.reportError(new IllegalStateException(("More produced than requested: " + update)));
                update = 0;
            }
        } while (!requested.compareAndSet(current, update));
    }

    /**
     * Divides p by q and rounds per mode, starting from Java's truncating division and adding
     * signum, plus or minus one, only when the truncated quotient is the wrong neighbour. A q of
     * zero throws ArithmeticException. Example: p 7, q 2 and HALF_EVEN give div 3 and rem 1;
     * absRem 1 minus (2 - 1) is 0, an exact half, and div is odd, so the result is 4. With FLOOR,
     * p -7 and q 2 give div -3 and signum -1, so the result is -4.
     */
    public static int divideRounded(int p, int q, RoundingMode mode) {
        if (q == 0) {
            throw new ArithmeticException("/ by zero");
        }
        int div = p / q;
        int rem = p - q * div; // equal to p % q

        // An exact division needs no rounding under any mode.
        if (rem == 0) {
            return div;
        }

        /*
         * Normal Java division rounds towards 0, consistently with RoundingMode.DOWN. We just have
         * to deal with the cases where rounding towards 0 is wrong, which typically depends on the
         * sign of p / q.
         *
         * signum is 1 if p and q are both nonnegative or both negative, and -1 otherwise.
         */
        int signum = 1 | ((p ^ q) >> (Integer.SIZE - 1));
        boolean increment;
        switch (mode) {
            case UNNECESSARY:
            case DOWN:
                increment = false;
                break;
            case UP:
                increment = true;
                break;
            case CEILING:
                increment = signum > 0;
                break;
            case FLOOR:
                increment = signum < 0;
                break;
            case HALF_EVEN:
            case HALF_DOWN:
            case HALF_UP:
                int absRem = Math.abs(rem);
                // Example: for q 5 and rem 2, 2 - (5 - 2) = -1 is below half, so even HALF_UP
                // keeps div.
                int cmpRemToHalfDivisor = absRem - (Math.abs(q) - absRem);
                // subtracting two nonnegative ints can't overflow
                // cmpRemToHalfDivisor has the same sign as compare(abs(rem), abs(q) / 2).
                if (cmpRemToHalfDivisor == 0) { // exactly on the half mark
                    // At exactly half, HALF_UP always moves away from zero, HALF_EVEN only when
                    // div is odd, and HALF_DOWN never.
                    increment = (mode == RoundingMode.HALF_UP
                                 || (mode == RoundingMode.HALF_EVEN & (div & 1) != 0));
                } else {
                    increment = cmpRemToHalfDivisor > 0; // closer to the UP value
                }
                break;
            default:
                // All eight RoundingMode values are handled above, so no enum value reaches this
                // branch.
                throw new AssertionError();
        }
        return increment ? div + signum : div;
    }

    /**
     * Whenever the raw sum comes out negative it is clamped to Long.MAX_VALUE, so a positive
     * overflow such as MAX_VALUE plus 1 yields MAX_VALUE.
     */
    public static long saturatedAdd(long a, long b) {
        long naiveSum = a + b;
        // a negative sum is treated as an overflow
        return naiveSum < 0L ? Long.MAX_VALUE : naiveSum;
    }

    /**
     * Atomically adds increment to addend with saturation and returns the value from before the
     * add. Once the counter reaches Long.MAX_VALUE it stays there, and the call returns MAX_VALUE
     * without writing. Example: prev 10 and increment 5 store 15 and return 10. The loop retries
     * when another thread changes the value between the read and the compare-and-set.
     */
    public static long addSaturated(AtomicLong addend, long increment) {
        long prev, next;

        do {
            if ((prev = addend.get()) == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }

            next = saturatedAdd(prev, increment);
        } while (!addend.compareAndSet(prev, next));
        return prev;
    }

    /**
     * Stores text on the keyframe; null or empty text stops there and leaves chars as it was.
     */
    public static void setTextChars(Keyframe k, String text) {
        k.text = text;

        if (TextUtils.isEmpty(k.text)) {
            return;
        }

        String val = k.text.toString();
        if (val.contains("")) {
            String[] array = String.valueOf(k.text).split("", -1);
            // chars is replaced only when the split yields more than one piece; otherwise it keeps
            // its previous value.
            if (array.length > 1) {
                k.chars = array;
            }
        }
    }

    /**
     * Returns the SHA1 digest of each of this app's signing certificates, Base64-encoded and
     * joined with colons. An empty string comes back when the package lookup or the digest
     * algorithm fails.
     */
    public static final String getAppSignature(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        String result = "";
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatureArr = packageInfo.signatures;
            StringBuilder sb = new StringBuilder();
            MessageDigest instance = MessageDigest.getInstance("SHA1");

            for (Signature signature: signatureArr) {
                instance.update(signature.toByteArray());
                // digest() resets the MessageDigest, so each hash covers only its own certificate.
                // Base64.DEFAULT ends each encoding with a line break, which stays in the joined
                // result.
                String encodeToString = Base64.encodeToString(instance.digest(), Base64.DEFAULT);
                sb.append(encodeToString);
                sb.append(":");
            }
            // Drops the colon after the last entry; with no signatures the builder stays empty.
            if (sb.length() > 0) {
                sb.setLength(sb.length() - 1);
            }
            String sb2 = sb.toString();
            Intrinsics.checkNotNullExpressionValue(sb2, "sb.toString()");
            result = sb2;
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ignored) {
        }
        return result;
    }

    /**
     * Classifies a book by which files exist under AppConstants.booksDir. An epub named after the
     * cover image name, or after the product id when that name is null or empty, gives EPUB. A
     * directory named by the document id gives PICTURE when any entry name contains .temp, .jpg or
     * .png, and NEVER_DOWNLOAD otherwise. A directory named by the document id plus _PDF gives
     * PDF. A null detail and every other case give NEVER_DOWNLOAD.
     */
    public static FileType getDownloadType(ElementDetail treeElementDetail) {
        FileType result;
        File f;
        FileType result2 = FileType.NEVER_DOWNLOAD;
        if (treeElementDetail == null) {
            return result2;
        }
        String coverImagePath;
        if (treeElementDetail.getCoverImageName() != null && !treeElementDetail.getCoverImageName().equals("")) {
            String AppConstants_coverDir = AppConstants.booksDir;
            coverImagePath = AppConstants_coverDir + treeElementDetail.getCoverImageName();
        } else {
            String AppConstants_coverDir2 = AppConstants.booksDir;
            coverImagePath = AppConstants_coverDir2 + treeElementDetail.getProductId();
        }
        // The epub check comes first, so a book that has both an epub and a page directory counts
        // as EPUB.
        if (new java.io.File(coverImagePath + ".epub").exists()) {
            result = FileType.EPUB;
        } else {
            StringBuilder sb = new StringBuilder();
            String AppConstants_bookDir = AppConstants.booksDir;
            sb.append(AppConstants_bookDir);
            String documentId = treeElementDetail.getDocumentId();
            sb.append(documentId);
            sb.append("");
            if (new File(sb.toString()).isDirectory()) {
                StringBuilder exist = new StringBuilder();
                String AppConstants_bookDir3 = AppConstants.booksDir;
                exist.append(AppConstants_bookDir3);
                String localcontent_documentId = treeElementDetail.getDocumentId();
                exist.append(localcontent_documentId);
                exist.append("");
                f = new File(exist.toString());
                if (f.isDirectory()) {
                    // File.list returns null when the directory cannot be read, and that case
                    // falls through to NEVER_DOWNLOAD.
                    if (f.list() != null) {
                        String[] content = f.list();
                        if (content != null) {
                            for (String filename : content) {
                                // .temp is matched case-sensitively while the image extensions are
                                // compared on the lowercased name, so Page.JPG counts but a name
                                // containing .TEMP does not.
                                if (filename.contains(".temp") || filename.toLowerCase().contains(".jpg") || filename.toLowerCase().contains(".png")) {
                                    result = FileType.PICTURE;
                                    return result;
                                }
                            }
                        }
                    }
                    return result2;
                }
                result = result2;
            } else if (new File(AppConstants.booksDir + treeElementDetail.getDocumentId() + "_PDF").isDirectory()) {
                result = FileType.PDF;
            } else {
                result = result2;
            }
        }
        return result;
    }

    /**
     * Returns a status code from the same file layout that getDownloadType checks. It gives 3 when
     * the epub exists or the page directory holds exactly totalPage distinct .jpg or .png files,
     * and 2 when it holds some but a different number. It gives 1 for a null detail, a missing or
     * unreadable directory, no images, or a totalPage that is not an integer. Example: totalPage
     * 10 with 4 image files gives 2.
     */
    public static int getDownloadStatus(ElementDetail treeElementDetail) {
        ArrayList pageList;
        int result = 1;
        if (treeElementDetail == null) {
            return result;
        }

        String coverImagePath;
        if ((treeElementDetail.getCoverImageName() != null && !treeElementDetail.getCoverImageName().equals(""))) {
            String AppConstants_coverDir = AppConstants.booksDir;

            coverImagePath = AppConstants_coverDir + treeElementDetail.getCoverImageName();
        } else {
            String AppConstants_coverDir2 = AppConstants.booksDir;

            coverImagePath = AppConstants_coverDir2+ treeElementDetail.getProductId();
        }

        if (new java.io.File(coverImagePath + ".epub").exists()) {
            DebugUtils.ensureReady();

            result = 3;
        } else {
            File file = new File(AppConstants.booksDir + treeElementDetail.getDocumentId() + "");
            if (file.isDirectory()) {
                File file2 = new File(AppConstants.booksDir + treeElementDetail.getDocumentId() + "");
                if (file2.isDirectory() && file2.list() != null) {
                    String list[] = file2.list();
                    try {
                        // Parsing happens before counting, so a non-numeric total yields 1 even
                        // when images are present.
                        int totalPage = Integer.parseInt(treeElementDetail.getTotalPage());

                        pageList = new ArrayList();
                        for (String page : list) {
                            // Extensions are matched on the lowercased name, and the contains
                            // check keeps a name from being counted twice.
                            if ((page.toLowerCase().contains(".jpg") || page.toLowerCase().contains(".png")) && !pageList.contains(page)) {
                                pageList.add(page);
                            }
                        }

                        if (pageList.size() == 0) {
                            result = 1;
                        } else {
                            if (pageList.size() == totalPage) {
                                result = 3;
                            } else {
                                result = 2;
                            }
                        }

                    } catch (NumberFormatException nfe) {
                        result = 1;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Divides the current font size by the display's scaledDensity, truncates that to an int, then
     * multiplies by v and truncates again. Example: font size 48 and scaledDensity 3.0 give 16, so
     * v 1.5 returns 24. Because of the first truncation, a scaledDensity larger than the font size
     * returns 0 for every v.
     */
    public static int convertDpToPx(Context context, float v) {
        Intrinsics.checkNotNullParameter(context, "context");
        int fontSize = FontSizeHelper.getCurrentFontSize(context);
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (((int) (fontSize / scaledDensity)) * v);
    }

    /**
     * Maps 0 to DONT_TRANSFER and 1 to TRANSFER_ZHS; every other value, negatives included, falls
     * to TRANSFER_ZHT.
     */
    public static ChineseTransferMode toTransferMode(int i) {
        ChineseTransferMode result;
        switch (i) {
            case 0:
                result = ChineseTransferMode.DONT_TRANSFER;
                break;
            case 1:
                result = ChineseTransferMode.TRANSFER_ZHS;
                break;
            default:
                result = ChineseTransferMode.TRANSFER_ZHT;
        }

        return result;
    }

    /**
     * Peeks and returns WAV format information from the input. Returns null if the input is not
     * recognized as WAV format.
     */
    public static WavFormat readWavHeader(ExtractorInput input)
            throws IOException, InterruptedException {
        // One 16-byte scratch serves every header read below and is just large enough for the
        // biggest fixed read, the 16-byte format body.
        ParsableByteArray scratch = new ParsableByteArray(16);
        ChunkHeader riffChunkHeader = ChunkHeader.read(input, scratch);
        // "RIFF"
        if (riffChunkHeader.id != 1380533830) {
            return null;
        }

        // The four bytes after the RIFF chunk header hold the form type, read big-endian by
        // readInt from the same scratch.
        input.readFully(scratch.getData(), 0, 4, false);
        scratch.setPosition(0);
        int riffFormat = scratch.readInt();
        // "WAVE"
        if (riffFormat != 1463899717) {
            return null;
        }

        ChunkHeader chunkHeader = ChunkHeader.read(input, scratch);
        // skip chunks until "fmt "
        while (chunkHeader.id != 1718449184) {

            // Chunks ahead of the format chunk are skipped whole, using their declared size.
            input.skipFully((int) chunkHeader.size, false);
            chunkHeader = ChunkHeader.read(input, scratch);
        }
        // Assertions.checkArgument throws IllegalArgumentException when the format chunk is
        // shorter than the 16 fixed bytes parsed next.
        Assertions.checkArgument(chunkHeader.size >= 16);

        input.readFully(scratch.getData(), 0, 16, false);
        scratch.setPosition(0);
        // The format fields are little-endian, in order: format type, channel count, sample rate,
        // average byte rate, block alignment and bits per sample.
        int type = scratch.readLittleEndianUnsignedShort();
        int channelCount = scratch.readLittleEndianUnsignedShort();
        int sampleRateHz = scratch.readLittleEndianUnsignedIntToInt();
        if (sampleRateHz < 0) {
            throw new IllegalStateException(StringFormatter.withPrefix(sampleRateHz, "Top bit not zero: "));
        }
        int averageBytesPerSecond = scratch.readLittleEndianUnsignedIntToInt();
        if (averageBytesPerSecond < 0) {
            throw new IllegalStateException(StringFormatter.withPrefix(averageBytesPerSecond, "Top bit not zero: "));
        }
        int blockAlignment = scratch.readLittleEndianUnsignedShort();
        int bitsPerSample = scratch.readLittleEndianUnsignedShort();

        // Anything past the 16 fixed bytes is returned as extra data: a chunk size of 18 yields 2
        // extra bytes, while a size of 16 yields Util.EMPTY_BYTE_ARRAY.
        int extraDataSize = (int) chunkHeader.size - 16;
        byte[] extraData;
        if (extraDataSize > 0) {
            extraData = readChunkData(input, extraDataSize);
        } else {
            extraData = Util.EMPTY_BYTE_ARRAY;
        }

        return new WavFormat(type, channelCount, sampleRateHz, blockAlignment, bitsPerSample, extraData);
    }

    /**
     * Reads exactly length bytes through a buffer of at most 4096 bytes, so the buffer stays small
     * even for large chunks. Example: length 10000 is read as 4096, 4096 and then 1808.
     */
    private static byte[] readChunkData(ExtractorInput input, int length)
            throws IOException, InterruptedException {
        byte[] buffer = new byte[Math.min(length, 4096)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(buffer.length);
        int remaining = length;
        while (remaining > 0) {
            int n = Math.min(remaining, buffer.length);
            input.readFully(buffer, 0, n, false);
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Parses a cue table from scratch: one skipped byte, a 24-bit size, then fixed 18-byte
     * entries. Each entry holds a little-endian time, a little-endian offset and two skipped
     * bytes. An entry whose time reads as -1 ends the table early, and the arrays are cut to the
     * entries before it. Example: size 40 gives 2 entries plus 4 leftover bytes.
     */
    public static IndexSeekMap readCues(ParsableByteArray scratch) {
        scratch.skipBytes(1);

        int cuesSize = scratch.readUnsignedInt24();
        // The end offset is taken right after the size is read, so it marks where the table's
        // content stops.
        long cuesEndOffset = scratch.getPosition() + cuesSize;
        int cueCount = cuesSize / 18; // Each cue point has a fixed length of 18 bytes

        long[] timesUs = new long[cueCount];
        long[] offsets = new long[cueCount];
        for (int i = 0; i < cueCount; i++) {
            long time = scratch.readLittleEndianLong();
            if (time == -1) {
                timesUs = Arrays.copyOf(timesUs, i);
                offsets = Arrays.copyOf(offsets, i);
                break;
            }
            timesUs[i] = time;
            offsets[i] = scratch.readLittleEndianLong();
            scratch.skipBytes(2);
        }
        // Moving to the end offset skips leftover bytes that do not fill a whole entry and any
        // entries after a -1 marker, so the next read starts after the table.
        scratch.skipBytes((int) (cuesEndOffset - scratch.getPosition()));
        // IndexSeekMap takes offsets before times, and the map is given no duration.
        return new IndexSeekMap(offsets, timesUs, C.TIME_UNSET);
    }
}
