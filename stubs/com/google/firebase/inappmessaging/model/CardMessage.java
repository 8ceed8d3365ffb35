// Stands in for CardMessage of Firebase In-App Messaging (not served by the registry); none ever
// arrives.
package com.google.firebase.inappmessaging.model;

public class CardMessage extends InAppMessage {
    public Action primaryAction;
    public Action secondaryAction;
    public ImageData portraitImage;
    public ImageData landscapeImage;
}
