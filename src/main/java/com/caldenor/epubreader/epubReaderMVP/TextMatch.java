/*
 * Immutable value recording where one search hit lies in both the raw HTML and the extracted plain
 * text, with value equality over all five fields.
 */
package com.caldenor.epubreader.epubReaderMVP;

/**
 * A text match with its positions in both the raw HTML and the plain text.
 */
public final class TextMatch {
    public final int htmlStart;
    public final int htmlEnd;
    public final int plainTextStart;
    public final int plainTextEnd;
    public final String matchedText;

    public TextMatch(int htmlStart, int htmlEnd, int plainTextStart, int plainTextEnd, String matchedText) {
        this.htmlStart = htmlStart;
        this.htmlEnd = htmlEnd;
        this.plainTextStart = plainTextStart;
        this.plainTextEnd = plainTextEnd;
        this.matchedText = matchedText;
    }

    @Override
    public final String toString() {
        return "TextMatch(htmlStart=" + htmlStart + ", htmlEnd=" + htmlEnd +
                ", plainTextStart=" + plainTextStart + ", plainTextEnd=" + plainTextEnd +
                ", matchedText=" + matchedText + ")";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TextMatch)) return false;
        TextMatch that = (TextMatch) other;
        // areEqual compares matchedText null-safely, so two matches with null text and the same
        // offsets are equal.
        return htmlStart == that.htmlStart &&
                htmlEnd == that.htmlEnd &&
                plainTextStart == that.plainTextStart &&
                plainTextEnd == that.plainTextEnd &&
                kotlin.jvm.internal.Intrinsics.areEqual(matchedText, that.matchedText);
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31; for example, (1, 2, 3, 4, "a") gives
        // ((1*31+2)*31+3)*31+4 = 31810, then 31810*31+97 = 986207. matchedText must be non-null
        // here, although equals accepts null for it.
        int result = htmlStart;
        result = 31 * result + htmlEnd;
        result = 31 * result + plainTextStart;
        result = 31 * result + plainTextEnd;
        result = 31 * result + matchedText.hashCode();
        return result;
    }
}
