/*
 * Implements several Firebase, data-transport and player callback interfaces in one class, with
 * kind choosing the behavior in apply, create, onFailure, onSuccess and then. apply encodes
 * messaging events, reads transport contexts from a database or turns a crash report into JSON
 * bytes; create builds components from a container; then maps a finished Firestore task to its
 * result or a Firestore exception. Methods that don't switch on kind act the same for every
 * instance.
 */
package app.support;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;

import com.google.firebase.firestore.DocumentReference;
import app.dialog2.CancelListener;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import app.datastore.ExceptionMapper;
import app.dialog.DialogState;
import com.google.android.datatransport.Transformer;
import app.licenses.CompositeHandler;
import app.licenses.LibraryInfo;
import app.licenses.LibraryVersion;
import app.media.MediaListener;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import app.player.PlayerEvents;
import com.google.android.exoplayer2.Player;
import com.google.firebase.inject.Provider;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import app.worker.Worker;
import fcmtoken.ProviderConfig;

import io.grpc.StatusException;
import io.grpc.StatusRuntimeException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Set;

public final class TypedCallback
        implements OnFailureListener,
        OnSuccessListener,
        Continuation,
        ComponentFactory,
        Transformer,
        MediaListener,
        CancelListener,
        PlayerEvents {
    /**
     * Set at construction; a value no case matches falls to each method's default branch.
     */
    public final int kind;

    public TypedCallback(int kind) {
        this.kind = kind;
    }

    public static void checkBillingResult(BillingResult billingResult, String outToken) {
    }

    @Override
    public void onPlayerEvent(Player.EventListener listener) {
        // Each player event becomes a position discontinuity with reason 1.
        listener.onPositionDiscontinuity(1);
    }

    @Override
    public Object apply(Object obj) {
        switch (kind) {
            case 9:
                MessagingClientEventExtension message = (MessagingClientEventExtension) obj;
                // getClass serves as a null check, throwing NullPointerException before any
                // encoding starts.
                message.getClass();
                MultiPurposeHolder encoder = ProviderConfig.config;
                encoder.getClass();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    encoder.encodeObject(message, byteArrayOutputStream);
                } catch (IOException e) {
                }
                return byteArrayOutputStream.toByteArray();
            case 11:
                // Lists each transport context with at least one row in events, once each because
                // of DISTINCT over the join.
                Cursor rawQuery = ((SQLiteDatabase) obj).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                try {
                    Cursor cursor = rawQuery;
                    ArrayList arrayList = new ArrayList();
                    // Column 0, the id, is selected but not read; columns 1 to 3 fill the builder.
                    while (cursor.moveToNext()) {
                        com.google.android.datatransport.runtime.TransportContext.Builder newBuilder = com.google.android.datatransport.runtime.TransportContext.builder();
                        newBuilder.setBackendName(cursor.getString(1));
                        newBuilder.setPriority(com.google.android.datatransport.runtime.util.PriorityMapping.valueOf(cursor.getInt(2)));
                        String string = cursor.getString(3);
                        // Extras are stored as Base64 text; a null column stays null rather than
                        // becoming an empty array.
                        newBuilder.setExtras(string == null ? null : Base64.decode(string, 0));
                        arrayList.add(newBuilder.build());
                    }
                    return arrayList;
                } finally {
                    // Closes the cursor both on return and when building a context throws.
                    rawQuery.close();
                }
            default:
                // Crashlytics' report sender turns each report into its JSON text in UTF-8.
                CrashlyticsReport syncRecord = (CrashlyticsReport) obj;
                return new CrashlyticsReportJsonTransform().reportToJson(syncRecord).getBytes(Charset.forName("UTF-8"));
        }
    }

    @Override
    public Object create(ComponentContainer container) {
        switch (kind) {
            case 8:
                // The registrar's first component is FirebaseMessaging; its factory builds it.
                return new FirebaseMessagingRegistrar().getComponents().get(0).getFactory().create(container);
            case 13:
                // Kind 13 collects every LibraryVersion bound in the container into one set.
                Set set2 = container.setOf(LibraryVersion.class);
                CompositeHandler compositeHandler = CompositeHandler.instance;
                // The second check inside the lock means that of two threads arriving together,
                // only the first creates CompositeHandler.instance and the other reuses it.
                if (compositeHandler == null) {
                    synchronized (CompositeHandler.class) {
                        compositeHandler = CompositeHandler.instance;
                        if (compositeHandler == null) {
                            compositeHandler = new CompositeHandler(0);
                            CompositeHandler.instance = compositeHandler;
                        }
                    }
                }
                return new LibraryInfo(set2, compositeHandler);
            default:
                // firebase-common's heartbeat controller, built by its own component from the
                // context, the app's persistence key, the heartbeat consumers and the user agent.
                return com.google.firebase.heartbeatinfo.DefaultHeartBeatController.component().getFactory().create(container);
        }
    }

    @Override
    public boolean onDimensionsChanged(int i, int i2, int i3, int i4, int i5) {
        // Returns false whatever the sizes are.
        return false;
    }

    @Override
    public void onCancel() {
        int i = DialogState.current;
    }

    @Override
    public void onFailure(Exception e) {
        // Both branches only read the message, so a failure has no further effect.
        switch (kind) {
            case 0:
                Exception e2 = e;
                e2.getMessage();
                return;
            default:
                Exception e3 = e;
                e3.getMessage();
                return;
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // Only kind 10 acts, running the Worker it receives; other kinds just cast the result, so
        // one of another type throws ClassCastException.
        switch (kind) {
            case 1:
                DocumentReference taskResult = (DocumentReference) obj;
                return;
            case 2:
                Void done = (Void) obj;
                return;
            case 3:
                Void completed = (Void) obj;
                return;
            case 10:
                Worker worker = (Worker) obj;
                worker.execute();
                return;
            default:
                String str = (String) obj;
                return;
        }
    }

    @Override
    public Object then(Task task) throws Exception {
        switch (kind) {
            case 6:
                // Kinds 6 and 7 ignore the task and return the fixed values 403 and -1.
                return 403;
            case 7:
                return -1;
            default:
                // A successful task's result is returned as is.
                if (task.isSuccessful()) {
                    return (Void) task.getResult();
                }
                Exception exception = task.getException();
                // gRPC status exceptions, checked or unchecked, are replaced by what
                // ExceptionMapper makes of their status.
                if (exception instanceof StatusException) {
                    exception = ExceptionMapper.mapException(((StatusException) exception).getStatus());
                } else if (exception instanceof StatusRuntimeException) {
                    exception = ExceptionMapper.mapException(((StatusRuntimeException) exception).getStatus());
                }
                // Firestore exceptions are rethrown unchanged; anything else is wrapped with code
                // UNKNOWN and its message, so callers only ever see FirebaseFirestoreException.
                if (exception instanceof FirebaseFirestoreException) {
                    throw exception;
                }
                throw new FirebaseFirestoreException(exception.getMessage(), FirebaseFirestoreException.Code.UNKNOWN, exception);
        }
    }

    /**
     * Ignores its argument and takes kind 1, the DocumentReference branch of onSuccess.
     */
    public TypedCallback(ChineseNumeralConverter chineseNumeralConverter) {
        this.kind = 1;
    }
}
