// Stands in for AuthCredential of Firebase Authentication (not served by the registry).
package com.google.firebase.auth;

public abstract class AuthCredential {
}
