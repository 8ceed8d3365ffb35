package com.caldenor.network.beans;

import com.google.gson.annotations.SerializedName;

import checks.NullChecks;

/**
 * Gson reads the array from the "font_list" key.
 */
public final class FontListBean {

    @SerializedName("font_list")
    private final FontInfo[] fontList;

    /**
     * The array must be non-null when built directly. It is stored and returned without copying.
     */
    public FontListBean(FontInfo[] fontList) {
        NullChecks.checkNotNullParameter(fontList, "fontList");
        this.fontList = fontList;
    }

    public final FontInfo[] getFontList() {
        return this.fontList;
    }
}
