package local;

import android.util.SparseArray;

import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.framework.CategoryRepository;
import collection.ImmutableSortedSet;
import model.DocumentKey;

/**
 * Stands in for Firestore's LocalStore (firebase-firestore is not served) as DispatchTask kinds 1
 * and 2 reach it: the local view references (a CategoryRepository holding the two key sets), the
 * reference delegate that is told of a removed key, the targets by id and the mutation queue's
 * last stream token. The in-memory Firestore stand-in builds none.
 */
public final class IndexManagerState {
    public final CategoryRepository repository = new CategoryRepository(
            new ImmutableSortedSet(new ArrayList(), ViewSnapshotHelper.BY_KEY),
            new ImmutableSortedSet(new ArrayList(), ViewSnapshotHelper.BY_TARGET_ID));
    public final Persistence localStore = new Persistence();
    public final SparseArray<TargetData> targetData = new SparseArray<>();
    public final MutationQueue streamHandler = new MutationQueue();

    /** The persistence layer; its reference delegate is reached as getIndexManager(). */
    public static final class Persistence {
        private final ReferenceDelegate delegate = new ReferenceDelegate();

        public ReferenceDelegate getIndexManager() {
            return delegate;
        }
    }

    /** Keys no longer referenced by a view may be garbage collected; they are kept as candidates. */
    public static final class ReferenceDelegate {
        public final Set<DocumentKey> orphanedDocuments = new HashSet<>();

        public void remove(DocumentKey key) {
            orphanedDocuments.add(key);
        }
    }

    /** Keeps the last token the write stream sent. */
    public static final class MutationQueue {
        public ByteString lastStreamToken = ByteString.EMPTY;

        public void handleBytes(ByteString streamToken) {
            lastStreamToken = streamToken;
        }
    }
}
