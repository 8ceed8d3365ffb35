package app.datastore;

import com.google.firebase.firestore.FirebaseFirestoreException;

import io.grpc.Status;

/** Turns a failed call's gRPC status into the Firestore exception with the same code. */
public final class ExceptionMapper {
    private ExceptionMapper() {
    }

    public static FirebaseFirestoreException mapException(Status status) {
        FirebaseFirestoreException.Code code = FirebaseFirestoreException.Code.values()[status.getCode().value()];
        return new FirebaseFirestoreException(status.getDescription() != null ? status.getDescription() : status.getCode().toString(), code, status.getCause());
    }
}
