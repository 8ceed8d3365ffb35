package app.store;

import compat.CheckoutSender;

/**
 * Stands in for Firestore's SQLiteComponentProvider (persistence enabled) (Firestore is not served), under the name app/data/sync/TaggedHolder uses.
 * No Firestore client is built here, so it makes the same components as its parent.
 */
public class OfflineCheckoutSender extends CheckoutSender {
}
