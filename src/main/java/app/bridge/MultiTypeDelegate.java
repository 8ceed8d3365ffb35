/*
 * Adapts one wrapped object to many unrelated callback interfaces, so a single class can stand in
 * for many small listeners, loaders and decoders. Each constructor fixes an int role code and the
 * object held in target. Every method casts target to the type it expects, so only the methods
 * that fit the constructed role can run; any other one fails on its cast. The roles include
 * decoding stored protobuf records (documents, write batches, query targets) through a
 * RemoteSerializer, Glide model loaders, install-referrer handling, recommendation-loading
 * callbacks, token-refresh backoff, a one-event subtitle and boxing map values. Among the instance
 * methods, only build(MultiModelLoaderFactory) reads the role code.
 */
package app.bridge;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.view.View;

import com.android.installreferrer.api.InstallReferrerStateListener;
import com.facebook.FacebookSdk;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.Timestamp;
import com.caldenor.view.slidingmenu.CustomViewAbove;
import com.caldenor.view.slidingmenu.CustomViewBehind;
import com.caldenor.prisaria.contentStore.fragment.ContentStoreRecommendFragment;
import com.caldenor.prisaria.TaskDispatcher;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;

import math.gf.GaloisField929;

import app.init.AppStartup;

import com.google.android.gms.common.internal.Preconditions;

import collection.ImmutableSortedSet;
import collection.SortedSetIterator;

import util.BitUtils;

import config.ConfigSource;

import core.Bound;
import core.CompositeFilter;
import core.Filter;
import core.LimboResolution;
import core.OrderBy;
import core.Query;
import core.QueryView;
import core.SyncEngine;
import core.Target;

import app.crash.shield.CrashShieldHandler;

import data.ArrayBoxing;

import deps.ComponentHolder;

import dispatch.DispatchContext;

import app.models.CollectionEntity;

import events.EventSink;

import factory.InstanceFactory;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;

import handler.EventHandler;

import app.support.TlsSocketFactory;
import app.support.MultiplexAdapter;

import app.log.DebugUtils;

import index.IndexDefinition;
import index.IndexField;
import index.IndexOrder;

import com.facebook.internal.InstallReferrerUtil;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;
import app.toc.TocFragment;
import com.bumptech.glide.load.model.UriLoader;

import callback.ListLoadListener;
import callback.SuccessCallback;

import local.QueryPurpose;
import local.TargetData;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import app.animation.OnIndexChangeListener;

import metadata.KeyValueStore;

import model.DocumentKey;
import model.FieldPath;
import model.IndexSegment;
import model.MutableDocument;
import model.ObjectValue;
import model.DocumentTimestamp;
import model.PathName;

import mutation.MutationBatch;

import org.apache.http.HttpVersion;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import app.data.sync.TaggedHolder;

import parse.Keyframe;

import player.PlayerEvent;

import app.cart.ContentViewModel;

import proto.MaybeDocument;
import proto.NoDocument;
import proto.TargetRecord;
import proto.UnknownDocument;
import proto.WriteBatch;

import protocol.CollectionSelector;
import protocol.Document;
import protocol.DocumentsTarget;
import protocol.FieldTransform;
import protocol.FilterOperator;
import protocol.Order;
import protocol.QueryTarget;
import protocol.StructuredQuery;
import protocol.Write;

import provider.ScopedInstance;

import app.recommend.BookInfo;
import app.recommend.ListState;
import recommend.RecommendLoadCallback;
import app.recommend.RecommendManager;

import com.android.installreferrer.api.InstallReferrerClient;

import remote.RemoteSerializer;

import scope.ScopeHandle;

import app.digest.DataLoadTask;
import app.digest.HomeFragment;


import com.google.android.exoplayer2.text.Subtitle;

import sync.SyncEngineCallback;

import table.HandlerTable;

import app.task2.BackgroundTask;

import kotlin.text.StringsKt;

import tokens.TokenRefresher;

import checks.Assert;

public class MultiTypeDelegate implements Subtitle, OnFailureListener, InstallReferrerStateListener, OnIndexChangeListener, EventSink, InstanceFactory, Continuation, ListLoadListener, SuccessCallback, TocFragment, ModelLoaderFactory, UriLoader.LocalUriFetcherFactory {
    /**
     * Role code chosen at construction: 10, 3 and 24 come from the typed constructors, and any
     * other value comes from the int arguments. Only build(MultiModelLoaderFactory) reads it, and
     * only to pick a ResourceLoader for 28.
     */
    public final int kind;
    /**
     * The wrapped object every method casts. Its runtime type must match the method being called,
     * or that call throws ClassCastException.
     */
    public Object target;

