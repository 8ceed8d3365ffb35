package com.caldenor.segpdf;

import java.io.Serializable;

/**
 * One part file of a PDF stored in parts: part index (from 0), its page range and its file path.
 */
public class SplitModel implements Serializable {
    public int index;
    public int totalPages;
    public int splitCount;
    public int pageCount;
    public int startPage;
    public int endPage;
    public String path;
}
