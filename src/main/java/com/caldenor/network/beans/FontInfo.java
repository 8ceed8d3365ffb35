/*
 * Describes one font and derives two display values from it. Gson maps the six fields from the
 * JSON keys named in the annotations, and the constructor rejects null for its four string
 * arguments. The isLocal flag, the only mutable field, picks the branch in both getFontFileName
 * and getFontTitle, so calling setLocal changes what they return.
 */
package com.caldenor.network.beans;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.caldenor.library.R;

import kotlin.text.StringsKt;

import java.net.URL;

import kotlin.jvm.internal.Intrinsics;

public final class FontInfo {

    @SerializedName("familyName")
    private final String familyName;

    @SerializedName("id")
    private final int id;

    @SerializedName("isLocal")
    private boolean isLocal;

    @SerializedName("size")
    private final String size;

    @SerializedName("title")
    private final String title;

    @SerializedName("url")
    private final String url;

    public FontInfo(int id, String title, String familyName, String url, String size, boolean isLocal) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(familyName, "familyName");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(size, "size");
        this.id = id;
        this.title = title;
        this.familyName = familyName;
        this.url = url;
        this.size = size;
        this.isLocal = isLocal;
    }

    public final String getFamilyName() {
        return this.familyName;
    }

    /**
     * A local entry returns url unchanged; a remote one takes the text after the last slash of the
     * URL path: path /fonts/sans.ttf gives sans.ttf, a path ending in a slash gives an empty
     * string, and an unparsable url prints its stack trace and returns an empty string.
     */
    public final String getFontFileName() {
        if (this.isLocal) {
            return this.url;
        }
        try {
            String path = new URL(this.url).getPath();
            Intrinsics.checkNotNullExpressionValue(path, "url.getPath()");
            String substring = path.substring(path.lastIndexOf('/') + 1);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
            return substring;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public final String getFontTitle(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (!this.isLocal) {
            return this.title;
        }
        // An id of -2 selects the publisherDefault resource; any other local entry uses title as a
        // string resource name in the app package, returning an empty string when getIdentifier
        // finds none and yields 0.
        if (this.id == -2) {
            String string = context.getResources().getString(R.string.publisherDefault);
            Intrinsics.checkNotNullExpressionValue(string, "context.resources.getStr….string.publisherDefault)");
            return string;
        }
        int identifier = context.getResources().getIdentifier(this.title, "string", context.getPackageName());
        return identifier != 0 ? context.getResources().getString(identifier) : "";
    }

    public final int getId() {
        return this.id;
    }

    public final String getSize() {
        return this.size;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    public final boolean isLocal() {
        return this.isLocal;
    }

    public final void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }
}
