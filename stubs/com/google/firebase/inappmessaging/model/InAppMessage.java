// Stands in for InAppMessage of Firebase In-App Messaging (not served by the registry): a message
// from the service; none ever arrives here.
package com.google.firebase.inappmessaging.model;

public abstract class InAppMessage {
    public MessageType messageType;

    /** The campaign the message belongs to. */
    public CampaignMetadata getCampaignMetadata() {
        return null;
    }

    /** The message image; a message without one has none. */
    public ImageData getImageData() {
        return null;
    }
}
