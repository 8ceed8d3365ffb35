/*
 * Abstract bean for one manifest entry, holding its href, id, media type, writing mode and anchor
 * through plain getters and setters.
 */
package app.epub;

public abstract class EpubManifestItem {
    private String href;
    private String id;
    private String media_type;
    /**
     * writingMode and anchor start as "" while href, id and media_type start null until set.
     */
    private String writingMode = "";
    private String anchor = "";

    public String getAnchor() {
        return this.anchor;
    }

    public String getHref() {
        return this.href;
    }

    public String getId() {
        return this.id;
    }

    public String getMedia_type() {
        return this.media_type;
    }

    public String getWritingMode() {
        return this.writingMode;
    }

    public void setAnchor(String value) {
        this.anchor = value;
    }

    public void setHref(String value) {
        this.href = value;
    }

    public void setId(String value) {
        this.id = value;
    }

    public void setMedia_type(String value) {
        this.media_type = value;
    }

    public void setWritingMode(String value) {
        this.writingMode = value;
    }
}
