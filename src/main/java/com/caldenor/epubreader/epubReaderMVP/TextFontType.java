/*
 * Five font choices with integer codes from -1 to 3, where -1 is the custom font and 0 the system
 * font.
 */
package com.caldenor.epubreader.epubReaderMVP;

import java.io.Serializable;

public enum TextFontType implements Serializable {
    CUSTOM_TEXT_FONT(-1),
    SYSTEM_TEXT_FONT(0),
    HUAKANG_TEXT_FONT(1),
    NOTOSERIFTC_TEXT_FONT(2),
    NOTOSANSTC_TEXT_FONT(3);

    public final int fontCode;

    TextFontType(int fontCode) {
        this.fontCode = fontCode;
    }
}