    /**
     * General form: the caller pairs the role code with an object of the type the intended methods
     * expect.
     */
    public MultiTypeDelegate(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Turns each index field into an IndexSegment kind, keeping field order. The kind is 3 when
     * BitUtils.matches accepts the field's value mode against 2, else 1 for ascending and 2 for
     * any other order. Example: fields [a ascending, b descending] with neither matching give [(1,
     * a), (2, b)]. An index with no fields gives an empty list.
     */
    public static ArrayList convertOrderBy(IndexDefinition indexDefinition) {
        ArrayList arrayList = new ArrayList();
        Iterator it = indexDefinition.getFields().iterator();
        while (it.hasNext()) {
            IndexField indexField = (IndexField) it.next();
            FieldPath fieldPath = FieldPath.fromServerFormat(indexField.getFieldPath());
            arrayList.add(new IndexSegment(BitUtils.matches(indexField.getValueMode(), 2) ? 3 : indexField.getOrder().equals(IndexOrder.ASCENDING) ? 1 : 2, fieldPath));
        }
        return arrayList;
    }

    /**
     * Never builds a node and always answers null.
     */
    public AccessibilityNodeInfoCompat newFactory(int i) {
        return null;
    }

    @Override
    public void onIndexChanged(int i) {
        // The target must be a CustomViewAbove. When its behind view is null the index change is
        // ignored.
        CustomViewBehind behind = ((CustomViewAbove) this.target).q;
        if (behind != null) {
            // Index 0 and index 2 enable the behind view's children and index 1 disables them. Any
            // other index leaves them unchanged.
            if (i == 0) {
                behind.setChildrenEnabled(true);
            } else if (i == 1) {
                behind.setChildrenEnabled(false);
            } else if (i != 2) {
                return;
            } else {
                behind.setChildrenEnabled(true);
            }
        }
    }

    @Override
    public Object create() {
        // Builds a fresh ScopedInstance on every call from the holder's scope and config. Nothing
        // is cached here.
        ComponentHolder holder = (ComponentHolder) this.target;
        return new ScopedInstance((ScopeHandle) holder.scope, (ConfigSource) holder.config);
    }

    /**
     * Ignored entirely while CrashShieldHandler flags this object. Response 0 reads the referrer,
     * response 2 only marks the referrer as updated, and every other code returns without marking.
     */
    @Override
    public void onInstallReferrerSetupFinished(int i) {
        // Holds whichever throwable escaped a branch so that a single shieldCrash call below
        // reports it.
        Throwable th;
        if (!CrashShieldHandler.isShielded(this)) {
            if (i != 0) {
                if (i != 2) {
                    return;
                }
                try {
                    FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).edit().putBoolean("is_referrer_updated", true).apply();
                    return;
                } catch (Throwable th2) {
                    th = th2;
                }
            } else {
                try {
                    String string = ((InstallReferrerClient) this.target).getInstallReferrer().getInstallReferrer();
                    // StringsKt.contains with false as its last argument matches case-sensitively.
                    // So only a referrer containing "fb" or "facebook" in that exact case is
                    // stored, while the updated flag on the next step is set for any readable
                    // referrer, matching or not.
                    if (string != null && (StringsKt.contains((CharSequence) string, (CharSequence) "fb", false) || StringsKt.contains((CharSequence) string, (CharSequence) "facebook", false))) {
                        FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).edit().putString("install_referrer", string).apply();
                    }
                    FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).edit().putBoolean("is_referrer_updated", true).apply();
                    return;
                } catch (RemoteException unused) {
                    return;
                } catch (Throwable th3) {
                    th = th3;
                }
            }
            // Any other throwable from either branch, including a failure while writing
            // preferences, is handed to CrashShieldHandler with this object.
            CrashShieldHandler.shieldCrash(this, th);
        }
    }

    @Override
    public int getNextEventTimeIndex(long j) {
        // The subtitle has a single event, at time 0. A time before it gives index 0, and any time
        // at or after it gives -1 because no later event exists. Example: -5 gives 0, and 0 or
        // 1000 give -1.
        return j < 0 ? 0 : -1;
    }

    public MutableDocument decodeMaybeDocument(MaybeDocument maybeDocument) {
        // Dispatches on the ordinal of the document type case: 0 gives a no-document, 1 a found
        // document and 2 an unknown document. Any other ordinal fails.
        int documentType = BitUtils.ordinal(maybeDocument.getDocumentTypeCase());
        RemoteSerializer serializer = (RemoteSerializer) this.target;
        if (documentType == 0) {
            NoDocument noDocument = maybeDocument.getNoDocument();
            boolean committed = maybeDocument.getHasCommittedMutations();
            MutableDocument document = MutableDocument.newNoDocument(serializer.decodeKey(noDocument.getName()), RemoteSerializer.decodeVersion(noDocument.getReadTime()));
            // A record that carries committed mutations gets documentState 2. Otherwise the state
            // from newNoDocument stays.
            if (committed) {
                document.documentState = 2;
            }
            return document;
        } else if (documentType == 1) {
            Document protoDocument = maybeDocument.getDocument();
            boolean committed2 = maybeDocument.getHasCommittedMutations();
            DocumentKey key = serializer.decodeKey(protoDocument.getName());
            DocumentTimestamp version = RemoteSerializer.decodeVersion(protoDocument.getUpdateTime());
            ObjectValue value = ObjectValue.fromMap(protoDocument.getFieldsMap());
            MutableDocument document2 = new MutableDocument(key);
            // The found document takes its version from the update time and its data from the
            // proto field map.
            document2.convertToFoundDocument(version, value);
            if (committed2) {
                document2.documentState = 2;
            }
            return document2;
        } else if (documentType == 2) {
            UnknownDocument unknownDocument = maybeDocument.getUnknownDocument();
            DocumentKey key2 = serializer.decodeKey(unknownDocument.getName());
            DocumentTimestamp version2 = RemoteSerializer.decodeVersion(unknownDocument.getVersion());
            MutableDocument document3 = new MutableDocument(key2);
            // An unknown document is filled in field by field: the decoded version, documentType
            // 4, empty data and documentState 2 whether or not mutations were committed.
            document3.version = version2;
            document3.documentType = 4;
            document3.data = new ObjectValue();
            document3.documentState = 2;
            return document3;
        } else {
            // If Assert.fail returns, throw null still ends the path, raising a
            // NullPointerException.
            Assert.fail("Unknown MaybeDocument %s", maybeDocument);
            throw null;
        }
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory registry) {
        // Role 28 wraps the registry's Uri-to-ParcelFileDescriptor loader in a ResourceLoader that
        // uses target as the Resources. Every other role returns a UriLoader with this object as
        // its fetcher factory, which later calls build(Uri) and therefore needs a ContentResolver
        // in target.
        int i = this.kind;
        if (i != 28) {
            return new UriLoader(this);
        }
        ModelLoader loader = registry.build(Uri.class, ParcelFileDescriptor.class);
        Resources resources = (Resources) this.target;
        return new ResourceLoader(resources, loader);
    }

    @Override
    public void teardown() {
    }

    @Override
    public long getEventTime(int i) {
        // Only index 0 exists, matching getEventTimeCount. Any other index makes checkArgument
        // throw IllegalArgumentException.
        Preconditions.checkArgument(i == 0);
        return 0;
    }

    @Override
    public void onListLoaded(ArrayList arrayList) {
        // The loaded list is ignored. The manager's result listener fires at most once because it
        // is cleared right after, so later loads with no listener set do nothing.
        RecommendManager manager = (RecommendManager) this.target;
        SuccessCallback listener = manager.resultListener;
        if (listener != null) {
            listener.onSuccess();
            manager.resultListener = null;
        }
    }

    /**
     * Forwards the bundle to the AnalyticsConnector in target under a fixed origin and a fixed
     * event name.
     */
    @Override
    public void logAnalyticsEvent(Bundle bundle) {
        ((AnalyticsConnector) this.target).logEvent("clx", "_ae", bundle);
    }

    /**
     * Rebuilds a MutationBatch from its stored proto. The local write time is converted from
     * protobuf seconds and nanos to a Firebase Timestamp, and base writes decode one to one.
     */
    public MutationBatch decodeWriteBatch(WriteBatch writeBatch) {
        int batchId = writeBatch.getBatchId();
        com.google.protobuf.Timestamp localWriteTime = writeBatch.getLocalWriteTime();
        RemoteSerializer serializer = (RemoteSerializer) this.target;
        Timestamp timestamp = new Timestamp(localWriteTime.getSeconds(), localWriteTime.getNanos());
        int baseWritesCount = writeBatch.getBaseWritesCount();
        ArrayList arrayList = new ArrayList(baseWritesCount);
        // Base writes keep their stored order and are never merged with each other.
        for (int i = 0; i < baseWritesCount; i++) {
            arrayList.add(serializer.decodeMutation(writeBatch.getBaseWrites(i)));
        }
        ArrayList arrayList2 = new ArrayList(writeBatch.getWritesCount());
        for (int i2 = 0; i2 < writeBatch.getWritesCount(); i2++) {
            Write write = writeBatch.getWrites(i2);
            int i3 = i2 + 1;
            // A write stands alone when it is the last one or the next write has no transform.
            // Example: [set A, transform A, patch B] decodes to two mutations, set A carrying A's
            // transforms, then patch B.
            if (i3 >= writeBatch.getWritesCount() || !writeBatch.getWrites(i3).hasTransform()) {
                arrayList2.add(serializer.decodeMutation(write));
            } else {
                // A following transform write is folded into this write
                Assert.hardAssert(writeBatch.getWrites(i2).hasUpdate(), "TransformMutation should be preceded by a patch or set mutation", new Object[0]);
                Write.Builder builder = Write.newBuilder(write);
                Iterator it = writeBatch.getWrites(i3).getTransform().getFieldTransforms().iterator();
                while (it.hasNext()) {
                    FieldTransform fieldTransform = (FieldTransform) it.next();
                    // copyOnWrite gives the builder its own message before addUpdateTransforms
                    // edits builder.instance directly, so the edit lands on the builder's copy.
                    builder.copyOnWrite();
                    Write.addUpdateTransforms(builder.instance, fieldTransform);
                }
                arrayList2.add(serializer.decodeMutation(builder.build()));
                // Moves the index onto the merged transform write, so the loop's increment steps
                // past it instead of decoding it a second time.
                i2 = i3;
            }
        }
        return new MutationBatch(batchId, timestamp, arrayList, arrayList2);
    }

    public TargetData decodeQueryTarget(TargetRecord targetRecord) {
        Target decodedTarget;
        // Rebuilds TargetData from a stored record. The record's scalar fields are read up front,
        // and the query or documents branch below builds only the Target.
        int targetId = targetRecord.getTargetId();
        DocumentTimestamp version = RemoteSerializer.decodeVersion(targetRecord.getSnapshotVersion());
        DocumentTimestamp lastLimboFreeVersion = RemoteSerializer.decodeVersion(targetRecord.getLastLimboFreeSnapshotVersion());
        com.google.protobuf.ByteString resumeToken = targetRecord.getResumeToken();
        long sequenceNumber = targetRecord.getLastListenSequenceNumber();
        // Ordinal 0 is a structured query target, ordinal 1 is a single-document target, and any
        // other ordinal fails.
        int ordinal = targetRecord.getTargetTypeCase().ordinal();
        if (ordinal == 0) {
            QueryTarget queryTarget = targetRecord.getQuery();
            String parent = queryTarget.getParent();
            StructuredQuery query = queryTarget.getStructuredQuery();
            PathName resourceName = RemoteSerializer.decodeResourceName(parent);
            // A resource name of exactly four segments decodes to the empty path, and any other
            // length is reduced by extractLocalPath.
            PathName path = resourceName.segments.size() == 4 ? PathName.EMPTY : RemoteSerializer.extractLocalPath(resourceName);
            String collectionGroup = null;
            int fromCount = query.getFromCount();
            // At most one from-collection is accepted. An all-descendants selector becomes the
            // collection group and leaves the path at the parent; otherwise the collection id is
            // appended to the path.
            if (fromCount > 0) {
                Assert.hardAssert(fromCount == 1, "StructuredQuery.from with more than one collection is not supported.", new Object[0]);
                CollectionSelector selector = query.getFrom();
                if (selector.getAllDescendants()) {
                    collectionGroup = selector.getCollectionId();
                } else {
                    path = (PathName) path.append(selector.getCollectionId());
                }
            }
            List filters;
            if (query.hasWhere()) {
                Filter filter = RemoteSerializer.decodeFilter(query.getWhere());
                // A top-level AND of non-composite filters is split into its parts
                List parts = null;
                if ((filter instanceof CompositeFilter) && ((CompositeFilter) filter).operator == FilterOperator.AND) {
                    parts = ((CompositeFilter) filter).filters;
                    for (Object part : parts) {
                        if (part instanceof CompositeFilter) {
                            parts = null;
                            break;
                        }
                    }
                }
                // A non-AND filter, or an AND with any composite part, stays as one filter.
                // Example: AND(a, b) gives [a, b], while AND(a, OR(b, c)) gives [AND(a, OR(b,
                // c))].
                filters = parts != null ? parts : Collections.singletonList(filter);
            } else {
                filters = Collections.emptyList();
            }
            List orderBys;
            int orderByCount = query.getOrderByCount();
            if (orderByCount > 0) {
                ArrayList arrayList = new ArrayList(orderByCount);
                for (int i = 0; i < orderByCount; i++) {
                    Order order = query.getOrderBy(i);
                    FieldPath fieldPath = FieldPath.fromServerFormat(order.getField().getFieldPath());
                    // Direction ordinal 1 maps to OrderBy kind 1 and ordinal 2 to kind 2. Ordinal
                    // 0 and any other value fail.
                    int directionOrdinal = order.getDirection().ordinal();
                    if (directionOrdinal == 1) {
                        arrayList.add(new OrderBy(1, fieldPath));
                    } else if (directionOrdinal == 2) {
                        arrayList.add(new OrderBy(2, fieldPath));
                    } else {
                        Assert.fail("Unrecognized direction %d", order.getDirection());
                        throw null;
                    }
                }
                orderBys = arrayList;
            } else {
                orderBys = Collections.emptyList();
            }
            // -1 stands for no limit when the query has none.
            long limit = query.hasLimit() ? query.getLimit().getValue() : -1L;
            // startAt keeps the stored before flag, while endAt passes its inverse. Example: an
            // end bound stored with before true becomes a Bound with false.
            Bound startAt = query.hasStartAt() ? new Bound(query.getStartAt().getValues(), query.getStartAt().getBefore()) : null;
            Bound endAt = query.hasEndAt() ? new Bound(query.getEndAt().getValues(), !query.getEndAt().getBefore()) : null;
            decodedTarget = new Target(path, collectionGroup, filters, orderBys, limit, startAt, endAt);
        } else if (ordinal == 1) {
            DocumentsTarget documentsTarget = targetRecord.getDocuments();
            int count = documentsTarget.getDocumentsCount();
            // A documents target must name exactly one document. Any other count fails the hard
            // assert.
            Assert.hardAssert(count == 1, "DocumentsTarget contained other than 1 document %d", Integer.valueOf(count));
            PathName resourceName2 = RemoteSerializer.decodeResourceName(documentsTarget.getDocumentName());
            // The single document path goes through the same four-segment rule as the query
            // parent, then becomes a Target through Query.atPath.
            decodedTarget = Query.atPath(resourceName2.segments.size() == 4 ? PathName.EMPTY : RemoteSerializer.extractLocalPath(resourceName2)).toTarget();
        } else {
            Assert.fail("Unknown targetType %d", targetRecord.getTargetTypeCase());
            throw null;
        }
        // Every decoded target is given the LISTEN purpose, whatever it was used for.
        return new TargetData(decodedTarget, targetId, sequenceNumber, QueryPurpose.LISTEN, version, lastLimboFreeVersion, resumeToken);
    }

    /**
     * Like newFactory, it answers null for any index.
     */
    public AccessibilityNodeInfoCompat createFallbackFactory(int i) {
        return null;
    }

    public Map snapshotCache() {
        // Expects the AtomicMarkableReference built by the boolean constructor. The entries are
        // copied while holding the store's lock, and the copy is wrapped, so later writes to the
        // store never show in the returned map.
        KeyValueStore store = (KeyValueStore) ((AtomicMarkableReference) this.target).getReference();
        Map unmodifiableMap;
        synchronized (store) {
            unmodifiableMap = Collections.unmodifiableMap(new HashMap(store.entries));
        }
        return unmodifiableMap;
    }

    @Override
    public List getCues(long j) {
        // Every time from 0 on returns the same list held in target, and earlier times get an
        // empty list.
        return j >= 0 ? (List) this.target : Collections.emptyList();
    }

    @Override
    public void onFailure(Exception exc) {
        // Only network failures schedule a retry. Any other exception is ignored here.
        if (exc instanceof FirebaseNetworkException) {
            TokenRefresher.LOGGER.v("Failure to refresh token; scheduling refresh after failure");
            TokenRefresher refresher = (TokenRefresher) ((TaskDispatcher) this.target).target;
            // Worked steps: 30 gives 60, 480 gives 960, and 960 stays 960. Any value outside the
            // chain, such as 0 or 45, becomes 30.
            int delay = (int) refresher.delaySeconds;
            // The delay doubles up to 960 seconds, then starts over at 30
            refresher.delaySeconds = (delay == 30 || delay == 60 || delay == 120 || delay == 240 || delay == 480) ? refresher.delaySeconds + refresher.delaySeconds : delay != 960 ? 30 : 960;
            long currentTimeMillis = DefaultClock.getInstance().currentTimeMillis();
            // The same delay in milliseconds both sets the stored next refresh time and posts the
            // refresh task. Example: 60 seconds gives 60000 ms after now.
            long j = refresher.delaySeconds * 1000;
            long j2 = currentTimeMillis + j;
            refresher.nextRefreshTimeMillis = j2;
            StringBuilder sb = new StringBuilder(43);
            sb.append("Scheduling refresh for ");
            sb.append(j2);
            TokenRefresher.LOGGER.v(sb.toString());
            refresher.handler.postDelayed(refresher.refreshTask, refresher.delaySeconds * 1000);
        }
    }

    @Override
    public void onSuccess() {
        // Picks up to three distinct random products. The LinkedHashSet drops repeat draws, so the
        // loop keeps drawing until min(size, 3) distinct items are held, in draw order. With no
        // products the loop never runs and the list is empty.
        ArrayList items = RecommendManager.getInstance().allProducts;
        int size = items.size();
        Set picked = new LinkedHashSet();
        while (picked.size() < Math.min(size, 3)) {
            picked.add((ListState) items.get((int) (Math.random() * ((double) size))));
        }
        MultiplexAdapter callback = (MultiplexAdapter) this.target;
        ((HomeFragment) callback.target).recommendList = new ArrayList<>();
        ((HomeFragment) callback.target).recommendList.addAll(picked);
        // The cart flag is recomputed from the fragment's context on every load.
        HomeFragment fragment = (HomeFragment) callback.target;
        fragment.showCart = AppStartup.isPaymentOpen(fragment.context);
        // The UI update is posted only while the fragment is attached to an activity. Otherwise
        // the new list is stored without a refresh.
        if (((HomeFragment) callback.target).getActivity() != null) {
            ((HomeFragment) callback.target).getActivity().runOnUiThread(new DataLoadTask((HomeFragment) callback.target, 2));
        }
    }

    public ImmutableSortedSet lookupDocumentSet(int i) {
        // For a target id, the result is the key set a limbo resolution reports when it has
        // received its document. Otherwise it is the union of the synced documents of every view
        // listening to that target.
        SyncEngine syncEngine = (SyncEngine) ((SyncEngineCallback) this.target).rpcClient;
        LimboResolution limboResolution = (LimboResolution) syncEngine.activeLimboResolutions.get(i);
        if (limboResolution == null || !limboResolution.receivedDocument) {
            ImmutableSortedSet keys = DocumentKey.EMPTY_KEY_SET;
            // An unknown target id, or queries without views, leaves the empty key set. Example:
            // views holding {a, b} and {b, c} give {a, b, c}.
            if (syncEngine.queriesByTarget.containsKey(i)) {
                for (Query query : (List<Query>) syncEngine.queriesByTarget.get(i)) {
                    if (syncEngine.queryViews.containsKey(query)) {
                        ImmutableSortedSet viewKeys = ((QueryView) syncEngine.queryViews.get(query)).view.syncedDocuments;
                        // Inserts the smaller set into the larger one
                        if (keys.size() < viewKeys.size()) {
                            ImmutableSortedSet smaller = keys;
                            keys = viewKeys;
                            viewKeys = smaller;
                        }
                        Iterator it = viewKeys.iterator();
                        while (true) {
                            SortedSetIterator keyIterator = (SortedSetIterator) it;
                            // The loop ends when the wrapped iterator runs out, and next() is then
                            // read through the SortedSetIterator.
                            if (!((Iterator) keyIterator.inner).hasNext()) {
                                break;
                            }
                            // The result of insert is reassigned, since the set is immutable and
                            // each insert yields the updated set.
                            keys = keys.insert(keyIterator.next());
                        }
                    }
                }
            }
            return keys;
        }
        DocumentKey key = limboResolution.key;
        ImmutableSortedSet emptyKeys = DocumentKey.EMPTY_KEY_SET;
        // A received limbo document answers with its key alone, ignoring any views.
        return emptyKeys.insert(key);
    }

    public void hideView(View view) {
        // Only a view attached to a parent is set to GONE (8); the bar hears of the dismissal in
        // either case.
        if (view.getParent() != null) {
            view.setVisibility(View.GONE);
        }
        // Event 0 is a swipe dismissal; the bar's dispatchDismiss is protected in the library.
        try {
            // Reflection failures, including exceptions thrown inside dispatchDismiss, become
            // IllegalStateException. A target that is not a BaseTransientBottomBar makes invoke
            // throw IllegalArgumentException, which is not caught.
            java.lang.reflect.Method dispatchDismiss = BaseTransientBottomBar.class.getDeclaredMethod("dispatchDismiss", int.class);
            dispatchDismiss.setAccessible(true);
            dispatchDismiss.invoke(this.target, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
    }

    public void updateRecommendations(BookInfo collection, boolean z) {
        // The target must be a RecommendViewHolder2, whose fragment may be null.
        ContentStoreRecommendFragment contentStoreRecommendFragment = ((RecommendViewHolder2) this.target).fragment;
        // Nothing happens without a fragment and its view model. z true collects the item (adds it
        // to the collection), false uncollects it.
        if (contentStoreRecommendFragment != null && contentStoreRecommendFragment.getViewModel() != null) {
            if (z) {
                CollectionEntity collectionEntity = new CollectionEntity(collection);
                ContentViewModel presenter = contentStoreRecommendFragment.getViewModel();
                // The view model is read again after the null check above. checkNotNull throws if
                // it has become null since.
                Intrinsics.checkNotNull(presenter);
                presenter.refreshContent(contentStoreRecommendFragment.requireContext(), collectionEntity);
                return;
            }
            CollectionEntity collectionEntity2 = new CollectionEntity(collection);
            ContentViewModel presenter2 = contentStoreRecommendFragment.getViewModel();
            Intrinsics.checkNotNull(presenter2);
            // Each call wraps the book in a new CollectionEntity before handing it to the view
            // model.
            presenter2.fetchContent(contentStoreRecommendFragment.requireContext(), collectionEntity2);
        }
    }

    @Override
    public Object then(Task task) {
        if (task.isSuccessful()) {
            ((TaskCompletionSource) ((BackgroundTask) this.target).getOwner()).setResult(task.getResult());
            return null;
        }
        ((TaskCompletionSource) ((BackgroundTask) this.target).getOwner()).setException(task.getException());
        return null;
    }

    @Override
    public DataFetcher build(Uri uri) {
        return new StreamLocalUriFetcher((ContentResolver) this.target, uri);
    }

    /**
     * Kind 21: the keyword batch of a BatchLoader joins the recommendations before the next load
     * is posted.
     */
    public void onItemsLoaded(List list) {
        app.recommend.BatchLoader loader = (app.recommend.BatchLoader) this.target;
        // The order matters: the items are merged, the pending flag is cleared and the next load
        // is posted before the callback runs, so the callback sees the updated recommendations.
        loader.owner.recommendedProducts.addAll(list);
        loader.owner.pending = false;
        loader.owner.postDelayedLoad();
        loader.callback.onLoaded(list);
    }

    /**
     * Like onItemsLoaded for a batch load: the items join the recommendations, loading is over and
     * the next load is posted.
     */
    public void addAllAndRefresh(List list) {
        RecommendLoadCallback callback = (RecommendLoadCallback) this.target;
        callback.manager.recommendedProducts.addAll(list);
        RecommendManager manager = callback.manager;
        manager.loading = false;
        manager.postDelayedLoad();
        // The listener hears of the items last, after loading is marked over.
        callback.listener.onItemsAdded(list);
    }

    /**
     * No accessibility action is handled, so every command reports false.
     */
    public boolean handleCommand(int i, int i2, Bundle bundle) {
        return false;
    }

    /**
     * Copies each entry into the HashMap in target. Boxed scalars, Strings and their boxed arrays
     * are stored as they are, null stays null, and primitive arrays become wrapper arrays.
     * Example: int[]{1, 2} is stored as Integer[]{1, 2}.
     */
    public void boxArrayValues(HashMap hashMap) {
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            String str = (String) entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                ((HashMap) this.target).put(str, null);
            } else {
                Class<?> cls = value.getClass();
                int i = 0;
                // Classes are compared exactly, so Short, Character, short[] and char[] reach the
                // throw below.
                if (cls == Boolean.class || cls == Byte.class || cls == Integer.class || cls == Long.class || cls == Float.class || cls == Double.class || cls == String.class || cls == Boolean[].class || cls == Byte[].class || cls == Integer[].class || cls == Long[].class || cls == Float[].class || cls == Double[].class || cls == String[].class) {
                    ((HashMap) this.target).put(str, value);
                } else if (cls == boolean[].class) {
                    boolean[] booleans = (boolean[]) value;
                    ArrayBoxing boxing = ArrayBoxing.INSTANCE;
                    Boolean[] boxed = new Boolean[booleans.length];
                    while (i < booleans.length) {
                        boxed[i] = Boolean.valueOf(booleans[i]);
                        i++;
                    }
                    ((HashMap) this.target).put(str, boxed);
                } else if (cls == byte[].class) {
                    byte[] bytes = (byte[]) value;
                    ArrayBoxing boxing = ArrayBoxing.INSTANCE;
                    Byte[] boxed = new Byte[bytes.length];
                    while (i < bytes.length) {
                        boxed[i] = Byte.valueOf(bytes[i]);
                        i++;
                    }
                    ((HashMap) this.target).put(str, boxed);
                } else if (cls == int[].class) {
                    int[] ints = (int[]) value;
                    ArrayBoxing boxing = ArrayBoxing.INSTANCE;
                    Integer[] boxed = new Integer[ints.length];
                    while (i < ints.length) {
                        boxed[i] = Integer.valueOf(ints[i]);
                        i++;
                    }
                    ((HashMap) this.target).put(str, boxed);
                } else if (cls == long[].class) {
                    long[] longs = (long[]) value;
                    ArrayBoxing boxing = ArrayBoxing.INSTANCE;
                    Long[] boxed = new Long[longs.length];
                    while (i < longs.length) {
                        boxed[i] = Long.valueOf(longs[i]);
                        i++;
                    }
                    ((HashMap) this.target).put(str, boxed);
                } else if (cls == float[].class) {
                    float[] floats = (float[]) value;
                    ArrayBoxing boxing = ArrayBoxing.INSTANCE;
                    Float[] boxed = new Float[floats.length];
                    while (i < floats.length) {
                        boxed[i] = Float.valueOf(floats[i]);
                        i++;
                    }
                    ((HashMap) this.target).put(str, boxed);
                } else if (cls == double[].class) {
                    double[] doubles = (double[]) value;
                    ArrayBoxing boxing = ArrayBoxing.INSTANCE;
                    Double[] boxed = new Double[doubles.length];
                    while (i < doubles.length) {
                        boxed[i] = Double.valueOf(doubles[i]);
                        i++;
                    }
                    ((HashMap) this.target).put(str, boxed);
                } else {
                    // Entries processed before the bad key are already in the target map when this
                    // throws.
                    throw new IllegalArgumentException("Key " + str + " has invalid type " + cls);
                }
            }
        }
    }

    public boolean dispatchToHandlers(Keyframe keyframe, int i, boolean z) {
        // The target pairs a DispatchContext (first) with a PlayerEvent (second), and the event
        // supplies the handler table.
        TaggedHolder taggedHolder = (TaggedHolder) this.target;
        boolean handled = false;
        PlayerEvent playerEvent = (PlayerEvent) taggedHolder.second;
        HandlerTable handlerTable = playerEvent.handlerTable;
        DispatchContext dispatchContext = (DispatchContext) taggedHolder.first;
        for (EventHandler eventHandler : (EventHandler[]) handlerTable.handlers) {
            if (eventHandler != null) {
                // Null slots are skipped. After every call, the keyframe's mode is refreshed from
                // the event state, whether or not the handler took the keyframe.
                handled = eventHandler.handle(keyframe, i, dispatchContext, z, playerEvent);
                keyframe.mode = playerEvent.state.mode;
                if (handled) {
                    // The first handler that takes the keyframe resets its offset to 0 and stops
                    // dispatch. If none does, the method returns false.
                    keyframe.offset = 0;
                    return true;
                }
            }
        }
        return handled;
    }

    /**
     * Role 10 keeps only the referrer client. The callback argument is not stored.
     */
    public MultiTypeDelegate(InstallReferrerClient referrerClient, InstallReferrerUtil.Callback referrerSettings) {
        this.kind = 10;
        this.target = referrerClient;
    }

    /**
     * Role 3 keeps an unmodifiable view, so getCues cannot change the list, yet later changes to
     * the caller's list still show through it.
     */
    public MultiTypeDelegate(ArrayList arrayList) {
        this.kind = 3;
        this.target = Collections.unmodifiableList(arrayList);
    }

    /**
     * Role 24 wraps a new store in an unmarked AtomicMarkableReference. The boolean picks the
     * larger of the two sizes passed to the store.
     */
    public MultiTypeDelegate(boolean z) {
        this.kind = 24;
        AtomicReference atomicReference = new AtomicReference((Object) null);
        KeyValueStore store = new KeyValueStore(z ? 8192 : 1024);
        this.target = new AtomicMarkableReference(store, false);
    }

    /**
     * Role code picks the target: 4 the GaloisField929 instance, 7 null, 12 an HTTP client, 19 an
     * accessibility provider, 27 an empty HashMap for boxArrayValues, and any other code an
     * AtomicLong at 0.
     */
    public MultiTypeDelegate(int i) {
        this.kind = i;
        try {
            ThreadSafeClientConnManager threadSafeClientConnManager = null;
            switch (i) {
                case 4:
                    this.target = GaloisField929.instance;
                    return;
                case 7:
                    this.target = null;
                    return;
                case 12:
                    DebugUtils.ensureReady();
                    // The client allows 80 connections in total and speaks HTTP/1.1.
                    BasicHttpParams basicHttpParams = new BasicHttpParams();
                    ConnManagerParams.setMaxTotalConnections(basicHttpParams, 80);
                    HttpProtocolParams.setVersion(basicHttpParams, HttpVersion.HTTP_1_1);
                    KeyStore instance = KeyStore.getInstance(KeyStore.getDefaultType());
                    // Loading with a null stream leaves an empty key store of the default type,
                    // which is what the socket factory receives.
                    instance.load((InputStream) null, (char[]) null);
                    try {
                        TlsSocketFactory sslSocketFactory = new TlsSocketFactory(instance);
                        sslSocketFactory.sslContext = SSLContext.getInstance("TLS");
                        instance.getType();
                        DebugUtils.ensureReady();
                        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                        // init with a null KeyStore gives the platform's default trust managers,
                        // which the TLS context then uses with no key managers.
                        trustManagerFactory.init((KeyStore) null);
                        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                        sslSocketFactory.sslContext.init((KeyManager[]) null, trustManagers, (SecureRandom) null);
                        sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                        SchemeRegistry schemeRegistry = new SchemeRegistry();
                        PlainSocketFactory socketFactory = PlainSocketFactory.getSocketFactory();
                        // Plain HTTP goes through port 80 and HTTPS through the TLS factory on
                        // port 443.
                        schemeRegistry.register(new Scheme("http", socketFactory, 80));
                        schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
                        threadSafeClientConnManager = new ThreadSafeClientConnManager(basicHttpParams, schemeRegistry);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new BasicHttpContext();
                    this.target = new DefaultHttpClient(threadSafeClientConnManager, basicHttpParams);
                    return;
                case 19:
                    // The compat builds the platform provider for the running API level (the
                    // API 26 one from 26 on); like newFactory here, it answers no node.
                    this.target = new AccessibilityNodeProviderCompat().getProvider();
                    return;
                case 27:
                    HashMap hashMap = new HashMap();
                    this.target = hashMap;
                    return;
                default:
                    this.target = new AtomicLong();
                    return;
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as those from KeyStore loading leave the constructor
            // undeclared, through rethrow.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Never returns normally. The RuntimeException return type only lets a caller write throw
        // rethrow(t).
        throw (T) thrown;
    }
}
