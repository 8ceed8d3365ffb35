package com.caldenor.epubreader.epubReaderMVP;

import java.io.Serializable;

/**
 * Here value is ordinal plus one: DEFAULT is 1 and EDIT_HIGHLIGHT is 2.
 */
public enum AnnotationMode implements Serializable {
    // Mode values for annotation editing
    DEFAULT(1),             // Normal mode
    EDIT_HIGHLIGHT(2);      // Edit existing highlight mode

    public final int value;

    AnnotationMode(int value) {
        this.value = value;
    }
}
