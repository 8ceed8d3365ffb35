package app.library;

/**
 * The explanation a publisher template shows above its books.
 */
public final class PublisherTemplateContent {
    public final String title;
    public final String content;

    public PublisherTemplateContent(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
