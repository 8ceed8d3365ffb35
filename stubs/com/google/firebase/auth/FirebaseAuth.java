// Stands in for FirebaseAuth of Firebase Authentication (a sign-in service the registry doesn't
// serve): nobody is ever signed in, so there is no current user and no token to refresh.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** Always null: no user is signed in. */
    public Object getCurrentUser() {
        return null;
    }

    public Task<Object> getAccessToken(boolean forceRefresh) {
        return Tasks.forException(new IllegalStateException("No user is signed in"));
    }
}
