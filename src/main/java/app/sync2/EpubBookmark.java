/*
 * Immutable value pairing a chapter string with a page string, both checked non-null in the
 * constructor, with equality and hashing over both fields.
 */
package app.sync2;

import kotlin.jvm.internal.Intrinsics;

public final class EpubBookmark {
    public final String chapter;
    public final String page;

    public EpubBookmark(String chapter, String page) {
        Intrinsics.checkNotNull(chapter, "chapter");
        Intrinsics.checkNotNull(page, "page");
        this.chapter = chapter;
        this.page = page;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EpubBookmark)) {
            return false;
        }
        EpubBookmark epubBookmark = (EpubBookmark) obj;
        return Intrinsics.areEqual(this.chapter, epubBookmark.chapter) && Intrinsics.areEqual(this.page, epubBookmark.page);
    }

    @Override
    public int hashCode() {
        // Chapter is multiplied by 31 before the page is added, so swapping the two values gives a
        // different hash.
        return this.page.hashCode() + (this.chapter.hashCode() * 31);
    }

    @Override
    public String toString() {
        // The printed label is EPUBBookmarkIntegrateData rather than the class name.
        StringBuilder sb2 = new StringBuilder("EPUBBookmarkIntegrateData(chapter=");
        sb2.append(this.chapter);
        sb2.append(", page=");
        return sb2.append(this.page).append(")").toString();
    }
}
