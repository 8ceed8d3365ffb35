package state;

import java.util.ArrayList;

import app.category.CategoryListCallback;

import preview.PreviewState;

/**
 * What a CategoryFragment shows: the category it was opened with, the loaded list and the callbacks
 * the fragment hangs on it. The loader reports the category list to callback mode 0 and the sub
 * categories to mode 1.
 */
public final class CategoryPageState {
    public String rootCategoryId;
    public String categoryId;
    public Integer bookListType;
    public ArrayList items = new ArrayList();
    /** Set once the sub categories came in, so the fetch is not started again. */
    public boolean loaded;
    public Object onUpdate;
    public Object onLoaded;
    public Object onLoading;
    public final PreviewState preview = new PreviewState(new CategoryListCallback(this, 0), new CategoryListCallback(this, 1));
}
