/*
 * Bundles small callbacks for RxJava streams, Play services tasks, Firebase component registration
 * and ExoPlayer codec and ID3 handling into one class. The kind fixed at construction picks the
 * branch in each method that switches on it, and a kind a method does not list falls to that
 * method's default branch. Methods that do not switch behave the same for every kind. The only
 * shared state touched is the static FirebaseIds fields, which onComplete writes.
 */
package app.firebase.bridge;

import util.BitUtils;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirestoreRegistrar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallations;
import io.reactivex.internal.operators.completable.CompletableEmpty;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import debug.FirebaseIds;
import events.StreamEvent;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import loading.Listener;
import io.reactivex.SingleObserver;
import io.reactivex.internal.operators.maybe.MaybeEmpty;
import message.StreamMessage;
import app.codec.CodecInfo;
import io.reactivex.disposables.Disposable;
import observers.Observer2;
import io.reactivex.Maybe;
import com.google.android.exoplayer2.util.Util;

// Shared callback whose behaviour is selected by kind.
final public class MultiCallback implements Consumer, Function, Predicate, CodecInfo, Listener, OnCompleteListener, ComponentFactory, SingleObserver, Id3Decoder.FramePredicate, Observer2, OnSuccessListener, OnFailureListener {
    /**
     * Fixed for the instance's lifetime; for example, kind 12 builds the Firestore registrar in
     * create but takes the FCM-token branch in onComplete.
     */
    public final int kind;

    public MultiCallback(int kind) {
        this.kind = kind;
    }

    // Always uses kind 16; the arguments are not read.
    public MultiCallback(int value, long first, long second) {
        this.kind = 16;
    }

    @Override
    public void accept(Object obj) {
        // Kind 4 casts to StreamEvent and every other kind casts to Throwable, so passing anything
        // else throws ClassCastException.
        switch (this.kind) {
            case 0:
                ((Throwable) obj).getMessage();
                return;
            case 2:
                ((Throwable) obj).getMessage();
                return;
            case 4:
                StreamEvent event = (StreamEvent) obj;
                return;
            case 5:
                ((Throwable) obj).getMessage();
                return;
            default:
                ((Throwable) obj).getMessage();
                return;
        }
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 1:
                // Kind 1 turns any error into an empty Completable, so the stream completes
                // instead of failing.
                Throwable error = (Throwable) obj;
                return CompletableEmpty.INSTANCE;
            case 6:
                StreamMessage streamMessage = (StreamMessage) obj;
                // The content's type value is reduced to an index by BitUtils.indexOf; index 2
                // yields Maybe.just(message), while index 5 yields an empty Maybe that completes
                // with no value.
                int type = BitUtils.indexOf(streamMessage.getContent().getTypeValue());
                // Only the first four types are passed on.
                return type != 0 && type != 1 && type != 2 && type != 3 ? MaybeEmpty.INSTANCE : Maybe.just(streamMessage);
            default:
                // Every other kind returns the input unchanged as a byte array; a non-array
                // argument throws ClassCastException.
                return (byte[]) obj;
        }
    }

    @Override
    public Object create(ComponentContainer componentContainer) {
        switch (this.kind) {
            case 12:
                return FirestoreRegistrar.create(componentContainer);
            default:
                // The registrar's own factory is private; FirebaseInstallations.getInstance gives the
                // instance it makes for the container's app.
                return FirebaseInstallations.getInstance(componentContainer.get(FirebaseApp.class));
        }
    }

    @Override
    public void onFailure(Exception exc) {
        // All four branches read the message and discard it, so a failure never reaches the
        // caller.
        switch (this.kind) {
            case 21:
                exc.getMessage();
                return;
            case 23:
                exc.getMessage();
                return;
            case 25:
                exc.getMessage();
                return;
            default:
                exc.getMessage();
                return;
        }
    }

    /**
     * The next three methods ignore their argument and do nothing for every kind.
     */
    @Override
    public void onLoadError(Exception exc) {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onError(Throwable th) {
    }

    @Override
    public void onSuccess(Object obj) {
        // Each branch casts to Void, which has no usable instances, so a null result passes and
        // any non-null object throws ClassCastException.
        switch (this.kind) {
            case 19: {
                Void result = (Void) obj;
                return;
            }
            case 20: {
                Void result = (Void) obj;
                return;
            }
            case 22: {
                Void result = (Void) obj;
                return;
            }
            case 24: {
                Void result = (Void) obj;
                return;
            }
            case 26: {
                Void result = (Void) obj;
                return;
            }
            case 27: {
                Void result = (Void) obj;
                return;
            }
            default: {
                Void result = (Void) obj;
                return;
            }
        }
    }

    @Override
    public void onComplete(Task task) {
        switch (this.kind) {
            case 10:
                // A failed task stores a fixed message text instead of an ID, so the static field
                // is set once any task completes, whether it succeeded or failed.
                if (!task.isSuccessful()) {
                    FirebaseIds.fiamInstanceId = "Fetching FIAM Instance ID failed";
                } else {
                    Object result = task.getResult();
                    FirebaseIds.fiamInstanceId = (String) result;
                }
                return;
            default:
                // Every kind except 10 writes the FCM token field.
                if (!task.isSuccessful()) {
                    FirebaseIds.fcmToken = "Fetching FCM registration token failed";
                } else {
                    Object result = task.getResult();
                    FirebaseIds.fcmToken = (String) result;
                }
                return;
        }
    }

    // Matches the "COMM" and "MLLT" ids; the last character is not compared when the version is 2.
    @Override
    public boolean evaluate(int version, int id0, int id1, int id2, int id3) {
        // Ignores kind. For example, evaluate(2, 67, 79, 77, 0) is true because version 2 skips
        // the last id, while evaluate(3, 67, 79, 77, 0) is false.
        return ((id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || version == 2)) || (id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || version == 2)));
    }

    @Override
    public int getCodecRank(Object obj) {
        MediaCodecInfo codec = (MediaCodecInfo) obj;
        switch (kind) {
            case 14:
                // Kind 14 ranks either software-codec prefix 1, ranks the named raw decoder -1
                // only below SDK 26, and ranks everything else 0.
                boolean startsWith = codec.name.startsWith("OMX.google") || codec.name.startsWith("c2.android");
                if (startsWith) {
                    return 1;
                }
                if (Util.SDK_INT < 26 && codec.name.equals("OMX.MTK.AUDIO.DECODER.RAW")) {
                    return -1;

                }
                return 0;
            default:
                // Only the "OMX.google" prefix counts here, so a "c2.android" codec ranks 0 for
                // these kinds.
                return codec.name.startsWith("OMX.google") ? 1 : 0;
        }
    }

    @Override
    public boolean test(Object obj) {
        // Ignores kind and negates the Boolean; a null argument throws NullPointerException when
        // it is unboxed.
        return !(Boolean) obj;
    }
}
