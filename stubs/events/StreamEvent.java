package events;

import com.google.protobuf.Internal;

/**
 * Stands in for Firebase In-App Messaging's FetchEligibleCampaignsResponse (the library is not
 * served): the campaign messages of one fetch. No fetch runs here, so none is ever made.
 */
public final class StreamEvent {
    public final Internal.ProtobufList messages;

    public StreamEvent(Internal.ProtobufList messages) {
        this.messages = messages;
    }

    public Internal.ProtobufList getMessages() {
        return messages;
    }
}
