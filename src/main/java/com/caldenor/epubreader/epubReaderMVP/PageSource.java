package com.caldenor.epubreader.epubReaderMVP;

/**
 * Content holder contract for providing page data to the reader.
 */
public interface PageSource {
    /**
     * Returns the content of the page at the given index.
     */
    String getPageContent(int pageIndex);

    /**
     * Returns the total page count.
     */
    int getPageCount();
}
