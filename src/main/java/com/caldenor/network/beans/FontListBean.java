/*
 * Wraps the array found under the font_list key; the constructor rejects a null array, and the
 * getter returns that same array, not a copy.
 */
package com.caldenor.network.beans;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class FontListBean {

    @SerializedName("font_list")
    private final FontInfo[] fontList;

    public FontListBean(FontInfo[] fontList) {
        Intrinsics.checkNotNullParameter(fontList, "fontList");
        this.fontList = fontList;
    }

    public final FontInfo[] getFontList() {
        return this.fontList;
    }
}
