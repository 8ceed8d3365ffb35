// Stands in for MessageType of Firebase In-App Messaging (not served by the registry).
package com.google.firebase.inappmessaging.model;

public enum MessageType {
    UNSUPPORTED, MODAL, IMAGE_ONLY, BANNER, CARD
}
