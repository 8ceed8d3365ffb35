// Stands in for ImageOnlyMessage of Firebase In-App Messaging (not served by the registry); none ever arrives.
package com.google.firebase.inappmessaging.model;

public class ImageOnlyMessage extends InAppMessage {
    public Action action;
}
