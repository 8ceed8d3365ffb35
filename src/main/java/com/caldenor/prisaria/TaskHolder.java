/*
 * TaskHolder is one class whose fixed kind picks the role an instance plays, and every role reuses
 * the four untyped slots tag, type, target and value. Each method casts those slots to the types
 * its own role stored, so a method called on an instance of another role fails with a
 * ClassCastException. The roles are: a paged data-source factory (kind 1); a grid of hover slots
 * with pruning and a text dump (kind 2); a WebVTT subtitle (kind 3); flow-controlled writing over
 * a connection (kind 4); a Vorbis holder (kind 5); renderer and track-selection pairs (kind 6); an
 * event observer (kind 7); a lazily started background HandlerThread (kind 10); recommendation
 * paging (kind 11 and others); removal of bookmarks, notes and ink (kind 13 and the default
 * branch); and a jsoup cleaning visitor (kind 15). The flow-control methods share per-stream
 * windows and one connection window, and the cleaner relies on jsoup calling head and tail in
 * matching pairs.
 */
package com.caldenor.prisaria;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.SpannableStringBuilder;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.recyclerview.widget.HoverSlot;
import androidx.recyclerview.widget.RecyclerView;

import app.account2.LoginManager;
import app.bookcase.model.AppState;
import app.bridge.MultiTypeDelegate;
import okio.Buffer;
import app.cache.AppHolder;
import com.google.android.gms.common.internal.Preconditions;
import common.Listener;
import app.text.StringFormatter;
import com.google.android.exoplayer2.text.webvtt.WebvttCueInfo;
import app.datasync.UserDataSync;
import app.dialog.DialogCallback;
import dialogs.OnCancelListener;
import events.EventSource;
import events.ItemEntry;
import events.ItemEvent;
import events.ItemFilter;
import events.ItemKey;
import com.google.zxing.ResultPoint;
import grid.GridBounds;
import grid.GridState;
import app.util.MultiRoleHolder;
import app.marks.MarkStore;
import app.marks.NoteItem;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.extractor.VorbisUtil.VorbisIdHeader;
import com.google.android.exoplayer2.extractor.VorbisUtil.Mode;
import app.content.ContentStoreDataSourceInfo;
import app.book.InkRepository;
import prompt.CancelCallback;
import app.reader2.NoteAdapter;
import app.reader2.ReaderNoteFragment;
import app.reader2.ThumbGridAdapter;
import app.reader2.ThumbGridFragment;
import app.recommend.RecommendManager;
import registry.ActivityRegistry;
import com.google.android.exoplayer2.RendererConfiguration;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import app.base.contracts.PagePreviewController;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import net.renvanix.Connection;
import app.net.http2.FrameWriter;
import net.renvanix.Stream;
import net.renvanix.WriteWindow;

import com.caldenor.network.beans.sub.ElementDetail;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.safety.Cleaner;
import org.jsoup.safety.Safelist;
import org.jsoup.select.NodeVisitor;

