// Stands in for Action of Firebase In-App Messaging (not served by the registry): a message
// button's target URL and its button; no message ever arrives here.
package com.google.firebase.inappmessaging.model;

public class Action {
    public final String actionUrl;
    public final Object button;

    public Action(String actionUrl, Object button) {
        this.actionUrl = actionUrl;
        this.button = button;
    }
}
