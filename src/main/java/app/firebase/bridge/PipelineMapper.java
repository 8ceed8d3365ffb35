/*
 * Turns one StreamEvent into a Maybe by streaming its message list through a fixed chain of
 * stages. Each message passes a store-bound step, a key-bound step, then the injected mapper,
 * filter and fallback stages. The results are collected, sorted with a comparator, re-emitted
 * through a buffered flowable, and reduced to one element. That element is mapped by a listener
 * bound to the same store and key. The constructor's fields configure the chain, and apply builds
 * a new chain on each call.
 */
package app.firebase.bridge;

import io.reactivex.internal.functions.ObjectHelper;
import com.google.gson.internal.KeyFunction;
import com.caldenor.prisaria.SortComparator;
import events.StreamEvent;
import flowable.BufferedFlowable;
import flowable.ElementFlowable;
import flowable.IterableFlowable;
import flowable.OperatorFlowable;
import io.reactivex.functions.Function;
import maybe.MappedMaybe;
import reactive.Streams;
import sorting.SortFunction;

final public class PipelineMapper implements Function {
    public final TocFragment store;
    public final String key;
    public final ScrollListener mapper;
    public final ClickListener filter;
    public final MultiCallback fallback;

    public PipelineMapper(TocFragment store, String key, ScrollListener mapper, ClickListener filter, MultiCallback fallback) {
        this.store = store;
        this.key = key;
        this.mapper = mapper;
        this.filter = filter;
        this.fallback = fallback;
    }

    // Runs the event's messages through the configured steps, sorts them and wraps the outcome.
    @Override
    public final Object apply(Object obj) {
        StreamEvent streamEvent = (StreamEvent) obj;
        TocFragment componentStore = this.store;
        // Fails fast with NullPointerException when no store was supplied, before any stage is
        // built.
        componentStore.getClass();
        com.google.protobuf.Internal.ProtobufList messages = streamEvent.getMessages();
        int defaultBufferSize = Streams.BUFFER_SIZE;
        // A null message list throws NullPointerException with the text "source is null".
        ObjectHelper.requireNonNull(messages, "source is null");
        IterableFlowable source = new IterableFlowable(messages, 2);
        // Both the first stage and the final ClickListener hold the same store, so mapping and the
        // final step see the same state.
        ScrollListener scrollListener = new ScrollListener(componentStore, 2);
        OperatorFlowable mapped = new OperatorFlowable(source, scrollListener, 0);
        String key;
        KeyFunction keyFunction = new KeyFunction(key = this.key, 6);
        BufferedFlowable filtered = new OperatorFlowable(mapped, keyFunction, 0).pipe(this.mapper).pipe(filter).pipe(fallback);
        SortComparator comparator = new SortComparator(2);
        // Gathers every filtered message into one collection so the sort stage can order them as a
        // whole.
        OperatorFlowable collected = new OperatorFlowable(filtered);
        SortFunction sortFunction = new SortFunction(comparator);
        OperatorFlowable sorted = new OperatorFlowable(collected, sortFunction, 1);
        int bufferSize = Streams.BUFFER_SIZE;
        // Throws IllegalArgumentException if the shared buffer size is zero or negative, before
        // the buffered stage is created.
        ObjectHelper.verifyPositive(bufferSize, "bufferSize");
        BufferedFlowable flattened = new BufferedFlowable(sorted, bufferSize);
        ElementFlowable element = new ElementFlowable(flattened);
        ClickListener clickListener = new ClickListener(componentStore, key, 0);
        return new MappedMaybe(element, clickListener, 0);
    }
}
