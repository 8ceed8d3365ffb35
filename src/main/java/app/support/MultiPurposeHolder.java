/*
 * Bundles unrelated helpers that share three untyped slots, target, source and buffer, whose
 * contents depend on which constructor filled them; each method casts the slots to the types it
 * needs, so a method only works on an instance built for it. The image methods rewind a stream
 * held in target and parse it with the parsers and byte pool in source and buffer. decodeText
 * calls decodeSegment repeatedly, which walks a BitArray in target, keeps its cursor and current
 * encoding in a PointHolder in buffer and collects text in a StringBuilder in source. The document
 * methods load entries through a LoaderConfig in target, apply writers from a CacheWriter in
 * source and write scores back grouped by batch id. The shared instance from getInstance holds the
 * sets and map that scanDirectory fills and resolveName reads.
 */
package app.support;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.bumptech.glide.load.ImageHeaderParser;
import com.example.pubushow.VideoShowView;
import com.google.firebase.Timestamp;
import com.google.firebase.encoders.EncodingException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import io.reactivex.exceptions.CompositeException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ScheduledFuture;

import androidx.appcompat.app.f0_2;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import async.LocalDataSource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import bitmap.ImageTypeParser;
import com.google.zxing.common.BitArray;
import com.google.common.base.Preconditions;
import collection.ImmutableMap;
import app.util4.CommonUtils;
import app.bookdetail.ui.HomeContentUtils;
import com.bumptech.glide.load.data.InputStreamRewinder;
import decoder.BlockResult;
import decoder.CharResult;
import decoder.CharsetMapper;
import decoder.DecodedResult;
import io.reactivex.disposables.Disposable;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import encoding.ObjectWriter;
import com.bumptech.glide.load.engine.Resource;
import engine.ResourceManager;
import engine.ResourcePool;
import app.util5.AppUtils;
import io.reactivex.functions.Function;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.BitmapBytesTranscoder;
import model.DocumentKey;
import model.PathName;
import model.Documents;
import model.IndexOffsetValue;
import model.MaybeDocument;
import app.modules.PointHolder;
import app.modules.ViewAnimatorListener;
import mutation.Accumulator;
import mutation.CacheEntry;
import mutation.MutationBatch;
import mutation.PendingSentinel;
import io.reactivex.CompletableObserver;
import operators.SupplierHolder;
import app.options.Options;
import org.jsoup.parser.LoginTypes;
import pa.h_2;
import app.player.IndexListener;
import app.player.MediaShowInfo;
import app.player.SubtitleCallback;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import query.ItemKey;
import registry.Registry;
import sink.EmptyValue;
import java.util.Queue;
import store.CacheWriter;
import store.IndexManager;
import store.LoaderConfig;
import store.QueryIndex;
import transcode.ConfigBuilder;
import transcode.Transformer;
import io.reactivex.exceptions.Exceptions;

/**
 * Implements four interfaces at once, but each override uses only the slots its own constructor
 * filled: the observer methods expect a CompletableObserver in target and a Queue in buffer, and
 * the image methods expect an InputStreamRewinder in target.
 */
public final class MultiPurposeHolder implements Transformer, IndexListener, ImageTypeParser, CompletableObserver {
    /**
     * Shared instance created lazily by getInstance; it is public and static, so any code may read
     * or replace it.
     */
    public static MultiPurposeHolder mInstance;
    
    /**
     * Each slot's type is set by the constructor used, and methods cast it without checking; for
     * example, target is a BitArray for decodeSegment, an InputStreamRewinder for the image
     * methods and a HashSet of file paths for the shared instance.
     */
    public Object target;
    public Object source;
    public Object buffer;

    /**
     * Stores the arguments in the order target, buffer, source, not in the order the fields are
     * declared.
     */
    public MultiPurposeHolder(Object first, Object second, Object third) {
        this.target = first;
        this.buffer = second;
        this.source = third;
    }

    /**
     * Reads numBits bits starting at start, most significant first, into an int. Example: bits 1,
     * 0, 1 with numBits 3 give 4 + 0 + 1 = 5. The caller must keep start + numBits within the
     * array, and numBits above 31 does not fit an int.
     */
    public static int readBits(int start, int numBits, BitArray bits) {
        int value = 0;
        for (int i = 0; i < numBits; i++) {
            if (bits.get(start + i)) {
                value |= 1 << (numBits - i - 1);
            }
        }
        
        return value;
    }

    /**
     * Builds the instance on first call with empty sets in target and buffer and an empty map in
     * source, the shapes scanDirectory fills and resolveName reads; synchronizing on the class
     * keeps two threads from both creating it.
     */
    public static synchronized MultiPurposeHolder getInstance() {
        if (mInstance == null) {
            mInstance = new MultiPurposeHolder();
            mInstance.target = new HashSet();
            mInstance.buffer = new HashSet();
            mInstance.source = new HashMap();
        }
        return mInstance;
    }

