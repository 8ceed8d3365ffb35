/*
 * Adapts one stored `target` object to many callback and helper roles. Each constructor stores a
 * different kind of target, and each instance method casts `target` to the type it needs, so a
 * method only works on an adapter built with a matching target. The Matroska methods share their
 * state through the `MatroskaParser` they cast to. `parseMasterElement` resets per-element state
 * that `parseLongElement` and `parseBlock` then fill in from child elements. Other methods recycle
 * pool entries, merge document changes in a `TreeMap`, build a `ServiceComponent` from a
 * `GraphModule`, drive appcompat menu hover and open through reflection, and finish or return
 * results from activities.
 */
package app.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.ViewGroup;

import app.framework.CategoryRepository;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.google.android.exoplayer2.util.LongArray;
import com.google.android.exoplayer2.util.ParsableByteArray;
import changes.ChangeType;
import changes.DocumentChange;
import checks.Assert;
import com.example.pubushow.CustomPlayerControlView;
import com.example.pubushow.CustomPlayerView;
import com.example.pubushow.VideoShowView;
import com.google.android.exoplayer2.ParserException;
import com.caldenor.prisaria.BackgroundTaskRunner;
import com.caldenor.prisaria.CheckoutActivity;
import com.caldenor.prisaria.CompletionCallback;
import com.caldenor.prisaria.LauncherActivity;
import com.caldenor.prisaria.LauncherCheckRunnable;
import com.caldenor.prisaria.SubscribeWebViewClient;
import com.caldenor.prisaria.MessageAnsActivity;
import com.caldenor.prisaria.memberCenterMVP.PubuMemberCenterActivity;
import com.caldenor.db.PubuDatabase_Impl;
import com.caldenor.epubreader.epubReaderMVP.EPubReaderActivity;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.view.ShowListener;
import component.ServiceComponent;
import app.contentstore.callbacks.ContentStoreObserver;
import db.GraphModule;
import db.ModuleProvider;
import com.bumptech.glide.load.engine.Resource;
import app.reader3.ReaderListener;
import epub.SeriesListener;
import app.comment.CommentChangeListener;
import com.google.android.exoplayer2.extractor.TrackOutput.CryptoData;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.SeekMap;
import factory.CombinedFactory;
import app.options.Options;
import account.ui.LoginTask;
import member.MemberListener;
import menu.HoverCallback;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import mkv.MatroskaParser;
import mkv.TrackInfo;
import mkv.VarintReader;
import model.Document;
import model.DocumentKey;
import pool.PooledEntry;
import javax.inject.Provider;
import app.dialog2.ResultCallback2;
import app.crash.shield.CrashShieldHandler;
import scope.Memoizer;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import app.dao.PublicationQuery;
import app.text.StringFormatter;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import app.player.MediaShowInfo;
import video.VideoAction;
import videoplayer.ProgressLoadedCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Implements many unrelated callback interfaces on one class. Each method casts `target` without
 * checking, so calling a method whose expected target type differs from what the constructor
 * stored throws `ClassCastException`.
 */
public class ReaderCallbackAdapter implements HoverCallback, ResourceTranscoder, CompletionCallback, CommentChangeListener, ResultCallback2, ReaderListener, ShowListener, MemberListener, SeriesListener, androidx.appcompat.widget.l1_2, VideoAction, app.account2.OnLoginComplete, app.dialog2.BindCallback {
    /**
     * The adapter's only state. A constructor sets it and every instance method reads it through a
     * cast. It is public, so callers may swap it. `takeStream` reads it and then clears it to
     * null.
     */
    public Object target;

    /**
     * Stores any object as is; the caller must pick the methods that match its runtime type.
     */
    public ReaderCallbackAdapter(Object target) {
        this.target = target;
    }

    /**
     * Leaves `target` null. Methods that dereference it then fail with `NullPointerException`,
     * except those that ignore it (`onShow`, `onMenuItemSelected`). `createGraph` checks for null
     * and throws `IllegalStateException` instead.
     */
    public ReaderCallbackAdapter() {
    }

    /**
     * Stores the app-private `SharedPreferences` for a fixed file name rather than the context
     * itself. `MODE_PRIVATE` keeps the file readable only by this app.
     */
    public ReaderCallbackAdapter(Context context) {
        target = context.getSharedPreferences("SP_PUBU_SHOW", Context.MODE_PRIVATE);
    }

    /**
     * Target for `queryAnchor`, which reads the repository's `primary` database.
     */
    public ReaderCallbackAdapter(CategoryRepository target) {
        this.target = target;
    }

    /**
     * Keeps the group's overlay, not the group, so later casts must expect the overlay type.
     */
    public ReaderCallbackAdapter(ViewGroup target) {
        this.target = target.getOverlay();
    }

    /**
     * A null bundle is replaced with an empty one so `getURIForAction` never receives null. The
     * resulting `Uri` becomes the target.
     */
    public ReaderCallbackAdapter(String target, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }

