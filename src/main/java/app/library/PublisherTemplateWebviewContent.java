/*
 * Immutable title and content pair with value equality, so two instances holding equal strings
 * compare equal and hash alike.
 */
package app.library;

import kotlin.jvm.internal.Intrinsics;

public final class PublisherTemplateWebviewContent {
    public final String title;
    public final String content;

    public PublisherTemplateWebviewContent(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PublisherTemplateWebviewContent)) {
            return false;
        }
        PublisherTemplateWebviewContent publisherTemplateWebviewContent = (PublisherTemplateWebviewContent) other;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so either
        // field may be null on both sides.
        if (!Intrinsics.areEqual(this.title, publisherTemplateWebviewContent.title) || !Intrinsics.areEqual(this.content, publisherTemplateWebviewContent.content)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String title = this.title;
        int contentHash = 0;
        // The title hash is multiplied by 31 and the content hash added, with null counting as 0,
        // so two null fields give 0.
        int hashCode = (title == null ? 0 : title.hashCode()) * 31;

        String content = this.content;

        if (content != null) {
            contentHash = content.hashCode();
        }

        return hashCode + contentHash;
    }

    @Override
    public final String toString() {
        // Produces PublisherTemplateWebviewContent(title=..., content=...), with null fields
        // printed as null.
        StringBuilder builder = new StringBuilder().append("PublisherTemplateWebviewContent(title=").append(title).append(", content=");
        return builder.append(content).append(")").toString();
    }
}