    /**
     * Throws UnsupportedClassVersionError on API level 29 (Q) or higher and returns quietly below
     * it, so it serves as a guard before code limited to older levels.
     */
    public static void assertBelowApi29() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            throw new UnsupportedClassVersionError("This function can only be used for API Level < 29.");
        }
    }

    /**
     * Handles an upstream error by completing downstream instead of passing the error on, provided
     * the handler in source can be read; a marker is queued in buffer before downstream completes.
     */
    @Override
    public void onError(Throwable e) {
        CompletableObserver downstream = (CompletableObserver) this.target;
        // If source is not a SupplierHolder or reading its function throws, fatal errors are
        // rethrown by throwIfFatal and any other error goes downstream combined with the original
        // one, with nothing queued.
        try {
            Function handler = ((SupplierHolder) this.source).function;
        } catch (Throwable error) {
            Exceptions.throwIfFatal(error);
            downstream.onError(new CompositeException(error, e));
            return;
        }
        try {
            ((Queue) this.buffer).add(EmptyValue.INSTANCE);
            downstream.onComplete();
        } catch (NullPointerException error) {
            throw error;
        } catch (Throwable error) {
            // Other non-fatal errors are reported through AppUtils and rethrown inside a
            // NullPointerException carrying them as cause, because onError declares no checked
            // exceptions and cannot throw an arbitrary Throwable directly.
            Exceptions.throwIfFatal(error);
            AppUtils.reportError(error);
            NullPointerException wrapped = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
            wrapped.initCause(error);
            throw wrapped;
        }
    }

    /**
     * Pairs the state set with its animator in a HomeContentUtils entry, attaches the
     * ViewAnimatorListener in source to the animator and appends the entry to the ArrayList in
     * target.
     */
    public void addAnimation(int[] states, ValueAnimator animator) {
        HomeContentUtils animationItem = new HomeContentUtils(states, animator);
        animator.addListener((ViewAnimatorListener)this.source);
        ((ArrayList)this.target).add(animationItem);
    }

    /**
     * Queues each disposable in buffer, the same Queue onError adds its marker to, so the queue
     * holds subscriptions and completion markers in arrival order.
     */
    @Override
    public void onSubscribe(Disposable a) {
        ((Queue)this.buffer).add(a);
    }

    /**
     * Forwards completion to the observer in target with no other work.
     */
    @Override
    public void onComplete() {
        ((CompletableObserver)this.target).onComplete();
    }

    /**
     * Progress is saved before currentMediaPosition changes, so the save applies to the episode
     * being left. The fetch uses the id at currentPosition in buffer's list, which must be in
     * range or get throws IndexOutOfBoundsException, and hands both lists to the SubtitleCallback.
     */
    @Override
    public void onIndexChanged(int currentPosition) {
        VideoShowView view = (VideoShowView) this.target;
        view.saveMediaProgress();
        view.currentMediaPosition = currentPosition;
        ArrayList episodes = (ArrayList)this.buffer;
        ArrayList subtitlePaths = (ArrayList)this.source;
        view.fetchVideoDetail(((MediaShowInfo) episodes.get(currentPosition)).id, new SubtitleCallback(view, currentPosition, episodes, subtitlePaths, 1));
    }

    /**
     * Tests up to five bits from i_ against the pattern clear, clear, set, clear, clear, returning
     * false at the first mismatch and false when i_ is at or past the end. Bits past the end are
     * not checked, so a short tail matches if the bits present fit. Example: with size 12 and i_
     * 10 only offsets 0 and 1 are read, and two clear bits return true.
     */
    public boolean hasValidBits(int i_) {
        BitArray a = (BitArray) this.target;
        if (i_ + 1 > a.getSize()) {
            return false;
        }
        boolean z;
        for (int i = 0; i < 5 && i + i_ < a.getSize(); ++i) {
            if (i == 2) {
                if (!a.get(i_ + 2)) {
                    z = false;
                    return z;
                }
                continue;
            }
            if (!a.get(i + i_)) {
                continue;
            }
            z = false;
            return z;
        }
        z = true;
        return z;
    }

    /**
     * buffer must be non-null or checkState throws IllegalStateException. buffer is cleared before
     * this holder is removed from source's delayedTasks list, and a missing entry also throws
     * IllegalStateException, by which time buffer is already null.
     */
    public void removeScheduledFuture() {
        Preconditions.checkState((ScheduledFuture)this.buffer != null, "Caller should have verified scheduledFuture is non-null.");
        this.buffer = null;
        Preconditions.checkState(((ArrayList)((LocalDataSource)this.source).delayedTasks).remove(this), "Delayed task not found.");
    }

    /**
     * target must hold a BitmapPool, buffer a BitmapBytesTranscoder and source a ConfigBuilder for
     * the branches below.
     */
    @Override
    public Resource transformDrawable(Resource resource, Options options) {
        Drawable drawable = (Drawable)resource.get();
        // Bitmap drawables are wrapped with the pool from target before the bitmap transcoder in
        // buffer handles them. GIFs go to the source builder, and any other drawable yields null.
        if (drawable instanceof BitmapDrawable) {
            BitmapResource bitmapResource = BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), (BitmapPool)this.target);
            // BitmapBytesTranscoder reads no options, so Glide's empty Options stands in for these.
            return ((BitmapBytesTranscoder)this.buffer).transcode(bitmapResource, new com.bumptech.glide.load.Options());
        }
        
        boolean isGif = drawable instanceof GifDrawable;
        
        if (isGif) {
            // The caller's options are passed on only on this GIF path.
            return ((ConfigBuilder)this.source).transformDrawable(resource, options);
        }
        return null;
    }

    /**
     * Rewinding before each parse lets this follow getImageType or decodeBitmap on the same
     * holder; the parsers come from source and the byte pool from buffer.
     */
    @Override
    public int getOrientation() throws IOException {
        InputStream wrappedStream = ((InputStreamRewinder)this.target).rewindAndGet();
        ArrayList imageParsers = (ArrayList)this.source;
        ArrayPool byteArrayPool = (ArrayPool)this.buffer;
        return CommonUtils.getImageOrientation(wrappedStream, imageParsers, byteArrayPool);
    }

    /**
     * Cancels the data source in source first, then the scheduled future without interrupting it
     * if running, and detaches it only when one is set, which is the precondition
     * removeScheduledFuture checks.
     */
    public void cancelScheduledTask() {
        ((LocalDataSource)this.source).cancel();
        ScheduledFuture slide = (ScheduledFuture)this.buffer;
        if (slide != null) {
            slide.cancel(false);
            removeScheduledFuture();
        }
    }

    /**
     * A remote document whose key is in bufferedWrites and that has no cache entry, or only a
     * PendingSentinel writer, is set aside for computeScores; otherwise an existing entry's writer
     * is applied. Every remote document goes into the result either way, each insert replacing the
     * running map with the one it returns. Example: with an empty bufferedWrites, as loadTargets
     * passes, nothing is scored and only writers are applied.
     */
    public ImmutableMap buildUpdates(Map remote, Map cacheEntries, Set bufferedWrites) {
        ImmutableMap result = Documents.EMPTY;
        HashMap remoteWithoutPendingWrite = new HashMap<>();
        for (MaybeDocument entry : (Collection<MaybeDocument>) remote.values()) {
            CacheEntry writer = (CacheEntry) cacheEntries.get(entry.key);
            DocumentKey key = entry.key;
            if (bufferedWrites.contains(key) && (writer == null || writer.writer instanceof PendingSentinel)) {
                remoteWithoutPendingWrite.put(key, entry);
            } else if (writer != null) {
                // Each apply gets a timestamp taken at that moment, so documents in one call may
                // see slightly different times.
                Timestamp server = new Timestamp(new Date());
                writer.writer.apply(entry, null, server);
            }
        }
        // Scoring runs before the result is built, and the result comes from remote itself, not
        // from the set-aside map.
        computeScores(remoteWithoutPendingWrite);
        for (Map.Entry entry : (Set<Map.Entry>) remote.entrySet()) {
            result = result.insert((DocumentKey) entry.getKey(), (MaybeDocument) entry.getValue());
        }
        return result;
    }

    /**
     * Delegates to the rewinder in target, which owns the stream's mark state.
     */
    @Override
    public void resetBuffer() {
        ((InputStreamRewinder)this.target).fixMarkLimits();
    }

    /**
     * Same rewind-then-parse path as getOrientation, returning the detected image type.
     */
    @Override
    public ImageHeaderParser.ImageType getImageType() throws IOException {
        InputStream wrappedStream = ((InputStreamRewinder)this.target).rewindAndGet();
        ArrayList imageParsers = (ArrayList)this.source;
        ArrayPool byteArrayPool = (ArrayPool)this.buffer;
        return CommonUtils.getImageType(wrappedStream, imageParsers, byteArrayPool);
    }

    /**
     * Appends each segment's text after CharsetMapper.convert, adding nothing when it returns
     * null, and carries a segment's leftover value as a string prefix into the next one. The loop
     * ends when a segment returns its start unchanged. Example: segments from 0 end at 40, then
     * from 40 end at 40, so both texts are appended before returning. The builder passed in is
     * appended to, not cleared.
     */
    public String decodeText(StringBuilder text, int startIndex) throws FormatException, NotFoundException {
        String subTextString = null;
        while (true) {
            DecodedResult decodeSegmentResult = decodeSegment(startIndex, subTextString);
            String subText = CharsetMapper.convert(decodeSegmentResult.text);
            if (subText != null) {
                text.append(subText);
            }
            String languageID = null;
            if (decodeSegmentResult.hasRemaining) {
                languageID = String.valueOf(decodeSegmentResult.remainingValue);
            }
            subTextString = languageID;
            int n = decodeSegmentResult.position;
            if (startIndex == n) {
                return text.toString();
            }
            startIndex = n;
        }
    }

    /**
     * Decodes from startIndex until a terminator or until no block advances the cursor. buffer's
     * PointHolder keeps the cursor in x and the current encoding in y: 2 selects the alphanumeric
     * block, 3 the ISO/IEC 646 block and any other value the numeric block. y is not reset here,
     * so the encoding left by one call is where the next starts.
     */
    public DecodedResult decodeSegment(int startIndex, String curSubText) throws FormatException {
        StringBuilder parent = (StringBuilder) this.source;
        // The shared builder is cleared so each segment's text starts fresh; decodeText keeps the
        // whole text in its own builder.
        parent.setLength(0);
        if (curSubText != null) {
            parent.append(curSubText);
        }
        PointHolder state = (PointHolder) this.buffer;
        state.x = startIndex;
        int initialPosition;
        boolean done;
        f0_2 decodeStep;
        int finalPosition;
        // Each pass runs one block; a latch only changes state.y, and the next pass runs the new
        // block.
        do {
            initialPosition = state.x;
            int encoding = state.y;
            BitArray rawBits = (BitArray) this.target;
            if (encoding == 2) {
                // alphanumeric block
                while (true) {
                    int position = state.x;
                    alphanumeric: {
                        // A character is accepted if its five-bit value is 5 to 15, or else, with
                        // six bits available, if its six-bit value is 16 to 62; anything else, or
                        // too few bits, falls through to the latch checks.
                        if (position + 5 <= rawBits.getSize()) {
                            int fiveBits = readBits(position, 5, rawBits);
                            if (fiveBits < 5 || fiveBits >= 16) {
                                if (position + 6 > rawBits.getSize()) {
                                    break alphanumeric;
                                }
                                int sixBits = readBits(position, 6, rawBits);
                                if (sixBits < 16 || sixBits >= 63) {
                                    break alphanumeric;
                                }
                            }
                            // Five-bit 15 is the terminator '$' and 5 to 14 map to char code value
                            // + 43; other values are read as six bits, 32 to 57 mapping to value +
                            // 33 and 58 to 62 through the switch. Example: bits 00111 give 7, char
                            // code 50, advancing 5; bits 100001 start with five-bit 16, so six-bit
                            // 33 gives char code 66, advancing 6.
                            int charStart = state.x;
                            int fiveBitValue = readBits(charStart, 5, rawBits);
                            CharResult result;
                            if (fiveBitValue == 15) {
                                result = new CharResult(charStart + 5, '$');
                            } else if (fiveBitValue >= 5 && fiveBitValue < 15) {
                                result = new CharResult(charStart + 5, (char) (fiveBitValue + 43));
                            } else {
                                int sixBitValue = readBits(charStart, 6, rawBits);
                                if (sixBitValue >= 32 && sixBitValue < 58) {
                                    result = new CharResult(charStart + 6, (char) (sixBitValue + 33));
                                } else {
                                    int code;
                                    switch (sixBitValue) {
                                        case 58:
                                            code = 42;
                                            break;
                                        case 59:
                                            code = 44;
                                            break;
                                        case 60:
                                            code = 45;
                                            break;
                                        case 61:
                                            code = 46;
                                            break;
                                        case 62:
                                            code = 47;
                                            break;
                                        default:
                                            throw new IllegalStateException("Decoding invalid alphanumeric value: "
                                                    .concat(String.valueOf(sixBitValue)));
                                    }
                                    result = new CharResult(charStart + 6, (char) code);
                                }
                            }
                            int next = state.x = result.position;
                            char value = result.value;
                            // The terminator is not appended; the segment ends with the cursor
                            // just past it, the text gathered so far and done set.
                            if (value == '$') {
                                DecodedResult decoded = new DecodedResult(next, parent.toString());
                                decodeStep = new f0_2(decoded, true);
                                break;
                            }
                            parent.append(value);
                            continue;
                        }
                    }
                    // no further alphanumeric character: look for a latch to another encoding
                    int bit = state.x;
                    int end = bit + 3;
                    latch: {
                        if (end <= rawBits.getSize()) {
                            while (true) {
                                if (bit >= end) {
                                    state.x += 3;
                                    state.y = 1;
                                    break latch;
                                }
                                if (rawBits.get(bit)) {
                                    break;
                                }
                                bit++;
                            }
                        }
                        if (hasValidBits(state.x)) {
                            int current = state.x;
                            int size = rawBits.getSize();
                            // Example: cursor 20 in a 23-bit array: 25 is not below 23, so x
                            // becomes 23.
                            if (current + 5 < size) {
                                current += 5;
                                state.x = current;
                            } else {
                                state.x = size;
                            }
                            state.y = 3;
                        }
                    }
                    decodeStep = new f0_2((Object) null, false);
                    break;
                }
                done = decodeStep.a;
            } else if (encoding == 3) {
                // ISO/IEC 646 block
                while (true) {
                    int position = state.x;
                    isoIec646: {
                        // Accepts five-bit 5 to 15, else seven-bit 64 to 115, else eight-bit 232
                        // to 252; too few bits for the width being tested, or a value outside all
                        // three, stops reading characters.
                        if (position + 5 <= rawBits.getSize()) {
                            int fiveBits = readBits(position, 5, rawBits);
                            if (fiveBits < 5 || fiveBits >= 16) {
                                if (position + 7 > rawBits.getSize()) {
                                    break isoIec646;
                                }
                                int sevenBits = readBits(position, 7, rawBits);
                                if (sevenBits < 64 || sevenBits >= 116) {
                                    if (position + 8 > rawBits.getSize()) {
                                        break isoIec646;
                                    }
                                    int eightBits = readBits(position, 8, rawBits);
                                    if (eightBits < 232 || eightBits >= 253) {
                                        break isoIec646;
                                    }
                                }
                            }
                            // Five-bit values decode as in the alphanumeric block; seven-bit 64 to
                            // 89 give value + 1 and 90 to 115 give value + 7; eight-bit 232 to 252
                            // go through the switch. Example: bits 1000000 are 64, giving char
                            // code 65 and advancing 7; bits 1011010 are 90, giving 97.
                            int charStart = state.x;
                            int fiveBitValue = readBits(charStart, 5, rawBits);
                            CharResult result;
                            if (fiveBitValue == 15) {
                                result = new CharResult(charStart + 5, '$');
                            } else if (fiveBitValue >= 5 && fiveBitValue < 15) {
                                result = new CharResult(charStart + 5, (char) (fiveBitValue + 43));
                            } else {
                                int sevenBitValue = readBits(charStart, 7, rawBits);
                                if (sevenBitValue >= 64 && sevenBitValue < 90) {
                                    result = new CharResult(charStart + 7, (char) (sevenBitValue + 1));
                                } else if (sevenBitValue >= 90 && sevenBitValue < 116) {
                                    result = new CharResult(charStart + 7, (char) (sevenBitValue + 7));
                                } else {
                                    int code;
                                    switch (readBits(charStart, 8, rawBits)) {
                                        case 232:
                                            code = 33;
                                            break;
                                        case 233:
                                            code = 34;
                                            break;
                                        case 234:
                                            code = 37;
                                            break;
                                        case 235:
                                            code = 38;
                                            break;
                                        case 236:
                                            code = 39;
                                            break;
                                        case 237:
                                            code = 40;
                                            break;
                                        case 238:
                                            code = 41;
                                            break;
                                        case 239:
                                            code = 42;
                                            break;
                                        case 240:
                                            code = 43;
                                            break;
                                        case 241:
                                            code = 44;
                                            break;
                                        case 242:
                                            code = 45;
                                            break;
                                        case 243:
                                            code = 46;
                                            break;
                                        case 244:
                                            code = 47;
                                            break;
                                        case 245:
                                            code = 58;
                                            break;
                                        case 246:
                                            code = 59;
                                            break;
                                        case 247:
                                            code = 60;
                                            break;
                                        case 248:
                                            code = 61;
                                            break;
                                        case 249:
                                            code = 62;
                                            break;
                                        case 250:
                                            code = 63;
                                            break;
                                        case 251:
                                            code = 95;
                                            break;
                                        case 252:
                                            code = 32;
                                            break;
                                        default:
                                            throw FormatException.getFormatInstance();
                                    }
                                    result = new CharResult(charStart + 8, (char) code);
                                }
                            }
                            int next = state.x = result.position;
                            char value = result.value;
                            if (value == '$') {
                                DecodedResult decoded = new DecodedResult(next, parent.toString());
                                decodeStep = new f0_2(decoded, true);
                                break;
                            }
                            parent.append(value);
                            continue;
                        }
                    }
                    // no further ISO/IEC 646 character: look for a latch to another encoding
                    int bit = state.x;
                    int end = bit + 3;
                    latch: {
                        if (end <= rawBits.getSize()) {
                            while (true) {
                                if (bit >= end) {
                                    state.x += 3;
                                    state.y = 1;
                                    break latch;
                                }
                                if (rawBits.get(bit)) {
                                    break;
                                }
                                bit++;
                            }
                        }
                        if (hasValidBits(state.x)) {
                            int current = state.x;
                            int size = rawBits.getSize();
                            if (current + 5 < size) {
                                current += 5;
                                state.x = current;
                            } else {
                                state.x = size;
                            }
                            state.y = 2;
                        }
                    }
                    decodeStep = new f0_2((Object) null, false);
                    break;
                }
                done = decodeStep.a;
            } else {
                // numeric block
                while (true) {
                    int position = state.x;
                    int size = rawBits.getSize();
                    boolean isNumeric;
                    numeric: {
                        // With at least seven bits left, the block is numeric unless the first
                        // four bits are all clear: a set bit among the first three ends the scan
                        // as numeric, otherwise the fourth bit decides. With fewer than seven bits
                        // it is numeric if at least four remain. Example: 0001 is numeric, 0000 is
                        // not.
                        if (position + 7 <= size) {
                            int i = position;
                            while (true) {
                                int fourthBit = position + 3;
                                if (i >= fourthBit) {
                                    isNumeric = rawBits.get(fourthBit);
                                    break numeric;
                                }
                                if (rawBits.get(i)) {
                                    break;
                                }
                                i++;
                            }
                            isNumeric = true;
                        } else {
                            position += 4;
                            if (position > size) {
                                isNumeric = false;
                            } else {
                                isNumeric = true;
                            }
                        }
                    }
                    if (isNumeric) {
                        int current = state.x;
                        int end = current + 7;
                        BlockResult block;
                        // A short tail reads four bits and moves the cursor to the array end: code
                        // 0 gives digits 10 and 10, any other code c gives c - 1 and 10. Example:
                        // code 3 appends the single digit 2 and ends the segment.
                        if (end > rawBits.getSize()) {
                            int code = readBits(current, 4, rawBits);
                            if (code == 0) {
                                block = new BlockResult(rawBits.getSize(), 10, 10);
                            } else {
                                block = new BlockResult(rawBits.getSize(), code - 1, 10);
                            }
                        } else {
                            // A full block reads seven bits, subtracts 8 and splits the rest into
                            // two base-11 digits. Example: bits 0010100 are 20, 20 - 8 = 12,
                            // giving 1 and 1; a value of 118 gives 110, that is 10 and 0.
                            int value = readBits(current, 7, rawBits) - 8;
                            int first = value / 11;
                            int second = value % 11;
                            block = new BlockResult(end, first, second);
                        }
                        int next = block.position;
                        state.x = next;
                        int firstDigit = block.firstDigit;
                        boolean isFnc1 = firstDigit == 10;
                        int secondDigit = block.secondDigit;
                        // A first digit of 10 ends the segment without appending; a second digit
                        // other than 10 is kept as the remaining value that decodeText carries
                        // into the next segment.
                        if (isFnc1) {
                            DecodedResult decoded = secondDigit == 10 ? new DecodedResult(next, parent.toString()) : new DecodedResult(next, parent.toString(), secondDigit);
                            decodeStep = new f0_2(decoded, true);
                        } else {
                            // Both digits are appended and reading goes on, unless the second is
                            // 10, which appends only the first and ends the segment.
                            parent.append(firstDigit);
                            if (secondDigit != 10) {
                                parent.append(secondDigit);
                                continue;
                            }
                            DecodedResult decoded = new DecodedResult(state.x, parent.toString());
                            decodeStep = new f0_2(decoded, true);
                        }
                    } else {
                        // no numeric block: switch to alphanumeric if the next bits are all zero
                        int current = state.x;
                        if (current + 1 <= rawBits.getSize()) {
                            int i = 0;
                            while (true) {
                                if (i < 4) {
                                    int bitIndex = i + current;
                                    if (bitIndex < rawBits.getSize()) {
                                        if (rawBits.get(bitIndex)) {
                                            break;
                                        }
                                        i++;
                                        continue;
                                    }
                                }
                                state.y = 2;
                                state.x += 4;
                                break;
                            }
                        }
                        decodeStep = new f0_2((Object) null, false);
                    }
                    done = decodeStep.a;
                    break;
                }
            }
            finalPosition = state.x;
        } while ((initialPosition != finalPosition || done) && !done);
        // decodeStep.b holds a DecodedResult only when the pass finished; its remaining value, if
        // any, is copied into the returned result, whose text is the builder's full content.
        DecodedResult currentDecodedText = (DecodedResult) decodeStep.b;
        if (currentDecodedText != null && currentDecodedText.hasRemaining) {
            return new DecodedResult(finalPosition, parent.toString(), currentDecodedText.remainingValue);
        }
        return new DecodedResult(finalPosition, parent.toString());
    }

    /**
     * Looks up the encoder in source by the object's exact runtime class, since the HashMap lookup
     * uses getClass and ignores superclasses. The writer context also gets the map in target and
     * the ObjectEncoder in buffer. A null object skips encoding, and a class with no entry throws
     * EncodingException.
     */
    public void encodeObject(Object objectToEncode, ByteArrayOutputStream outputStream) throws IOException {
        HashMap objectEncoders = (HashMap)this.source;
        ObjectEncoderContext objectWriter = ObjectWriter.create(outputStream, objectEncoders, (HashMap)this.target, (ObjectEncoder)this.buffer);
        if (objectToEncode != null) {
            ObjectEncoder encoder = (ObjectEncoder)objectEncoders.get(objectToEncode.getClass());
            if (encoder != null) {
                encoder.encode(objectToEncode, objectWriter);
            } else {
                throw new EncodingException("No encoder for " + String.valueOf(objectToEncode.getClass()));
            }
        }
    }

    /**
     * Decodes the rewound stream with BitmapFactory; decodeStream returns null when the data
     * cannot be decoded.
     */
    @Override
    public Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException {
        InputStream wrappedStream = ((InputStreamRewinder)this.target).rewindAndGet();
        return BitmapFactory.decodeStream(wrappedStream, null, options);
    }

    /**
     * Returns "" for a null hash or when nothing is listed under hash in source's map, the single
     * path when exactly one is listed, and defers to PathUtils.resolvePath on fileName when there
     * are several. The empty list made for an absent key is not stored, so the map is unchanged.
     */
    public String resolveName(String fileName, String hash) {
        if (hash == null) {
            return "";
        }
        List hashedFiles = (List)((HashMap)this.source).get(hash);

        if (hashedFiles == null) {
            hashedFiles = new ArrayList<>();
        }
        if (hashedFiles.isEmpty()) {
            return "";
        } else if (hashedFiles.size() == 1) {
            return (String) hashedFiles.get(0);
        }
        return PathUtils.resolvePath(fileName);
    }

    /**
     * Fetches remote documents for keys from the LoaderConfig in target, gathers cache entries for
     * the returned keys, then calls buildUpdates with no buffered writes, so each document with an
     * entry has its writer applied and every fetched document is returned.
     */
    public ImmutableMap loadTargets(Iterable keys) {
        HashMap remote = ((LoaderConfig)this.target).getAll(keys);
        HashSet emptySet = new HashSet<>();
        HashMap map = new HashMap<>();
        fillFromStore(map, remote.keySet());
        return buildUpdates(remote, map, emptySet);
    }

    /**
     * A query on a single document path with no filters looks up that one key; any other query
     * loads the matching collection and filters it.
     */
    public ImmutableMap fetchMatching(ItemKey query, IndexOffsetValue bOptions) {
        PathName path = query.path;
        if (DocumentKey.isDocumentPath(path) && query.filters.isEmpty()) {
            ImmutableMap result = Documents.EMPTY;
            ImmutableMap emptyResult = result;
            DocumentKey documentKey = new DocumentKey(path);
            CacheEntry cacheEntry = ((CacheWriter)this.source).getEntry(documentKey);
            MaybeDocument remoteDoc;
            // A non-pending cache entry skips the remote load and uses a missing placeholder; with
            // no entry or a PendingSentinel writer the document is loaded from target.
            if (cacheEntry != null && !(cacheEntry.writer instanceof PendingSentinel)) {
                remoteDoc = MaybeDocument.missing(documentKey);
            } else {
                remoteDoc = ((LoaderConfig)this.target).get(documentKey);
            }
            if (cacheEntry != null) {
                Timestamp server = new Timestamp(new Date());
                cacheEntry.writer.apply(remoteDoc, null, server);
            }
            // The document is returned only if exists() is true; otherwise the empty map is
            // returned.
            return remoteDoc.exists() ? result.insert(remoteDoc.key, remoteDoc) : emptyResult;
        }
        LoaderConfig loader = (LoaderConfig)this.target;
        PathName queryPath = query.path;
        HashMap remoteDocuments = loader.getMatching(queryPath, bOptions);
        int batchId = bOptions.batchId;
        // Cached entries are read for the same path at the batch id carried in the offset options.
        HashMap cachedDocuments = ((CacheWriter)this.source).getEntries(queryPath, batchId);
        // Keys cached but not returned remotely get a missing placeholder, so their writers still
        // run and query.matches still tests them.
        for (Map.Entry cachedDocument : (Set<Map.Entry>) cachedDocuments.entrySet()) {
            if (!remoteDocuments.containsKey(cachedDocument.getKey())) {
                remoteDocuments.put((DocumentKey) cachedDocument.getKey(), MaybeDocument.missing((DocumentKey) cachedDocument.getKey()));
            }
        }
        ImmutableMap matchedDocuments = Documents.EMPTY;
        for (Map.Entry remoteDocument : (Set<Map.Entry>) remoteDocuments.entrySet()) {
            CacheEntry cachedEntry = (CacheEntry) cachedDocuments.get(remoteDocument.getKey());
            if (cachedEntry != null) {
                MaybeDocument value = (MaybeDocument) remoteDocument.getValue();
                Timestamp server = new Timestamp(new Date());
                cachedEntry.writer.apply(value, null, server);
            }
            // Matching runs after the writer is applied and tests the value stored for the key.
            if (query.matches((MaybeDocument) remoteDocument.getValue())) {
                matchedDocuments = matchedDocuments.insert((DocumentKey) remoteDocument.getKey(), (MaybeDocument) remoteDocument.getValue());
            }
        }
        return matchedDocuments;
    }

    /**
     * Keys not already in keyEntryMap go into a TreeSet, which sorts them, drops duplicates and
     * needs comparable keys; their entries come from the CacheWriter in source and are merged with
     * putAll, which overwrites any key the returned map shares with keyEntryMap. Example: given A
     * and B with A present, only B is requested.
     */
    public void fillFromStore(Map keyEntryMap, Set sortedKeySet) {
        TreeSet missingKeys = new TreeSet();
        for (DocumentKey key : (Set<DocumentKey>) sortedKeySet) {
            if (!keyEntryMap.containsKey(key)) {
                missingKeys.add(key);
            }
        }
        Map cacheEntryMap = ((CacheWriter)this.source).getEntriesFor(missingKeys);
        keyEntryMap.putAll(cacheEntryMap);
    }

    /**
     * Folds a score per document over every batch the QueryIndex in buffer returns, starting from
     * Accumulator.DEFAULT and applying batches in list order; keys a batch holds that are not in
     * keyEntryMap are skipped. Batch ids are then walked from highest to lowest and each key is
     * written once, under the highest id that touched it. Example: a key in batches 3 and 7 is
     * scored by both but written only with batch 7.
     */
    public void computeScores(Map keyEntryMap) {
        Set keySet = keyEntryMap.keySet();

        ArrayList bestFieldIndexes = ((QueryIndex)this.buffer).findByKeys(keySet);
        Map indexScores = new HashMap();
        // The TreeMap keeps batch ids sorted so descendingMap visits the highest first.
        TreeMap scoredEntriesByIndexes = new TreeMap();
        for (MutationBatch fieldIndex : (ArrayList<MutationBatch>) bestFieldIndexes) {
            for (DocumentKey key : (HashSet<DocumentKey>) fieldIndex.getKeys()) {
                MaybeDocument mayBeDocument = (MaybeDocument)keyEntryMap.get(key);
                if (mayBeDocument == null) {
                    continue;
                }
                Accumulator currentScore = null;
                if (indexScores.containsKey(key)) {
                    currentScore = (Accumulator)indexScores.get(key);
                } else {
                    currentScore = Accumulator.DEFAULT;
                }
                currentScore = fieldIndex.apply(mayBeDocument, currentScore);
                indexScores.put(key, currentScore);
                int index = fieldIndex.batchId;
                if (!scoredEntriesByIndexes.containsKey(index)) {
                    scoredEntriesByIndexes.put(index, new HashSet());
                }
                ((Set)scoredEntriesByIndexes.get(index)).add(key);
            }
        }
        // seen holds keys already written under a higher batch id, so later, lower ids skip them.
        Set seen = new HashSet();
        for (Map.Entry order : (Set<Map.Entry>) scoredEntriesByIndexes.descendingMap().entrySet()) {
            Map newEntries = new HashMap();
            for (DocumentKey documentKey : (Set<DocumentKey>) order.getValue()) {
                if (!seen.contains(documentKey)) {
                    MaybeDocument currentEntry = (MaybeDocument)keyEntryMap.get(documentKey);
                    Accumulator score = (Accumulator)indexScores.get(documentKey);
                    newEntries.put(documentKey, h_2.combine(currentEntry, score));
                    seen.add(documentKey);
                }
            }
            // Each batch id gets a write, even an empty map when all its keys were already written
            // under a higher id.
            int indexKey = (Integer) order.getKey();
            ((CacheWriter)this.source).write(indexKey, newEntries);
        }
    }

    /**
     * Walks directoryPath recursively, recording each listed directory in buffer, each file path
     * in target and each file path under its file name in source's map, so files sharing a name
     * collect in one list. Returns at once if the path does not exist or listFiles returns null,
     * as it does for a non-directory or an I/O error.
     */
    public void scanDirectory(String directoryPath) {
        // API 26 and up use java.nio Files; below that the check goes through
        // LoginTypes.fileExists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? !Files.exists(Paths.get(directoryPath)) : !LoginTypes.fileExists(directoryPath)) {
            return;
        }
        File[] files = new File(directoryPath).listFiles();
        if (files == null) {
            return;
        }
        ((HashSet)this.buffer).add(directoryPath);
        for (File entry : files) {
            String path = entry.getAbsolutePath();
            // Below API 26 the test runs on the whole absolute path and only when it has no '.',
            // so a dot anywhere, including in a parent directory's name, makes the entry count as
            // a file. Example: a subdirectory sub under /sdcard/my.dir is recorded as a file.
            boolean isDirectory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Files.isDirectory(Paths.get(path)) : !path.contains(".") && new File(path).isDirectory();
            if (isDirectory) {
                scanDirectory(entry.getAbsolutePath());
                continue;
            }
            ((HashSet)this.target).add(path);
            String name = entry.getName();
            // A list is created and stored on the first file of a name, and each later file of
            // that name is appended to it.
            List nameList = (List)((HashMap)this.source).get(name);
            if (nameList == null) {
                nameList = new ArrayList<>();
                ((HashMap)this.source).put(name, nameList);
            }
            nameList.add(path);
        }
    }

    /**
     * marker is not read; source, target and buffer take the next three arguments in that order,
     * which differs from the three-argument constructor.
     */
    public MultiPurposeHolder(boolean marker, Object sourceValue, Object targetValue,
                              Object bufferValue) {
        this.source = sourceValue;
        this.target = targetValue;
        this.buffer = bufferValue;
    }

    /**
     * Each argument is checked by CommonUtils.requireNonNullWithMessage before it is stored, and
     * the stream is wrapped in an InputStreamRewinder sharing the same pool, which getImageType,
     * getOrientation and decodeBitmap rewind before each read.
     */
    public MultiPurposeHolder(InputStream inputStream, ArrayList imageParsers, ArrayPool byteArrayPool) {
        CommonUtils.requireNonNullWithMessage(byteArrayPool, "Argument must not be null");
        this.buffer = byteArrayPool;
        CommonUtils.requireNonNullWithMessage(imageParsers, "Argument must not be null");
        this.source = imageParsers;
        this.target = new InputStreamRewinder(inputStream, byteArrayPool);
    }

    /**
     * Wiring for loadTargets, fetchMatching and computeScores: target gets the loader, buffer the
     * index and source the cache writer; indexManager is not stored.
     */
    public MultiPurposeHolder(LoaderConfig loaderConfig, QueryIndex queryIndex,
                              CacheWriter cacheWriter, IndexManager indexManager) {
        this.target = loaderConfig;
        this.buffer = queryIndex;
        this.source = cacheWriter;
    }

    /**
     * i is not stored. A null paths list becomes an empty list; otherwise buffer holds an
     * unmodifiable view, so later changes to paths show through it while writes through buffer
     * throw.
     */
    public MultiPurposeHolder(int i, String str, ArrayList paths, byte[] data) {
        this.target = str;
        this.buffer = paths == null ? Collections.emptyList() : Collections.unmodifiableList(paths);
        this.source = data;
    }

    /**
     * Stores the memory cache in source, the registry in buffer and the pool provider in target.
     */
    public MultiPurposeHolder(ResourceManager memoryCache, Registry resourcePool,
                              ResourcePool poolProvider) {
        this.source = memoryCache;
        this.buffer = resourcePool;
        this.target = poolProvider;
    }

    /**
     * Leaves all three slots null; getInstance fills them before handing the instance out.
     */
    public MultiPurposeHolder() {}
}
