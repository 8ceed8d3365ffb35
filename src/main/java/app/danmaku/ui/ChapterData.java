/*
 * Mutable value holder for a chapter entry: a type code, media id, title, open flag, an array of
 * sections and a single section, with value-style equals, hashCode and toString. Every field
 * starts non-null, with empty strings, an empty array and a freshly built section.
 */
package app.danmaku.ui;

import com.caldenor.network.beans.ZiZiChapterSections;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class ChapterData {
    public int type;

    public String mediaId;

    public String title;

    public boolean isOpen;

    public ZiZiChapterSections[] chapters;

    public ZiZiChapterSections chapter;

    public ChapterData() {
        this.type = 0;
        this.mediaId = "";
        this.title = "";
        this.isOpen = false;
        this.chapters = new ZiZiChapterSections[]{};
        this.chapter = new ZiZiChapterSections();
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof ChapterData)) return false;
        ChapterData chapterData = (ChapterData) object;
        if (this.type != chapterData.type) return false;
        if (!Intrinsics.areEqual(this.mediaId, chapterData.mediaId)) return false;
        if (!Intrinsics.areEqual(this.title, chapterData.title)) return false;
        if (this.isOpen != chapterData.isOpen) return false;
        if (!Intrinsics.areEqual(this.chapters, chapterData.chapters)) return false;
        return Intrinsics.areEqual(this.chapter, chapterData.chapter);
    }

    @Override
    public final int hashCode() {
        // Fields are folded with a multiplier of 31 per step, and Objects.hashCode maps a null
        // string to 0.
        int hash = ((((this.type * 31) + java.util.Objects.hashCode(this.mediaId)) * 31) + java.util.Objects.hashCode(this.title)) * 31;
        int open = this.isOpen ? 1 : 0;
        // isOpen adds 1 when true and 0 when false before the next multiply. chapter.hashCode() is
        // called directly, so chapter must not be set to null.
        return this.chapter.hashCode() + ((hash + (open != 0 ? 1 : open)) * 31 + Arrays.hashCode(this.chapters)) * 31;
    }

    @Override
    public final String toString() {
        return "ChapterData(type=" + this.type + ", mediaId=" + this.mediaId + ", title=" + this.title + ", isOpen=" + this.isOpen + ", chapters=" + Arrays.toString(this.chapters) + ", chapter=" + this.chapter + ")";
    }
}
