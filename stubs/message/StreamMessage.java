package message;

/**
 * Stands in for Firebase In-App Messaging's campaign content (ThickContent; not served): a campaign
 * message with its content type, whether it is pinned ahead of the others (a test campaign), and
 * its priority. No message ever arrives, so nothing creates one.
 */
public final class StreamMessage {
    public final Content content;
    public final boolean pinned;
    public final Detail detail;

    public StreamMessage(Content content, boolean pinned, Detail detail) {
        this.content = content;
        this.pinned = pinned;
        this.detail = detail;
    }

    public Content getContent() {
        return content;
    }

    public boolean isPinned() {
        return pinned;
    }

    public Detail detail() {
        return detail;
    }

    /** The message's content; typeValue is the kind of message (banner, modal, image, card ...). */
    public static final class Content {
        public final int typeValue;

        public Content(int typeValue) {
            this.typeValue = typeValue;
        }

        public int getTypeValue() {
            return typeValue;
        }
    }

    /** The campaign's priority: a lower sort order is shown first. */
    public static final class Detail {
        public final int sortOrder;

        public Detail(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        public int sortOrder() {
            return sortOrder;
        }
    }
}
