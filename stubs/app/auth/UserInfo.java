package app.auth;

/**
 * Stands in for Firestore's User (Firestore is not served), under the name app/data/sync/TaggedHolder uses.
 * No Firestore client is built here, so the user is unauthenticated (uid null).
 */
public class UserInfo {
    public String uid;
}
