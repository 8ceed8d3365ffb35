package app.auth;

/**
 * Stands in for Firestore's CredentialsProvider for the signed-in user (Firestore is not served), under the name app/data/sync/TaggedHolder uses.
 * No Firestore client is built here, so nobody is signed in.
 */
public class LocalCache {
}