// Multi-purpose holder; kind selects which role an instance plays.
public final class TaskHolder extends DataSource.Factory implements DialogCallback, Subtitle, OnCancelListener, CancelCallback, app.dialog2.CancelListener,
        NodeVisitor {

    public static TaskHolder instance;
    /**
     * Set once by a constructor, and the only input to the switches in addResults, onCancel and
     * toString.
     */
    public final int kind;
    /**
     * Per role: a lock object (kind 10), the jsoup Cleaner (kind 15), the sorted cue times (kind
     * 3), the connection-level window (kind 4), the listener set (kind 7), the owning manager or
     * fragment, or a LiveData (kind 1).
     */
    public Object tag;
    public Object type;
    public Object target;
    /**
     * Per role: the column count, the cue count, the initial stream window size, a paging step, a
     * row position, or the count of discarded nodes.
     */
    public int value;

    /**
     * Sets only kind, so the other slots stay null or zero until the caller fills them.
     */
    public TaskHolder(int kind) {
        this.kind = kind;
    }

    @Override
    public void onDialogShown(AlertDialog dialog) {
        // The dialog is dismissed as soon as it is shown.
        dialog.dismiss();
    }

    @Override
    public void onDialogResult(AlertDialog dialog, String o, String u, String p) {
        // For this role tag holds the login activity, target a Context, type a String extra and
        // value an int; all five are passed on to the login task.
        PubuLoginActivity d = (PubuLoginActivity) tag;
        // Nothing is submitted when the static password check rejects the input or the first
        // string is empty.
        if (PubuLoginActivity.isPasswordInvalid(d, (Context) target, p, u) || o.equals(""))
            return;
        // Runs before the executor field is read on the next line.
        d.ensureExecutor();
        d.executor.submit(
                new LoginTaskRunnable(d, o, (Context) target, dialog, (String) type, u, value));
    }

    public TaskHolder(HoverSlot hover, GridBounds bounds) {
        kind = 2;
        target = hover;
        // The slot array has two more entries than columns: index 0 and index value + 1 are the
        // border columns that toString reads the row count from.
        value = hover.columns;
        tag = bounds;
        type = new MultiRoleHolder[value + 2];
    }

    // Clears slots whose row numbers do not fit the sequence of their neighbours.
    public void pruneGrid(MultiRoleHolder point2) {
        if (point2 == null)
            return;

        // point2 must be a GridState whose secondary array holds HoverSlots indexed by position.
        GridState state = (GridState) point2;
        HoverSlot[] grid = (HoverSlot[]) state.secondary;
        for (HoverSlot c : grid) {
            if (c != null) {
                c.updateRow();
            }
        }

        // Rows are refreshed on every slot first, so the checks below compare updated row numbers.
        state.applyGrid(grid, (HoverSlot) target);

        ResultPoint cs_begin, rs_end;
        GridBounds bounds = (GridBounds) state.bounds;
        // The bounds pair to use depends on orientation; its two y coordinates are turned into the
        // index range [linear_begin, linear_end) to scan.
        if (state.rowMajor) {
            cs_begin = bounds.startRowMajor;
            rs_end = bounds.endRowMajor;
        } else {
            cs_begin = bounds.startColMajor;
            rs_end = bounds.endColMajor;
        }

        int linear_begin = state.indexOf((int) cs_begin.getY());
        int linear_end = state.indexOf((int) rs_end.getY());
        // last_control is the last accepted row and ctl_count the length of its run of equal rows;
        // scale_factor is the longest run seen so far. Because last_control starts at -1, a first
        // slot with row 0 has diff 1 and is accepted.
        int last_control = -1;
        int ctl_count = 0, scale_factor = 1;
        for (int index = linear_begin; index < linear_end; index++) {
            HoverSlot slot = grid[index];
            if (slot == null) {
                continue;
            }

            int diff = slot.row - last_control;
            if (diff == 0) {
                ctl_count += 1;
                continue;
            }

            // The next consecutive row is always accepted and closes the current run, which can
            // raise scale_factor.
            if (diff == 1) {
                scale_factor = Math.max(scale_factor, ctl_count);
                last_control = slot.row;
                ctl_count = 1;
                continue;
            }

            // Slots that go backwards, reach the target's row, or jump by more rows than there are
            // positions before them are cleared outright.
            if (diff < 0 || slot.row >= (((HoverSlot) target).row) || diff > index) {
                grid[index] = null;

                continue;
            }

            // Long runs widen the gap check. With scale_factor 4, a jump of 2 rows becomes 4
            // positions.
            if (scale_factor > 2) {
                diff *= (scale_factor - 2);
            }

            boolean drop;
            // A gap is kept only if the diff positions just before it are all empty. Example: last
            // row 3, slot row 5 at index 10, scale 1: diff 2, so grid[9] and grid[8] are checked,
            // and if either is set the slot is cleared.
            if (diff >= index) {
                drop = true;
            } else {
                drop = false;
                for (int pos = 1; pos <= diff && !drop; pos++) {
                    drop = grid[index - pos] != null;
                }
            }

            if (drop) {
                grid[index] = null;
                continue;
            }

            // An accepted jump starts a new run at this row.
            last_control = slot.row;
            ctl_count = 1;
        }
    }

    public void startBackgroundThread() {
        // tag is the lock shared with postToThread and stopBackgroundThread, so the thread and
        // handler are created and cleared as one step.
        synchronized (tag) {
            HandlerThread t;
            if ((Handler) target == null) {
                // value must be positive before the first start; otherwise nothing is created and
                // an IllegalStateException is thrown.
                if (value <= 0) {
                    throw new IllegalStateException("CameraThread is not open");
                }
                t = new HandlerThread("CameraThread");
                type = t;
                // The thread is started before getLooper is called, because
                // HandlerThread.getLooper returns null for a thread that is not yet alive.
                t.start();
                target = new Handler(((HandlerThread) type).getLooper());
            }
        }
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // tag is the sorted copy of every cue start and end time built by the cue-list
        // constructor.
        long[] samples = (long[]) tag;
        // With inclusive false, this gives the first index whose time is strictly later than
        // timeUs. Example: for [0, 1000, 2000, 3000], a timeUs of 1000 gives 2, and 3000 gives 4,
        // which becomes -1 (no later event).
        int index = Util.binarySearchCeil(samples, timeUs, false, false);
        return index < samples.length ? index : -1;
    }

    public void writeData(boolean endStream, int streamId, Buffer source, boolean flush) {
        Preconditions.checkNotNull(source, "source");

        // Data for an id the connection does not know is dropped silently.
        Stream stream = ((Connection) target).getStream(streamId);
        if (stream == null) {
            return;
        }

        WriteWindow window = getOrCreateWindow(stream);

        int limit = window.remaining();
        // gotNull is true when bytes are already queued for this stream; new bytes then go behind
        // them, so data leaves in order.
        boolean gotNull = window.hasBuffer();
        int size = (int) source.size();
        if (gotNull || limit < size) {
            // Without a queue, whatever fits the window is sent at once without end-of-stream.
            // Example: window 100, source 250: 100 are written and the 150 left in source are
            // queued.
            if (!gotNull && limit > 0) {
                window.writeTo(source, limit, false);
            }
            int partial = (int) source.size();
            window.buffer.write(source, partial);
            // End-of-stream is remembered on the window, so it goes out with the last queued chunk
            // rather than with a partial write.
            window.endStream |= endStream;
        } else {
            window.writeTo(source, size, endStream);
        }

        if (flush) {
            try {
                ((FrameWriter) type).flush();
            } catch (IOException e) {
                // Flush failures are rethrown unchecked, because this method declares no
                // IOException.
                throw new RuntimeException(e);
            }
        }
    }

    public void postToThread(Runnable r) {
        // The same lock as startBackgroundThread (synchronized is reentrant), so the handler
        // cannot be cleared between the start and the post.
        synchronized (tag) {
            startBackgroundThread();
            ((Handler) target).post(r);
        }
    }

    @Override
    public long getEventTime(int index) {
        // index must lie in [0, getEventTimeCount()).
        Assertions.checkArgument(index >= 0);
        // Times come from the sorted array, so index counts events in time order, not cues.
        long[] samples = (long[]) tag;
        Assertions.checkArgument(index < samples.length);
        return samples[index];
    }

    @Override
    public void head(Node source, int depth) {
        // type is the current destination element. A safe element is copied, appended and then
        // becomes the new destination. value counts nodes left out, plus the attributes the copy
        // discarded.
        if (source instanceof Element) {
            // The first branch copies a safe element and descends into it, and the middle branch
            // only counts an unsafe one; tail pops the destination only for safe tags, which keeps
            // the two in step.
            Element sourceEl = (Element) source;

            Cleaner s = (Cleaner) tag;
            if (isSafeTag(s, sourceEl.tagName())) {
                Object meta = createSafeElement((Cleaner) tag, sourceEl);
                Element destChild = (Element) metaField(meta, "el");
                ((Element) type).appendChild(destChild);

                // The private metadata object carries the copied element and its number of dropped
                // attributes.
                value += (Integer) metaField(meta, "numAttribsDiscarded");
                type = destChild;
            } else if (source != ((Element) target)) { // only account for not-safe node if it's not the root
                value++;
            }
        } else if (source instanceof TextNode) {
            // Text is copied as new nodes holding its whole text into the current destination, so
            // escaping is left to the output.
            TextNode sourceText = (TextNode) source;
            TextNode print = new TextNode((sourceText).getWholeText());
            ((Element) type).appendChild(print);
        } else {
            // Any other node type, such as a comment or data node, is left out and counted.
            value++;
        }
    }

    public boolean setInitialWindowSize(int newSize) {
        if (newSize < 0) {
            throw new IllegalArgumentException(StringFormatter.concat(newSize, "Invalid initial window size: "));
        }

        // delta is taken against the previous size before value is overwritten, so windows created
        // in the loop below get the new size directly.
        int delta = newSize - value;
        value = newSize;

        Stream[] all = ((Connection) target).getStreams();
        boolean overflow = false;
        for (Stream each : all) {
            WriteWindow window = each.window;
            if (window == null) {
                int size = value;
                int id = each.id;
                window = new WriteWindow(this, id, size);
                window.stream = each;
                each.window = window;
            } else {
                // Existing windows are shifted by the difference, which can shrink them. Example:
                // 65535 to 100000 gives +34465.
                window.adjust(delta);
            }
        }

        // The result is true only when the size grew; an equal or smaller size returns false.
        if (delta > 0) {
            overflow = true;
        }
        return overflow;
    }

    public boolean equalsAt(TaskHolder rhs, int index) {
        if (rhs == null) {
            return false;
        }

        // Both holders must have arrays at least index + 1 long; entries are compared with
        // null-tolerant equality.
        return Util.areEqual(((RendererConfiguration[]) target)[index], ((RendererConfiguration[]) rhs.target)[index])
                && Util.areEqual(((TrackSelectionArray) type).get(index), ((TrackSelectionArray) rhs.type).get(index));
    }

    public boolean hasItemAt(int index) {
        // True when a renderer configuration is present at index.
        return ((RendererConfiguration[]) target)[index] != null;
    }

    public void addResults(List data) {
        switch (kind){
            case 11:
                // tag is the manager, value the page step and target the full list that is being
                // paged through.
                RecommendManager mfr_ = (RecommendManager) tag;
                mfr_.recommendedProducts.addAll(data);
                // The offset advances by the step, whatever data.size is. Example: step 10 over 25
                // entries marks the collections done on the third page (offset 30).
                mfr_.collectionOffset += value;
                if (mfr_.collectionOffset >= ((List) target).size()) {
                    mfr_.collectionsDone = true;
                }

                AppHolder appAdapter = (AppHolder) type;
                appAdapter.onItemsLoaded(data);
                return;

            default:
                RecommendManager mfr = (RecommendManager) tag;
                // Same paging rule for keywords, using the keyword offset and an ArrayList target.
                mfr.keywordOffset += value;
                if (mfr.keywordOffset >= ((ArrayList) target).size()) {
                    mfr.keywordsDone = true;
                }

                MultiTypeDelegate adapter_ = (MultiTypeDelegate) type;
                adapter_.addAllAndRefresh(data);
        }
    }

    public void onEntriesChanged(List events) {
        // type maps each key to its entry; events whose key has no entry are skipped.
        HashMap<ItemKey, ItemEntry> lookup = (HashMap<ItemKey, ItemEntry>) type;

        boolean alert = false;
        for (ItemEvent evt : (List<ItemEvent>) events) {
            ItemEntry entry = lookup.get(evt.key);
            if (entry == null) {
                continue;
            }

            for (ItemFilter filter : (ArrayList<ItemFilter>) entry.filters) {
                if (filter.matches(evt)) {
                    alert = true;
                }
            }

            // Every matched entry records its latest event, even when no filter matched.
            entry.lastEvent = evt;
        }

        // Listeners are notified at most once per batch, after all entries are updated.
        if (alert) notifyListeners();
    }

    public void stopBackgroundThread() {
        synchronized (tag) {
            ((HandlerThread) type).quit();
            type = null;
            target = null;
        }
    }

    @Override
    public List getCues(long timeUs) {
        List<Cue> output = new ArrayList<>();

        long x;

        Cue normalCue = null;
        SpannableStringBuilder verticalCuesBuilder = null;
        // type holds the start and end of cue i at 2i and 2i+1 in the original cue order; a cue is
        // active when start <= timeUs < end.
        for (int i = 0; i < value; i++) {
            x = ((long[]) type)[i * 2];
            if (x > timeUs || timeUs >= ((long[]) type)[i * 2 + 1]) {
                continue;
            }

            Cue cueInfo = ((ArrayList<WebvttCueInfo>) target).get(i).cue;
            // cues with an unset line and a centred position are merged into one
            float number = -3.4028235E38F;
            // Only active cues with line at that sentinel and position 0.5 are merged; all others
            // are emitted as they are, in order.
            if (cueInfo.line != number || cueInfo.position != 0.5F) {
                output.add(cueInfo);
                continue;
            }

            // One such cue is kept unchanged; a second starts a builder with both texts joined by
            // a newline, and later ones append in the same way.
            if (normalCue == null) {
                normalCue = cueInfo;
            } else {
                CharSequence s = cueInfo.text;
                if (verticalCuesBuilder == null) {
                    verticalCuesBuilder = new SpannableStringBuilder();
                    CharSequence c = normalCue.text;
                    verticalCuesBuilder.append(c).append("\n");
                    verticalCuesBuilder.append(s);
                } else {
                    verticalCuesBuilder.append("\n");
                    verticalCuesBuilder.append(s);
                }
            }
        }

        // The merged cue carries only text with builder defaults and is added after the unmerged
        // cues. Example: active centred A, B, C give one cue "A\nB\nC".
        if (verticalCuesBuilder != null) {
            Cue.Builder builder = new Cue.Builder();
            builder.setText(verticalCuesBuilder);
            output.add(builder.build());
        } else if (normalCue != null) {
            output.add(normalCue);
        }

        return output;
    }

    public void notifyListeners() {
        // tag is the listener set; HashSet iteration order is unspecified, so listeners are called
        // in no fixed order.
        HashSet<Listener> check = (HashSet<Listener>) tag;
        for (Listener each : check) {
            each.onChanged(null, null);
        }
    }

    public WriteWindow getOrCreateWindow(Stream stream) {
        WriteWindow window = stream.window;
        // Windows are created lazily at the current initial size and linked both ways with their
        // stream.
        if (window == null) {
            int size = value;
            int id = stream.id;
            window = new WriteWindow(this, id, size);
            window.stream = stream;
            stream.window = window;
        }

        return window;
    }

    @Override
    public int getEventTimeCount() {
        // Two entries per cue, so this is twice the cue count.
        return ((long[]) tag).length;
    }

    public void updateStreamWindow(Stream stream, int increment) {
        WriteWindow window;
        int x;

        // A null stream means a connection-level update: the shared window in tag is credited and
        // the bytes are redistributed across all streams.
        if (stream == null) {
            window = (WriteWindow) tag;
            window.adjust(increment);
            updateStreamWindow();
        } else {
            window = getOrCreateWindow(stream);
            window.adjust(increment);

            // Queued bytes are drained while the window allows. Example: remaining 100 and 250
            // queued: 100 go out without end-of-stream, the next limit is 0 and 150 stay queued.
            int total = window.remaining();
            int ready_bytes = Math.min(total, window.remaining());
            int flushed = 0;
            int flushes = 0;
            while (window.hasBuffer() && ready_bytes > 0) {
                Buffer buffer = window.buffer;
                if (ready_bytes >= buffer.size()) {
                    x = (int) buffer.size();
                    flushed += x;
                    // Only a write that empties the queue carries the stored end-of-stream flag.
                    window.writeTo(buffer, x, window.endStream);
                } else {
                    flushed += ready_bytes;
                    window.writeTo(buffer, ready_bytes, false);
                }

                flushes += 1;
                ready_bytes = Math.min(total - flushed, window.remaining());
            }

            // A single flush covers all chunks written in the loop.
            if (flushes > 0) {
                try {
                    ((FrameWriter) type).flush();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public void updateStreamWindow() {
        Connection connection = (Connection) target;
        Stream[] pending = connection.getStreams();
        // conn_bytes is the connection window size handed out over the rounds below.
        int conn_bytes = ((WriteWindow) tag).size;
        int pending_streams = pending.length;
        int final_x, final_y;
        int x, y;
        while (pending_streams > 0 && conn_bytes > 0) {
            // Each round offers every pending stream an equal share rounded up, capped by what it
            // still wants (queued bytes up to its window, less what it already has in unsent) and
            // by what is left.
            float ready = ((float) conn_bytes) / pending_streams;
            int limit = (int) Math.ceil(ready);

            final_x = 0;
            for (int j = 0; j < pending_streams && conn_bytes > 0; j++) {
                Stream k = pending[j];
                WriteWindow k_window = getOrCreateWindow(k);

                int kSize = k_window.size;
                Buffer kBuffer = k_window.buffer;
                int kSpace = Math.max(0, Math.min(kSize, (int) kBuffer.size())) - k_window.unsent;
                int confirm = Math.min(kSpace, limit);
                confirm = Math.min(conn_bytes, confirm);
                if (confirm > 0) {
                    k_window.unsent += confirm;
                    conn_bytes -= confirm;
                }

                int partial = Math.max(0, Math.min(k_window.size, (int) kBuffer.size()));
                if (partial - k_window.unsent > 0) {
                    // Streams that still want bytes are compacted to the front of pending; final_x
                    // never passes j, so the overwrite is in order. Example: 100 bytes over wants
                    // 10, 80, 80 gives 10, 34, 34, then 11, 11, ending at 10, 45, 45.
                    pending[final_x++] = k; // still has pending bytes
                }
            }

            pending_streams = final_x;
        }

        Stream[] all = connection.getStreams();
        int wrote = 0;
        for (Stream stream : all) {
            WriteWindow window = getOrCreateWindow(stream);

            // Second phase: each stream writes up to its allotment, limited by its own window; the
            // queue is emptied the same way as in the single-stream update.
            final_y = window.unsent;
            x = Math.min(final_y, window.remaining());
            int total = 0;
            while (window.hasBuffer() && x > 0) {
                Buffer out = window.buffer;
                if (x >= out.size()) {
                    y = (int) out.size();
                    total += y;
                    window.writeTo(out, y, window.endStream);
                } else {
                    total += x;
                    window.writeTo(out, x, false);
                }

                wrote += 1;
                x = Math.min(final_y - total, window.remaining());
            }

            // Allotments are cleared, so each redistribution starts from zero.
            window.unsent = 0;
        }

        if (wrote > 0) {
            try {
                ((FrameWriter) type).flush();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    // jsoup's Cleaner keeps its safelist, its per-element copy and the copy's result type private;
    // kind 15 reaches them by reflection.
    private static boolean isSafeTag(Cleaner cleaner, String tagName) {
        try {
            // Any reflective failure, such as a missing member, is rethrown as an
            // IllegalStateException.
            Field safelist = Cleaner.class.getDeclaredField("safelist");
            safelist.setAccessible(true);
            Method isSafeTag = Safelist.class.getDeclaredMethod("isSafeTag", String.class);
            isSafeTag.setAccessible(true);
            return (Boolean) isSafeTag.invoke(safelist.get(cleaner), tagName);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object createSafeElement(Cleaner cleaner, Element sourceEl) {
        try {
            // Returns the private metadata object, whose fields metaField reads by name.
            Method create = Cleaner.class.getDeclaredMethod("createSafeElement", Element.class);
            create.setAccessible(true);
            return create.invoke(cleaner, sourceEl);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object metaField(Object meta, String name) {
        try {
            // The field is looked up on the object's runtime class, so only fields declared there
            // are found.
            Field field = meta.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(meta);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void tail(Node source, int depth) {
        // Pops only for elements head copied; unsafe elements never became the destination, so
        // popping for them would lose the parent.
        if (source instanceof Element && isSafeTag((Cleaner) tag, source.nodeName())) {
            type = ((Element) type).parent(); // would have descended, so pop destination stack
        }
    }

    @Override
    public void onCancel() {
        switch (kind) {
            case 13:
                // tag is the fragment, target a Context, value the adapter row and type the page
                // string of the bookmark.
                ThumbGridFragment tgf = (ThumbGridFragment) tag;
                ElementDetail g_detail = tgf.bookDetail;
                RecyclerView recycle = tgf.recyclerView;
                if (recycle == null || recycle.getAdapter() == null)
                    return;
                if (!(tgf.recyclerView.getAdapter() instanceof ThumbGridAdapter))
                    return;
                if (g_detail == null)
                    return;
                ThumbGridAdapter adapter = (ThumbGridAdapter) tgf.recyclerView.getAdapter();

                ArrayList items = adapter.thumbs;
                // The row is removed from the grid before the store is consulted, so it disappears
                // even when the store yields nothing.
                if (value < items.size() && value >= 0) {
                    items.remove(value);
                    adapter.notifyItemRemoved(value);
                    adapter.notifyItemRangeChanged(value, items.size());
                }

                Context context = (Context) target;
                MarkStore bookMarks = ThumbGridFragment.createPageCache(context, g_detail);
                // A null store or an empty mark list returns before the registry is notified.
                if (bookMarks == null)
                    return;

                ArrayList<NoteItem> marks = bookMarks.loadMarks(Boolean.FALSE);
                if (marks.isEmpty()) {
                    return;
                }

                for (int i = 0; i < marks.size(); i++) {
                    // Only the first bookmark (markType 0) on that page is marked with status 1;
                    // the whole list is saved, and the loop then stops.
                    if (marks.get(i).page.equals((String) type) && marks.get(i).markType == 0) {
                        marks.get(i).status = 1;
                        marks.get(i).lastModifyTime = new Date();
                        bookMarks.saveMarks(marks);
                        // The remote sync runs only when AppState.loggedIn is false and the
                        // document id is non-empty.
                        if (!AppState.loggedIn) {
                            String id = g_detail.getDocumentId();
                            if (id != null && !id.isEmpty()) {
                                UserDataSync sync = new UserDataSync();
                                LoginManager user = LoginManager.getInstance();
                                sync.syncPdfBookmark(context, user.userState.userId, id, marks.get(i));
                            }
                        }

                        adapter.notifyDataSetChanged();
                        break;
                    }
                }

                // Marks are reloaded with TRUE and the registry is notified, whether or not a
                // bookmark matched.
                ActivityRegistry registry = ActivityRegistry.getInstance();
                MarkStore reloaded = ThumbGridFragment.createPageCache(context, g_detail);
                if (reloaded != null) {
                    reloaded.loadMarks(Boolean.TRUE);
                }
                registry.notifyListeners();

                return;
            default:
                // tag is the note fragment, target a Context and type the ElementDetail; value is
                // a row index.
                ReaderNoteFragment tmf = (ReaderNoteFragment) tag;
                if (tmf.tocHelper == null) {
                    return;
                }

                RecyclerView r = tmf.recyclerView;
                if (r == null || r.getAdapter() == null)
                    return;
                if (!(tmf.recyclerView.getAdapter() instanceof NoteAdapter))
                    return;
                NoteAdapter n_adapter = (NoteAdapter) tmf.recyclerView.getAdapter();
                items = n_adapter.items;
                if (items == null || items.isEmpty()) {
                    return;
                }

                // value is read here with no bounds check, so it must lie within items.
                int rowType = ((app.reader2.NoteItem) items.get(value)).type;
                context = (Context) target;
                g_detail = (ElementDetail) type;
                if (rowType == 1) {
                    NoteItem note = ((app.reader2.NoteItem) items.get(value)).note;
                    PagePreviewController helper = tmf.tocHelper;
                    // For a note row, every mark on the same page with a non-zero markType is
                    // given status 1, and the list is saved after each match.
                    if (note.markType != 0) {
                        MarkStore store = helper.createMarkStore(context, g_detail);
                        ArrayList<NoteItem> list = store.loadMarks(Boolean.FALSE);
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).page.equals(note.page) && list.get(i).markType != 0) {
                                list.get(i).status = 1;
                                list.get(i).lastModifyTime = new Date();
                                store.saveMarks(list);
                                if (!AppState.loggedIn) {
                                    String id = g_detail.getDocumentId();
                                    if (id != null && !id.isEmpty()) {
                                        new UserDataSync().syncPdfNote(context,
                                                LoginManager.getInstance().userState.userId, id, list.get(i));
                                    }
                                }
                            }
                        }
                        ActivityRegistry noteRegistry = ActivityRegistry.getInstance();
                        store.loadMarks(Boolean.TRUE);
                        noteRegistry.notifyListeners();
                    }
                }

                // For an ink row, the page's ink is cleared and saved at a 0-based index.
                if (((app.reader2.NoteItem) items.get(value)).type == 2) {
                    PagePreviewController helper = tmf.tocHelper;
                    int page = ((app.reader2.NoteItem) items.get(value)).page;
                    InkRepository pageStore = helper.createPageSource(context, g_detail, AppState.loggedIn);
                    int index = page - 1;
                    if (index <= 0) {
                        index = 0;
                    }
                    // for direction "0" the index is counted from the last page
                    if (g_detail.getDirection().equals("0")) {
                        int reversed = Integer.parseInt(g_detail.getTotalPage()) - page;
                        index = reversed >= 0 ? reversed : 0;
                    }
                    pageStore.clearPage(index);
                    pageStore.savePage(index);
                }

                items = n_adapter.items;
                // Unlike the read above, the removal is range-checked.
                if (value < items.size() && value >= 0) {
                    items.remove(value);
                    n_adapter.notifyItemRemoved(value);
                    n_adapter.notifyItemRangeChanged(value, items.size());
                }
                n_adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String toString() {
        switch (kind){
            case 2: {
                MultiRoleHolder[] p_grid = (MultiRoleHolder[]) type;
                // At least one border column must be set; its secondary array length gives the row
                // count.
                MultiRoleHolder border = p_grid[0];
                if (border == null) {
                    border = p_grid[value + 1];
                }

                StringBuilder builder = new StringBuilder();
                try (Formatter f = new Formatter(builder)) {
                    for (int row = 0; row < ((HoverSlot[]) border.secondary).length; row += 1) {
                        // One line per row: a blank cell for each missing column or slot,
                        // otherwise " row|value".
                        f.format("CW %3d:", row);
                        for (int col = 0; col < value + 2; col += 1) {
                            MultiRoleHolder p_p = p_grid[col];
                            if (p_p == null) {
                                f.format("    |   ");
                            } else {
                                HoverSlot c = ((HoverSlot[]) p_p.secondary)[row];
                                if (c == null) {
                                    f.format("    |   ");
                                } else {
                                    f.format(" %3d|%3d", c.row, c.value);
                                }
                            }
                        }
                        f.format("%n");
                    }

                    return builder.toString();
                }
            }
        }
        // Every kind except 2 uses Object's default text.
        return super.toString();
    }

    /**
     * Shared by the login dialog and by the default onCancel branch; the caller supplies kind.
     */
    public TaskHolder(Object owner, Context context, Serializable extra, int index, int kind) {
        this.kind = kind;
        tag = owner;
        target = context;
        type = extra;
        value = index;
    }

    /**
     * For kind 11 type must be an AppHolder; for any other kind it must be a MultiTypeDelegate.
     */
    public TaskHolder(RecommendManager manager, int step, List list, Object receiver, int kind) {
        this.kind = kind;
        tag = manager;
        value = step;
        target = list;
        type = receiver;
    }

    /**
     * tag is a private lock; value stays 0, so it must be set positive before
     * startBackgroundThread.
     */
    public TaskHolder() {
        kind = 10;
        value = 0;
        tag = new Object();
    }

    public TaskHolder(ArrayList cues) {
        kind = 3;
        target = cues;
        // Example: cues [0,2000] and [1000,3000] give type [0,2000,1000,3000] in cue order, and
        // the sorted copy in tag [0,1000,2000,3000].
        type = new long[(value = cues.size()) * 2];
        for (int i = 0; i < value; i++) {
            WebvttCueInfo cue = (WebvttCueInfo) cues.get(i);
            int pos = i * 2;
            long[] times = (long[]) type;
            times[pos] = cue.startTimeUs;
            times[pos + 1] = cue.endTimeUs;
        }
        long[] times = (long[]) type;
        long[] sorted = Arrays.copyOf(times, times.length);
        tag = sorted;
        Arrays.sort(sorted);
    }

    public TaskHolder(Connection connection, FrameWriter writer) {
        kind = 4;
        Preconditions.checkNotNull(connection, "transport");
        target = connection;
        type = writer;
        // 65535 is the initial size both of new stream windows and of the connection window
        // created with id 0.
        value = 65535;
        tag = new WriteWindow(this, 0, 65535);
    }

    public TaskHolder(RendererConfiguration[] holders, ExoTrackSelection[] choices, MappedTrackInfo info) {
        kind = 6;
        target = holders;
        type = new TrackSelectionArray(choices);
        tag = info;
        // value is the number of renderer entries.
        value = holders.length;
    }

    public TaskHolder(EventSource source) {
        kind = 7;
        tag = new HashSet<>();
        value = 1;
        target = source;
        type = new HashMap<>();
        // Registering as the source's observer lets it receive change batches.
        source.observer = this;
    }

    public TaskHolder(Cleaner cleaner, Element root, Element destination) {
        kind = 15;
        tag = cleaner;
        value = 0;
        target = root;
        // target is the root left uncounted when it is unsafe; type is the current destination,
        // which head and tail move.
        type = destination;
    }

    public TaskHolder(Context context, int number, ContentStoreDataSourceInfo options) {
        kind = 1;
        target = context;
        value = number;
        type = options;
        // Each loader from create is posted to this LiveData.
        tag = new MutableLiveData();
    }

    public MutableLiveData getState() {
        return (MutableLiveData) tag;
    }

    /**
     * Kind 1: the paged list's data source factory. Each new loader is posted to the state, so
     * the view model follows the current one.
     */
    @Override
    public DataSource create() {
        app.productsync.SearchResultLoader loader = new app.productsync.SearchResultLoader((Context) target, value, (ContentStoreDataSourceInfo) type);
        // postValue delivers on the main thread later, and only the latest value is delivered when
        // several are posted before then.
        getState().postValue(loader);
        return loader;
    }

    public TaskHolder(VorbisIdHeader header, byte[] data, Mode[] modes, int bits) {
        // Holds the header, setup data, modes and bit count in the four slots.
        kind = 5;
        target = header;
        type = data;
        tag = modes;
        value = bits;
    }

    public TaskHolder(ThumbGridFragment fragment, Context context, int position, String page) {
        // Sets the slots the kind 13 branch of onCancel reads.
        kind = 13;
        tag = fragment;
        target = context;
        value = position;
        type = page;
    }
}
