/*
 * Immutable value holding four required strings, named chapter, contentPre, contentPost and
 * selectText. equals and hashCode both cover all four fields, so two instances with equal strings
 * behave as the same key in hash maps and sets. toString prints each field by name.
 */
package app.sync2;

import kotlin.jvm.internal.Intrinsics;

public final class EpubNoteIntegrateData {

    public final String chapter;

    public final String contentPost;

    public final String contentPre;

    public final String selectText;


    /**
     * The parameter order is chapter, contentPre, contentPost, selectText, which differs from the
     * order the fields are declared in; a null argument throws before any field is set.
     */
    public EpubNoteIntegrateData(String chapter, String contentPre, String contentPost, String selectText) {
        Intrinsics.checkNotNullParameter(chapter, "chapter");
        Intrinsics.checkNotNullParameter(contentPre, "contentPre");
        Intrinsics.checkNotNullParameter(contentPost, "contentPost");
        Intrinsics.checkNotNullParameter(selectText, "selectText");
        this.chapter = chapter;
        this.contentPre = contentPre;
        this.contentPost = contentPost;
        this.selectText = selectText;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EpubNoteIntegrateData)) {
            return false;
        }
        EpubNoteIntegrateData epubNoteIntegrateData = (EpubNoteIntegrateData) obj;
        // The fields are compared in order, and the first mismatch returns false.
        if (!Intrinsics.areEqual(this.chapter, epubNoteIntegrateData.chapter) || !Intrinsics.areEqual(this.contentPre, epubNoteIntegrateData.contentPre) || !Intrinsics.areEqual(this.contentPost, epubNoteIntegrateData.contentPost) || !Intrinsics.areEqual(this.selectText, epubNoteIntegrateData.selectText)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Equal to ((chapter*31 + contentPre)*31 + contentPost)*31 + selectText; with hashes 1, 2,
        // 3 and 4 that gives ((31+2)*31+3)*31+4 = 31810.
        return this.selectText.hashCode() + (((this.chapter.hashCode() * 31) + this.contentPre.hashCode()) * 31 + this.contentPost.hashCode()) * 31;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("EPUBNoteIntegrateData(chapter=");
        sb.append(this.chapter);
        sb.append(", contentPre=");
        sb.append(this.contentPre);
        sb.append(", contentPost=");
        sb.append(this.contentPost);
        sb.append(", selectText=");
        return sb.append(this.selectText).append(")").toString();
    }
}
