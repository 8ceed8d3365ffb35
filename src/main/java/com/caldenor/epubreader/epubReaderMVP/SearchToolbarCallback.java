/*
 * Toolbar callback for the search activity. Kind 0 takes a Boolean and posts a UI-thread task; any
 * other kind submits the keyword through a new SearchPresenter and writes it into the toolbar's
 * search field.
 */
package com.caldenor.epubreader.epubReaderMVP;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.caldenor.base.BaseGlobalToolBar;

public final class SearchToolbarCallback extends Lambda implements Function1 {

    public final int kind;
    public final EpubReaderSearchActivity activity;

    public SearchToolbarCallback(EpubReaderSearchActivity activity, int kind) {
        super(1);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object arg) {
        switch (kind) {
            // The Boolean is unboxed only as a type check; its value does not change what runs,
            // and null throws.
            case 0: {
                ((Boolean) arg).booleanValue();
                EpubReaderSearchActivity activity = this.activity;
                activity.runOnUiThread(new androidx.lifecycle.TaskRunnable(activity, 5));
                return Unit.INSTANCE;
            }
            default: {
                String keyword = (String) arg;
                Intrinsics.checkNotNullParameter(keyword, "keyword");
                EpubReaderSearchActivity activity = this.activity;
                // The search starts before the titleBar check, so an unset titleBar throws after
                // the search is already under way.
                new SearchPresenter(activity).onSubmit(keyword);
                BaseGlobalToolBar toolbar = activity.titleBar;
                if (toolbar != null) {
                    toolbar.setSearchKeywordToEditText(keyword);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("titleBar");
                throw null;
            }
        }
    }

}
