// Stands in for FirestoreRegistrar of Firebase Firestore (not served by the registry): the Firebase
// component factory that hands out the Firestore instance.
package com.google.firebase.firestore;

import com.google.firebase.components.ComponentContainer;

public class FirestoreRegistrar {
    public static Object create(ComponentContainer container) {
        return FirebaseFirestore.getInstance();
    }
}