        this.target = com.facebook.internal.CustomTab.getURIForAction(target, bundle);
    }

    /**
     * The integer selects a container. 22 gives an `AtomicLong` for `increment`, and 29 gives a
     * `TreeMap` for `mergeChange`. Any other value gives an empty `ArrayDeque` used as the pool by
     * `recycle`; its capacity of 0 is only a hint, and it grows on `offer`.
     */
    public ReaderCallbackAdapter(int target) {
        switch (target) {
            case 22:
                this.target = new AtomicLong();
                break;

            case 29:
                this.target = new TreeMap();
                break;

            default:
                this.target = new ArrayDeque(0);
        }
    }

    /**
     * Synchronized because `ArrayDeque` has no locking of its own, so concurrent recycles on one
     * adapter must not interleave. Nulling key and value before queuing keeps a pooled entry from
     * holding its last objects reachable.
     */
    public synchronized void recycle(PooledEntry entry) {
        entry.key = null;
        entry.value = null;
        ((ArrayDeque) this.target).offer(entry);
    }

    /**
     * Deliberately does nothing.
     */
    @Override
    public void onShow() {
    }

    /**
     * Closes the `MessageAnsActivity` held as target when a change is reported.
     */
    @Override
    public void onChanged() {
        ((MessageAnsActivity) target).finish();
    }

    @Override
    public void execute() {
        // Refreshes the previous/next controls for the current position, then asks the view for
        // its last saved playback progress.
        VideoShowView target = (VideoShowView) this.target;
        ArrayList<MediaShowInfo> mediaList = target.getMediaList();
        int currentIndex = target.currentMediaPosition;
        CustomPlayerView playerView = target.playerView;
        CustomPlayerControlView controlView = playerView.getController();
        VideoShowView.updatePrevNextState(mediaList, currentIndex, controlView);

        // List, position and player view are read again rather than reused, so any change the
        // first update made to them is seen by the second.
        ArrayList<MediaShowInfo> refreshedList = target.getMediaList();
        int refreshedIndex = target.currentMediaPosition;
        CustomPlayerView refreshedPlayerView = target.playerView;
        CustomPlayerControlView refreshedControlView = refreshedPlayerView.getController();
        // The mode passed to ProgressLoadedCallback is the return value of this second call; the
        // first call's result is not used.
        int mediaIndex = VideoShowView.updatePrevNextState(refreshedList, refreshedIndex, refreshedControlView);

        // The callback gets the view, the mode from the second update and the constant 3, and
        // `loadLastProgress` reports into it.
        ProgressLoadedCallback videoInfoListener = new ProgressLoadedCallback(target, mediaIndex, 3);
        target.loadLastProgress(videoInfoListener);
    }

    /**
     * Handles an unsigned-integer element by id. Most ids copy the value, often narrowed to `int`,
     * into the parser's `currentTrack` or its block, cluster, cue or seek state; ids not listed
     * are ignored. Several ids only validate the file and throw `ParserException` for unsupported
     * values, which stops parsing. Ids that write `currentTrack` need `parseMasterElement` id 174
     * to have created it first.
     */
    public void parseLongElement(int id, long value) throws ParserException {
        MatroskaParser target = (MatroskaParser) this.target;
        switch (id) {
            // The `(int)` casts keep only the low 32 bits of larger values.
            case 131:
                target.currentTrack.type = (int) value;
                break;

            case 136:
                // True only for exactly 1; every other value, including 2, stores false.
                target.currentTrack.flagDefault = value == 1L;
                break;

            case 155:
                // Timecode-based values go through `scaleTimecodeToUs` so all block and cluster
                // times are in microseconds.
                target.blockDurationUs = target.scaleTimecodeToUs(value);
                break;

            case 159:
                target.currentTrack.channelCount = (int) value;
                break;

            case 176:
                target.currentTrack.width = (int) value;
                break;

            case 179: {
                // Cue times are appended in order. The nth time pairs with the nth entry of
                // `cueClusterPositions`, so both lists must grow together.
                LongArray cueTimes = target.cueTimesUs;
                long timeUs = target.scaleTimecodeToUs(value);
                cueTimes.add(timeUs);
                break;
            }

            case 186:
                target.currentTrack.height = (int) value;
                break;

            case 215:
                target.currentTrack.number = (int) value;
                break;

            case 231:
                target.clusterTimecodeUs = target.scaleTimecodeToUs(value);
                break;

            case 238:
                target.blockAdditionalId = (int) value;
                break;

            case 241:
                // Only the first position of a cue point is recorded. `parseMasterElement` id 187
                // resets `seenClusterPosition`, so any further positions inside the same cue point
                // are dropped and the pairing with cue times holds.
                if (!target.seenClusterPosition) {
                    LongArray cuePositions = target.cueClusterPositions;
                    cuePositions.add(value);
                    target.seenClusterPosition = true;
                }
                break;

            case 251:
                // The element's presence alone sets the flag and its value is ignored.
                // `parseMasterElement` id 160 clears it for the next block group.
                target.blockHasReference = true;
                break;

            case 16980:
                // Each of these checks accepts just one value: 16980 needs 3, 17143 needs 1, 18401
                // needs 5, 18408 needs 1, 20529 needs 0 and 20530 needs 1. 17029 accepts 1 through
                // 2.
                if (value != 3L) {
                    String message = "ContentCompAlgo " + value + " not supported";
                    throw new ParserException(message);
                }
                break;

            case 17029:
                if (value < 1L || value > 2L) {
                    String message = "DocTypeReadVersion " + value + " not supported";
                    throw new ParserException(message);
                }
                break;

            case 17143:
                if (value != 1L) {
                    String message = "EBMLReadVersion " + value + " not supported";
                    throw new ParserException(message);
                }
                break;

            case 18401:
                if (value != 5L) {
                    String message = "ContentEncAlgo " + value + " not supported";
                    throw new ParserException(message);
                }
                break;

            case 18408:
                if (value != 1L) {
                    String message = "AESSettingsCipherMode " + value + " not supported";
                    throw new ParserException(message);
                }
                break;

            case 21420:
                // Turns a segment-relative position into an absolute one, e.g. value 4096 with
                // segment content starting at 52 gives 4148. The Segment element must already have
                // set `segmentContentPosition`.
                target.seekEntryPosition = value + target.segmentContentPosition;
                break;

            case 21432: {
                // Remaps the stored value: 0 stays 0, 1 becomes 2, 3 becomes 1 and 15 becomes 3.
                // Any other value leaves the -1 default set at track creation.
                int stereoMode = (int) value;
                switch (stereoMode) {
                    case 0:
                        target.currentTrack.stereoMode = 0;
                        break;

                    case 1:
                        target.currentTrack.stereoMode = 2;
                        break;

                    case 3:
                        target.currentTrack.stereoMode = 1;
                        break;

                    case 15:
                        target.currentTrack.stereoMode = 3;
                        break;

                    default:
                }

                break;
            }

            case 21680:
                target.currentTrack.displayWidth = (int) value;
                break;

            case 21682:
                target.currentTrack.displayUnit = (int) value;
                break;

            case 21690:
                target.currentTrack.displayHeight = (int) value;
                break;

            case 21930:
                target.currentTrack.flagForced = value == 1L;
                break;

            case 21945: {
                // 1 maps to 2 and 2 maps to 1; other values keep the default -1.
                int range = (int) value;
                if (range != 1) {
                    if (range == 2) {
                        target.currentTrack.colorRange = 1;
                    }
                } else {
                    target.currentTrack.colorRange = 2;
                }
                break;
            }

            case 21946: {
                // 1, 6 and 7 all store 3, 16 stores 6 and 18 stores 7. For example, 6 passes the
                // 16 and 18 tests, is not excluded by the final test and falls through to the
                // shared assignment. Other values keep the default.
                int transfer = (int) value;
                if (transfer != 1) {
                    if (transfer == 16) {
                        target.currentTrack.colorTransfer = 6;
                        break;
                    }

                    if (transfer == 18) {
                        target.currentTrack.colorTransfer = 7;
                        break;
                    }

                    if (transfer != 6 && transfer != 7) {
                        break;
                    }
                }

                target.currentTrack.colorTransfer = 3;
                break;
            }

            case 21947: {
                TrackInfo track = target.currentTrack;
                // The track is marked as having colour info even when the value maps to nothing. 1
                // stores 1, 9 stores 6, and 4 through 7 store 2.
                track.hasColorInfo = true;
                int space = (int) value;
                if (space != 1) {
                    if (space != 9) {
                        if (space != 4 && space != 5 && space != 6 && space != 7) {
                            break;
                        }

                        track.colorSpace = 2;
                        break;
                    }

                    track.colorSpace = 6;
                    break;
                }

                track.colorSpace = 1;
                break;
            }

            case 21948:
                // Overwrites the 1000 and 200 defaults given at track creation.
                target.currentTrack.maxContentLuminance = (int) value;
                break;

            case 21949:
                target.currentTrack.maxFrameAverageLuminance = (int) value;
                break;

            case 21998:
                target.currentTrack.maxBlockAdditionId = (int) value;
                break;

            case 22186:
                // Nanosecond values are stored as given, without scaling.
                target.currentTrack.codecDelayNs = value;
                break;

            case 22203:
                target.currentTrack.seekPreRollNs = value;
                break;

            case 25188:
                target.currentTrack.audioBitDepth = (int) value;
                break;

            case 2352003:
                // Truncated to `int`. `parseBlock` divides it by 1000 to space laced samples of a
                // SimpleBlock in microseconds.
                target.currentTrack.defaultSampleDurationNs = (int) value;
                break;

            case 2807729:
                // Stored raw; later timecodes are scaled with whatever value is current when they
                // arrive.
                target.timecodeScale = value;
                break;

            case 20529:
                if (value != 0L) {
                    String message = "ContentEncodingOrder " + value + " not supported";
                    throw new ParserException(message);
                }
                break;

            case 20530:
                if (value != 1L) {
                    String message = "ContentEncodingScope " + value + " not supported";
                    throw new ParserException(message);
                }
                break;

            case 30321: {
                // Values 0 to 3 are copied unchanged; any other value keeps the default -1.
                int projection = (int) value;
                if (projection != 0) {
                    if (projection != 1) {
                        if (projection != 2) {
                            if (projection != 3) {
                                break;
                            }

                            target.currentTrack.projectionType = 3;
                            break;
                        }

                        target.currentTrack.projectionType = 2;
                        break;
                    }

                    target.currentTrack.projectionType = 1;
                    break;
                }

                target.currentTrack.projectionType = 0;
                break;
            }

            default:
                break;
        }

    }

    /**
     * Handles a binary element by id. Blocks (161) and SimpleBlocks (163) go through a state kept
     * on the parser in `blockState`: 0 reads the track number, 1 reads the header and lacing
     * sizes, and 2 writes samples. Because this state lives on the parser rather than in locals, a
     * call interrupted by an `IOException` can be repeated and resume at the same stage. Other ids
     * read bytes into the current track or seek state, and unknown ids throw.
     */
    public void parseBlock(int id, int contentSize, ExtractorInput input) throws IOException, InterruptedException {
        MatroskaParser target = (MatroskaParser) this.target;
        SparseArray tracks = target.tracks;
        // Counts header bytes held in `scratch` after the track number: 2 for timecode, 1 for
        // flags and 1 for lace count, making 4. The lacing loops then advance it past each size
        // they read.
        int headerSize = 4;
        switch (id) {
            case 161:
            case 163: {
                int state = target.blockState;
                ParsableByteArray scratch = target.scratch;
                if (state == 0) {
                    VarintReader varintReader = target.varintReader;
                    // Reads the track number as a varint of at most 8 bytes. Its length is kept so
                    // it can be subtracted from `contentSize` later.
                    target.blockTrackNumber = (int) varintReader.readUnsignedVarint(input, false, true, 8);
                    target.blockTrackNumberLength = varintReader.lastLength;
                    // Resets the duration to `Long.MIN_VALUE + 1` so a value from an earlier block
                    // does not carry over.
                    target.blockDurationUs = -9223372036854775807L;
                    target.blockState = 1;
                    // Header bytes are then read into `scratch` from index 0.
                    scratch.reset(0);
                }

                TrackInfo track = (TrackInfo) tracks.get(target.blockTrackNumber);
                // Blocks for unknown tracks are skipped whole (content minus the track-number
                // bytes already read), and the state returns to 0.
                if (track == null) {
                    input.skipFully(contentSize - target.blockTrackNumberLength);
                    target.blockState = 0;
                    return;
                }

                if (target.blockState == 1) {
                    // `readScratch` is called with a growing length and byte n-1 is read after it,
                    // so `scratch` holds the header from index 0 onward.
                    target.readScratch(input, 3);
                    // Bits 1–2 of the flags byte select lacing: 0 none, 1 byte-run sizes, 2 equal
                    // sizes, 3 EBML sizes. E.g. flags 0x06 give (6 & 6) >> 1 = 3.
                    int lacing = (scratch.getData()[2] & 6) >> 1;
                    if (lacing == 0) {
                        target.blockSampleCount = 1;
                        // Without lacing there is one sample filling the block after the track
                        // number and 3 header bytes. The size array is reused across blocks and
                        // only replaced when too small.
                        int[] sampleSizes = target.blockSampleSizes;
                        if (sampleSizes == null) {
                            sampleSizes = new int[1];
                        } else if (sampleSizes.length < 1) {
                            sampleSizes = new int[Math.max(sampleSizes.length * 2, 1)];
                        }
                        target.blockSampleSizes = sampleSizes;
                        sampleSizes[0] = contentSize - target.blockTrackNumberLength - 3;
                    } else {
                        target.readScratch(input, 4);
                        // The lace byte holds the sample count minus one, e.g. 0x02 means 3
                        // samples. The array grows to the larger of double its size and the count,
                        // so later blocks rarely reallocate.
                        int sampleCount = (scratch.getData()[3] & 0xff) + 1;
                        target.blockSampleCount = sampleCount;
                        int[] sampleSizes = target.blockSampleSizes;
                        if (sampleSizes == null) {
                            sampleSizes = new int[sampleCount];
                        } else if (sampleSizes.length < sampleCount) {
                            sampleSizes = new int[Math.max(sampleSizes.length * 2, sampleCount)];
                        }
                        target.blockSampleSizes = sampleSizes;
                        if (lacing != 2) {
                            if (lacing == 1) {
                                // each size is a run of bytes that continues while a byte is 255
                                int sampleIndex = 0;
                                int totalSize = 0;
                                int lastIndex;
                                while (true) {
                                    // Reads sizes for all samples but the last, one byte at a
                                    // time, at offset `headerSize`. Bytes 255 then 10 give 265.
                                    // The last sample takes the rest: with `contentSize` 1000, a
                                    // 1-byte track number and single-byte sizes 100 and 200,
                                    // `headerSize` is 6 and the last size is 1000 - 1 - 6 - 300 =
                                    // 693.
                                    lastIndex = target.blockSampleCount - 1;
                                    if (sampleIndex >= lastIndex) {
                                        break;
                                    }

                                    target.blockSampleSizes[sampleIndex] = 0;
                                    while (true) {
                                        int nextHeaderSize = headerSize + 1;
                                        target.readScratch(input, nextHeaderSize);
                                        int byteValue = scratch.getData()[headerSize] & 0xff;
                                        int sampleSize = target.blockSampleSizes[sampleIndex] += byteValue;
                                        if (byteValue != 255) {
                                            totalSize += sampleSize;
                                            sampleIndex++;
                                            headerSize = nextHeaderSize;
                                            break;
                                        }

                                        headerSize = nextHeaderSize;
                                    }
                                }

                                target.blockSampleSizes[lastIndex] = contentSize - target.blockTrackNumberLength - headerSize - totalSize;
                            } else {
                                if (lacing != 3) {
                                    throw new ParserException(StringFormatter.concat(lacing, "Unexpected lacing value: "));
                                }

                                // EBML lacing: the first size is a varint, later ones are signed differences
                                int sampleIndex = 0;
                                int totalSize = 0;
                                int lastIndex;
                                while (true) {
                                    lastIndex = target.blockSampleCount - 1;
                                    if (sampleIndex >= lastIndex) {
                                        break;
                                    }

                                    target.blockSampleSizes[sampleIndex] = 0;
                                    int readPosition = headerSize + 1;
                                    target.readScratch(input, readPosition);
                                    // A zero first byte has no length-marker bit, so the varint
                                    // length cannot be found.
                                    if (scratch.getData()[headerSize] == 0) {
                                        throw new ParserException("No valid varint length mask found");
                                    }

                                    int maskIndex = 0;
                                    long encodedSize;
                                    while (true) {
                                        if (maskIndex >= 8) {
                                            encodedSize = 0L;
                                            headerSize = readPosition;
                                            break;
                                        }

                                        // Scans for the highest set bit; `maskIndex` is the number
                                        // of extra bytes that follow. A first byte 0x40–0x7F gives
                                        // `maskIndex` 1, a 2-byte varint.
                                        int lengthMask = 1 << (7 - maskIndex);
                                        if ((scratch.getData()[headerSize] & lengthMask) == 0) {
                                            maskIndex++;
                                            continue;
                                        }

                                        int endPosition = readPosition + maskIndex;
                                        target.readScratch(input, endPosition);
                                        // The value is the first byte without its marker bit,
                                        // followed by the extra bytes in big-endian order.
                                        encodedSize = scratch.getData()[headerSize] & 0xff & ~lengthMask;
                                        while (readPosition < endPosition) {
                                            int nextByte = scratch.getData()[readPosition] & 0xff;
                                            readPosition++;
                                            encodedSize = encodedSize << 8 | nextByte;
                                        }

                                        if (sampleIndex > 0) {
                                            // Sizes after the first are signed differences. The
                                            // bias 2^(7n-1) - 1 for an n-byte varint is
                                            // subtracted, e.g. the single byte 0xBF gives 63 - 63
                                            // = 0, meaning "same size as previous".
                                            encodedSize -= (1L << (maskIndex * 7 + 6)) - 1L;
                                        }

                                        headerSize = endPosition;
                                        break;
                                    }

                                    // Checked before narrowing so an out-of-range size fails
                                    // instead of wrapping.
                                    if (encodedSize < -2147483648L || encodedSize > 2147483647L) {
                                        throw new ParserException("EBML lacing sample size out of range.");
                                    }

                                    int sampleSize = (int) encodedSize;
                                    int[] currentSizes = target.blockSampleSizes;
                                    if (sampleIndex != 0) {
                                        // Adds the difference to the previous sample's size,
                                        // giving the absolute size.
                                        sampleSize += currentSizes[sampleIndex - 1];
                                    }

                                    currentSizes[sampleIndex] = sampleSize;
                                    totalSize += sampleSize;
                                    sampleIndex++;
                                }

                                target.blockSampleSizes[lastIndex] = contentSize - target.blockTrackNumberLength - headerSize - totalSize;
                            }
                        } else {
                            // all samples share the same size
                            int payloadSize = contentSize - target.blockTrackNumberLength - 4;
                            int count = target.blockSampleCount;
                            Arrays.fill(sampleSizes, 0, count, payloadSize / count);
                        }
                    }

                    byte[] data = scratch.getData();
                    // The timecode is a signed 16-bit offset from the cluster time: the high byte
                    // is sign-extended and the low byte masked. Bytes 0xFF, 0xFE give -256 | 254 =
                    // -2.
                    int highByte = data[0] << 8;
                    int timecode = data[1] & 0xff | highByte;
                    long clusterTimeUs = target.clusterTimecodeUs;
                    target.blockTimeUs = target.scaleTimecodeToUs(timecode) + clusterTimeUs;
                    byte flagsByte = scratch.getData()[2];
                    int invisible = (flagsByte & 8) == 8 ? 1 : 0;
                    // Bit value 1 is set when the track type is 2, or for a SimpleBlock whose flag
                    // byte has its top bit set. `Integer.MIN_VALUE` is added when flag bit 0x08 is
                    // set. For a Block on a track of another type, bit 1 is never set here.
                    target.blockFlags = (track.type != 2 && (id != 163 || (flagsByte & 0x80) != 128) ? 0 : 1) | (invisible != 0 ? Integer.MIN_VALUE : 0);
                    target.blockState = 2;
                    target.blockSampleIndex = 0;
                }

                // SimpleBlock samples are written and committed one by one. Sample i is timed at
                // `blockTimeUs` + i * `defaultSampleDurationNs` / 1000, e.g. 20,000,000 ns and i =
                // 2 add 40,000 µs. The state then returns to 0 for the next block.
                if (id == 163) {
                    while (true) {
                        int sampleIndex = target.blockSampleIndex;
                        if (sampleIndex >= target.blockSampleCount) {
                            break;
                        }

                        int written = target.writeSampleData(input, track, target.blockSampleSizes[sampleIndex]);
                        target.commitSampleToOutput(track, target.blockTimeUs + target.blockSampleIndex * track.defaultSampleDurationNs / 1000, target.blockFlags, written, 0);
                        target.blockSampleIndex++;
                    }

                    target.blockState = 0;
                    return;
                }

                // Block samples are written but not committed. Each size slot is overwritten with
                // the count written, and `blockState` stays 2, the state in which id 165 reads
                // additional data.
                while (true) {
                    int sampleIndex = target.blockSampleIndex;
                    if (sampleIndex >= target.blockSampleCount) {
                        return;
                    }

                    int[] sampleSizes = target.blockSampleSizes;
                    sampleSizes[sampleIndex] = target.writeSampleData(input, track, sampleSizes[sampleIndex]);
                    target.blockSampleIndex++;
                }
            }

            case 165:
                // Additional data is read only while a block is in state 2. It is kept only when
                // `blockAdditionalId` (set by long id 238) is 4 and the track's codec is
                // `"V_VP9"`; otherwise its bytes are skipped.
                if (target.blockState == 2) {
                    TrackInfo track = (TrackInfo) tracks.get(target.blockTrackNumber);
                    if (target.blockAdditionalId == 4 && "V_VP9".equals(track.codecId)) {
                        ParsableByteArray additionalData = target.blockAdditionalData;
                        additionalData.reset(contentSize);
                        input.readFully(additionalData.getData(), 0, contentSize, false);
                    } else {
                        input.skipFully(contentSize);
                    }
                }

                return;

            case 16981:
                // A fresh array of exactly `contentSize` is assigned and then filled, replacing
                // any earlier one on the track.
                input.readFully(target.currentTrack.sampleStrippedBytes = new byte[contentSize], 0, contentSize, false);
                return;

            case 18402: {
                // The whole element becomes the key id inside the track's `CryptoData`.
                byte[] keyId = new byte[contentSize];
                input.readFully(keyId, 0, contentSize, false);
                target.currentTrack.cryptoData = new CryptoData(1, keyId, 0, 0);
                return;
            }

            case 21419: {
                ParsableByteArray seekIdBytes = target.seekEntryIdBytes;
                // Right-aligns the id in a zeroed 4-byte buffer and reads it as unsigned
                // big-endian. Two bytes 0x1A, 0x2B give 00 00 1A 2B, which is 0x1A2B.
                Arrays.fill(seekIdBytes.getData(), (byte) 0);
                input.readFully(seekIdBytes.getData(), 4 - contentSize, contentSize, false);
                seekIdBytes.setPosition(0);
                target.seekEntryId = (int) seekIdBytes.readUnsignedInt();
                return;
            }

            case 25506:
                input.readFully(target.currentTrack.codecPrivate = new byte[contentSize], 0, contentSize, false);
                return;

            case 30322:
                input.readFully(target.currentTrack.projectionData = new byte[contentSize], 0, contentSize, false);
                return;

            default:
                // Any binary id not listed here throws, so every binary element this parser routes
                // here must be handled above.
                throw new ParserException(StringFormatter.concat(id, "Unexpected id: "));
        }
    }

    /**
     * Folds a new change into the `TreeMap` target so each document key keeps one net change. With
     * no earlier change for the key, the new one is stored as is.
     */
    public void mergeChange(DocumentChange change) {
        Document document = change.document;
        DocumentKey key = document.key;
        TreeMap changes = (TreeMap) this.target;
        DocumentChange existing = (DocumentChange) changes.get(key);
        if (existing == null) {
            changes.put(key, change);
            return;
        }

        ChangeType added = ChangeType.ADDED;
        ChangeType metadata = ChangeType.METADATA;
        ChangeType oldType = existing.type;
        ChangeType newType = change.type;
        // Any non-ADDED change after METADATA simply replaces it.
        if (newType != added && oldType == metadata) {
            changes.put(key, change);
        } else {
            ChangeType removed = ChangeType.REMOVED;
            // METADATA after anything but REMOVED keeps the old type with the newer document, e.g.
            // ADDED then METADATA stays ADDED.
            if (newType == metadata && oldType != removed) {
                changes.put(key, new DocumentChange(oldType, document));
            } else {
                ChangeType modified = ChangeType.MODIFIED;
                // MODIFIED after MODIFIED stays MODIFIED, and MODIFIED after ADDED stays ADDED,
                // each with the newer document.
                if (newType == modified && oldType == modified) {
                    changes.put(key, new DocumentChange(modified, document));
                } else if (newType == modified && oldType == added) {
                    changes.put(key, new DocumentChange(added, document));
                } else if (newType == removed && oldType == added) {
                    // An ADDED then REMOVED pair cancels out, so the key is dropped entirely.
                    changes.remove(key);
                } else if (newType == removed && oldType == modified) {
                    // REMOVED after MODIFIED keeps the earlier document rather than the removed
                    // one.
                    changes.put(key, new DocumentChange(removed, existing.document));
                } else {
                    // Only ADDED after REMOVED remains, which nets to MODIFIED. Any other pair
                    // goes to `Assert.fail`, and `throw null` raises `NullPointerException` if it
                    // returns, so this branch never completes normally.
                    if (newType != added || oldType != removed) {
                        Assert.fail("Unsupported combination of changes %s after %s", newType, oldType);
                        throw null;
                    }

                    changes.put(key, new DocumentChange(modified, document));
                }
            }
        }
    }

    /**
     * Builds the component from the `GraphModule` target. Three base pieces come from the module:
     * kinds 0 and 2 wrapped by `Memoizer.of`, and kind 1 as a plain factory. Four
     * `CombinedFactory` providers of kinds 2, 3, 0 and 1 are then built on those same pieces, so
     * they all share one set of base providers.
     */
    public ServiceComponent createGraph() {
        GraphModule module = (GraphModule) this.target;
        if (module == null) {
            throw new IllegalStateException(GraphModule.class.getCanonicalName() + " must be set");
        }

        ServiceComponent component = new ServiceComponent(0);
        component.firstProvider = Memoizer.of(new ModuleProvider(module, 0));
        Provider secondProvider = Memoizer.of(new ModuleProvider(module, 2));
        component.secondProvider = secondProvider;
        ModuleProvider moduleFactory = new ModuleProvider(module, 1);
        component.moduleFactory = moduleFactory;

        // The combined factories read the base pieces back from the component's fields. Those
        // fields must be assigned first, or the factories would receive null.
        Provider first = (Provider) component.firstProvider;
        component.kindTwoProvider = Memoizer.of(new CombinedFactory(first, secondProvider, moduleFactory, 2));

        Provider firstForKindThree = (Provider) component.firstProvider;
        Provider secondForKindThree = (Provider) component.secondProvider;
        ModuleProvider factoryForKindThree = (ModuleProvider) component.moduleFactory;
        component.kindThreeProvider = Memoizer.of(new CombinedFactory(firstForKindThree, secondForKindThree, factoryForKindThree, 3));

        Provider firstForKindZero = (Provider) component.firstProvider;
        Provider secondForKindZero = (Provider) component.secondProvider;
        ModuleProvider factoryForKindZero = (ModuleProvider) component.moduleFactory;
        component.kindZeroProvider = Memoizer.of(new CombinedFactory(firstForKindZero, secondForKindZero, factoryForKindZero, 0));

        Provider firstForKindOne = (Provider) component.firstProvider;
        Provider secondForKindOne = (Provider) component.secondProvider;
        ModuleProvider factoryForKindOne = (ModuleProvider) component.moduleFactory;
        component.kindOneProvider = Memoizer.of(new CombinedFactory(firstForKindOne, secondForKindOne, factoryForKindOne, 1));
        return component;
    }

    /**
     * Called when a master element starts, with its content position and size. It resets or
     * creates the parser state that the element's children are about to fill.
     */
    public void parseMasterElement(int id, long contentPosition, long contentSize) throws ParserException {
        MatroskaParser target = (MatroskaParser) this.target;
        switch (id) {
            case 160:
                // Clears the reference flag so only a reference inside this block group sets it
                // again.
                target.blockHasReference = false;
                break;

            case 174:
                // Each new track starts from defaults: -1 marks sizes, projection, stereo mode,
                // colour and mastering values as unset, with 1 channel, 8000 Hz, language "eng",
                // default flag on and luminance 1000/200. Long and binary child elements overwrite
                // whatever is present in the file.
                TrackInfo track = new TrackInfo();
                track.width = -1;
                track.height = -1;
                track.displayWidth = -1;
                track.displayHeight = -1;
                track.displayUnit = 0;
                track.projectionType = -1;
                track.projectionPoseYaw = 0.0F;
                track.projectionPosePitch = 0.0F;
                track.projectionPoseRoll = 0.0F;
                track.projectionData = null;
                track.stereoMode = -1;
                track.hasColorInfo = false;
                track.colorSpace = -1;
                track.colorTransfer = -1;
                track.colorRange = -1;
                track.maxContentLuminance = 1000;
                track.maxFrameAverageLuminance = 200;
                track.primaryRChromaticityX = -1.0F;
                track.primaryRChromaticityY = -1.0F;
                track.primaryGChromaticityX = -1.0F;
                track.primaryGChromaticityY = -1.0F;
                track.primaryBChromaticityX = -1.0F;
                track.primaryBChromaticityY = -1.0F;
                track.whitePointChromaticityX = -1.0F;
                track.whitePointChromaticityY = -1.0F;
                track.maxMasteringLuminance = -1.0F;
                track.minMasteringLuminance = -1.0F;
                track.channelCount = 1;
                track.audioBitDepth = -1;
                track.sampleRate = 8000;
                track.codecDelayNs = 0L;
                track.seekPreRollNs = 0L;
                track.flagDefault = true;
                track.language = "eng";
                target.currentTrack = track;
                break;

            case 187:
                // Lets the next cue point record its first cluster position.
                target.seenClusterPosition = false;
                break;

            case 19899:
                // -1 marks that this seek entry's id and position have not been seen yet.
                target.seekEntryId = -1;
                target.seekEntryPosition = -1L;
                break;

            case 20533:
                target.currentTrack.hasContentEncryption = true;
                break;

            case 21968:
                target.currentTrack.hasColorInfo = true;
                break;

            case 408125543:
                long segmentPosition = target.segmentContentPosition;
                // A segment is accepted when none has been seen (-1) or the same one is met again
                // at the same position. A different position throws.
                if (segmentPosition != -1L && segmentPosition != contentPosition) {
                    throw new ParserException("Multiple Segment elements not supported");
                }

                target.segmentContentPosition = contentPosition;
                target.segmentContentSize = contentSize;
                break;

            case 475249515:
                // Fresh lists discard any cues gathered earlier, keeping times and positions
                // paired.
                target.cueTimesUs = new LongArray();
                target.cueClusterPositions = new LongArray();
                break;

            case 524531317:
                // Acts only until a seek map has been sent. When seeking for cues is enabled and
                // their position is known, the parser is flagged to seek for them; otherwise an
                // unseekable map with `durationUs` is sent once, and `sentSeekMap` prevents a
                // second one.
                if (!target.sentSeekMap) {
                    if (target.seekForCuesEnabled && target.cuesContentPosition != -1L) {
                        target.seekForCues = true;
                    } else {
                        target.extractorOutput.seekMap(new SeekMap.Unseekable(target.durationUs));
                        target.sentSeekMap = true;
                    }
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void scheduleDelayed(MenuBuilder menu, MenuItemImpl item) {
        // target is appcompat's CascadingMenuPopup; it and its submenu info are package-private in
        // the library, so their fields are read by name.
        Object popup = this.target;
        Handler handler = (Handler) actionBarField(popup, "mSubMenuHoverHandler");
        // A null token removes every pending hover callback before a new one is scheduled.
        handler.removeCallbacksAndMessages(null);
        java.util.List openMenus = (java.util.List) actionBarField(popup, "mShowingMenus");
        int size = openMenus.size();
        // Finds the hovered menu's index among the showing menus by identity on each entry's
        // `menu` field. If it is not found, nothing is scheduled.
        int index = 0;
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            }

            if (menu == actionBarField(openMenus.get(index), "menu")) {
                break;
            }

            index++;
        }

        if (index == -1) {
            return;
        }

        int nextIndex = index + 1;
        // The entry after the hovered one, or null when the hovered menu is the last one showing.
        Object nextItem = nextIndex < openMenus.size() ? openMenus.get(nextIndex) : null;
        androidx.media.h_2 hoverTask = new androidx.media.h_2(this, nextItem, item, menu, 8);
        // run the hover action after a 200 ms delay, keyed by the hovered menu
        long runAt = SystemClock.uptimeMillis() + 200L;
        // Using the menu as token lets `cancelPending` remove just this menu's callback.
        handler.postAtTime(hoverTask, menu, runAt);
    }

    /**
     * The result code is ignored; any result finishes the subscribe activity.
     */
    @Override
    public void onResult(int n) {
        ((SubscribeWebViewClient) target).subscribeActivity.finish();
    }

    @Override
    public void onComplete3() {
        // Delegates to `onLauncherChecked`.
        onLauncherChecked();
    }

    public void onLauncherChecked() {
        // Cancels the launcher's pending runnable and clears its handler, so the cancel happens
        // once. If the runnable is null, the handler is kept. The follow-up task kind 3 is then
        // posted to the launcher's UI thread.
        LauncherCheckRunnable check = (LauncherCheckRunnable) target;
        LauncherActivity launcher = check.launcher;
        Handler handler = launcher.proxyHandler;
        if (handler != null) {
            Runnable loadingRunnable = launcher.proxyRunnable;
            if (loadingRunnable != null) {
                handler.removeCallbacks(loadingRunnable);
                launcher.proxyHandler = null;
            }
        }

        BackgroundTaskRunner runner = new BackgroundTaskRunner(this, 3);
        check.launcher.runOnUiThread(runner);
    }

    @Override
    public Resource transcode(Resource resource, com.bumptech.glide.load.Options defaultBitmapPool) {
        // A null resource yields null. Otherwise the bitmap resource is wrapped with the
        // `Resources` target, and the options argument is unused.
        if (resource == null) {
            return null;
        } else {
            Resources resources = (Resources) target;
            Resource drawableResource = LazyBitmapDrawableResource.obtain(resources, resource);
            return drawableResource;
        }
    }

    @Override
    public void onRetry() {
        EPubReaderActivity activity;
        // Returns `RESULT_OK` (-1) with the book's series under `"OPEN_SERIES"`, then releases the
        // reader instead of calling `finish`.
        activity = (EPubReaderActivity) target;
        ElementDetail detail = (ElementDetail) activity.getEpubReaderPresenter().getBookHolder().element;

        Intent intent = new Intent();
        intent.putExtra("OPEN_SERIES", detail.getBook_series());
        activity.setResult(-1, intent);
        activity.releaseReader();
    }

    @Override
    public void onElementLoaded(ElementDetail detail) {
        // Returns `RESULT_OK` with the loaded element under `"OPEN_NEXT"` and closes the reader.
        Intent intent = new Intent();
        intent.putExtra("OPEN_NEXT", detail);
        Activity activity = (EPubReaderActivity) target;
        activity.setResult(-1, intent);
        activity.finish();
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // Always reports the item as not handled, leaving selection to others.
        return false;
    }

    @Override
    public void openMenu(MenuBuilder menu) {
        // target is appcompat's ToolbarActionBar, whose window callback and toolbar are
        // package-private: they are read by name.
        Object actionBar = this.target;
        android.view.Window.Callback callback = (android.view.Window.Callback) actionBarField(actionBar, "mWindowCallback");
        // With no window callback nothing happens.
        if (callback != null) {
            // If the overflow menu is already showing, the panel is reported closed. Otherwise it
            // is reported open only when `onPreparePanel` for panel 0 agrees.
            if (((androidx.appcompat.widget.DecorToolbar) actionBarField(actionBar, "mDecorToolbar")).isOverflowMenuShowing()) {
                callback.onPanelClosed(108, menu);
            } else if (callback.onPreparePanel(0, null, menu)) {
                callback.onMenuOpened(108, menu);
            }
        }
    }

    /**
     * Reads a field declared on the object's own runtime class; `getDeclaredField` does not search
     * superclasses. Any reflective failure is rethrown as `IllegalStateException`.
     */
    private static Object actionBarField(Object actionBar, String name) {
        try {
            java.lang.reflect.Field field = actionBar.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(actionBar);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null while CrashShieldHandler shields this class, or after any Throwable, which
     * is passed to CrashShieldHandler. Callers must handle null.
     */
    public static Uri getUri(Bundle bundle, String key) {
        if (CrashShieldHandler.isShielded(ReaderCallbackAdapter.class)) {
            return null;
        } else {
            try {
                // The key is passed as the action and the bundle as its parameters, the reverse of
                // this method's parameter order.
                Uri uri = com.facebook.internal.CustomTab.getURIForAction(key, bundle);
                return uri;
            } catch (Throwable throwable) {
                CrashShieldHandler.shieldCrash(ReaderCallbackAdapter.class, throwable);
                return null;
            }
        }
    }

    @Override
    public void onComplete() {
        // Recomputes the checkout amount with the activity's current voucher count.
        CheckoutActivity activity = (CheckoutActivity) target;
        activity.updateAmount(5, activity.voucherCount, false);
    }

    public void queryAnchor(String publication, String href) {
        CategoryRepository dao = (CategoryRepository) this.target;
        // Placeholders are 1-based: publication binds to the first and href to the second,
        // matching the count of 2 given to `acquire`.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM readanchor WHERE publication = ? AND href = ?", 2);
        query.bindString(1, publication);
        query.bindString(2, href);
        RoomDatabase database = (PubuDatabase_Impl) dao.primary;
        String[] tables = {"readanchor"};
        // The query and repository travel inside `PublicationQuery` kind 1, which the live data
        // runs when observed and again when `readanchor` is invalidated. The observer is added
        // with `observeForever` and never removed here.
        PublicationQuery callable = new PublicationQuery(dao, query, 1);
        // The query runs against the readanchor table. Results go to ContentStoreObserver kind 2
        // along with the publication and href they were asked for.
        database.getInvalidationTracker().createLiveData(tables, false, callable).observeForever(new ContentStoreObserver(this, publication, href, 2));
    }

    @Override
    public void onGoMemberCenter() {
        LoginTask task = (LoginTask) target;
        // Opens the member centre from the login task's activity; that activity must still be
        // alive.
        Intent intent = new Intent(task.activity, PubuMemberCenterActivity.class);
        task.activity.startActivity(intent);
    }

    @Override
    public void cancelPending(MenuBuilder menu, MenuItemImpl onResult) {
        ((Handler) actionBarField(this.target, "mSubMenuHoverHandler")).removeCallbacksAndMessages(menu);
    }

    @Override
    public void increment() {
        // The add is atomic, so concurrent calls each count once. The target must come from the
        // `int` constructor with 22.
        AtomicLong counter = (AtomicLong) this.target;
        counter.getAndAdd(1L);
    }

    @Override
    public void onReset() {
        ((EPubReaderActivity) target).releaseReader();
    }

    public InputStream takeStream() {
        // Hands the stream over: the field is cleared, so a second call returns null and the
        // caller becomes the stream's only holder.
        InputStream stream = (InputStream) this.target;
        this.target = null;
        return stream;
    }
}
