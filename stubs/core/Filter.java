package core;

/** Stands in for Firestore's core Filter (firebase-firestore is not served): a condition a query puts on documents. */
public abstract class Filter {
}
