package app.remote;

/**
 * Stands in for Firestore's GrpcMetadataProvider (Firestore is not served), under the name app/data/sync/TaggedHolder uses.
 * No Firestore client is built here, so no request metadata is ever added.
 */
public class RequestSource {
}
