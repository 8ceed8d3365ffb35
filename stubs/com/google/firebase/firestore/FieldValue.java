// Stands in for FieldValue of Firebase Firestore (not served by the registry): arrayUnion adds
// the given elements to the list a field holds, leaving out those already in it.
package com.google.firebase.firestore;

import java.util.Arrays;
import java.util.List;

public class FieldValue {
    final List<Object> elements;

    private FieldValue(List<Object> elements) {
        this.elements = elements;
    }

    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue(Arrays.asList(elements));
    }
}
