/*
 * Single callback that is handed a selected FontInfo.
 */
package app.reader.aa;

import com.caldenor.network.beans.FontInfo;

public interface FontSelectListener {

    void onFontSelected(FontInfo fontInfo);
}
