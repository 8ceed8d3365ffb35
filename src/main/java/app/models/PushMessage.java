/*
 * Holds the fields of one push message as mutable public values. The four-argument constructor
 * copies known keys out of the data map and stamps the account name and the current time. The
 * no-argument constructor sets nothing, and getMessageId then throws until messageId is assigned.
 */
package app.models;

import java.util.HashMap;

import app.account2.LoginManager;

import kotlin.jvm.internal.Intrinsics;

public final class PushMessage {
    public String badge;
    public String channelId;
    public String channelPage;
    public String digestId;
    public String keywords;
    public String messageId;
    public String newsId;
    public String notificationType;
    public String origin;
    public String payload;
    public String productId;
    public String productIdType;
    public String productType;
    public boolean flagged;
    public String publisherId;
    public String publisherName;
    public String publisherTemplateId;
    public String pushType;
    public String sourceTag;
    public String stat;
    public long timestamp;
    public String url;
    public String userId;

    public PushMessage() {
    }

    /**
     * A null messageId raises Kotlin's UninitializedPropertyAccessException naming messageId
     * instead of returning null.
     */
    public final String getMessageId() {
        String str = this.messageId;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageId");
            throw null;
        }
        return str;
    }

    public PushMessage(String messageId, String origin, String payload, HashMap<String, String> data) {
        // Only messageId is checked; origin and payload may be null.
        Intrinsics.checkNotNullParameter(messageId, "messageId");
        // userId takes the account name LoginManager reports at the moment the message is built.
        this.userId = LoginManager.getInstance().getAccountName();
        this.messageId = messageId;
        this.origin = origin;
        this.payload = payload;
        // Keys absent from data leave their field null, and data itself must not be null. flagged and
        // sourceTag are never set here.
        this.pushType = data.get("pushType");
        this.notificationType = data.get("notificationType");
        this.productType = data.get("productType");
        this.stat = data.get("stat");
        this.productIdType = data.get("productIdType");
        this.badge = data.get("badge");
        this.newsId = data.get("newsId");
        this.productId = data.get("productId");
        this.publisherId = data.get("publisherId");
        this.keywords = data.get("keywords");
        this.url = data.get("url");
        this.channelId = data.get("channelId");
        this.channelPage = data.get("channelPage");
        this.publisherName = data.get("publisherName");
        this.publisherTemplateId = data.get("publisherTemplateId");
        this.digestId = data.get("digestId");
        // Records when this object was created, in milliseconds since the epoch, rather than any
        // time taken from the data map.
        this.timestamp = System.currentTimeMillis();
    }
}
