package epubcontent;

import java.util.ArrayList;

import app.epub.Annotation;

/**
 * A reader that takes the book's marks once they are loaded.
 */
public interface EpubContentProvider {
    void onBookmarksLoaded(ArrayList<Annotation> list);
}
