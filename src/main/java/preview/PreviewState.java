package preview;

import kotlin.jvm.functions.Function1;

/**
 * Where the category loader reports for one category page: the category list goes to
 * categoriesCallback, a category's sub categories to subCategoriesCallback.
 */
public final class PreviewState {
    public final Function1 categoriesCallback;
    public final Function1 subCategoriesCallback;

    public PreviewState(Function1 categoriesCallback, Function1 subCategoriesCallback) {
        this.categoriesCallback = categoriesCallback;
        this.subCategoriesCallback = subCategoriesCallback;
    }
}
