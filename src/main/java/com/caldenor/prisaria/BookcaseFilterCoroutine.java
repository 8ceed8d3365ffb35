package com.caldenor.prisaria;

import kotlinx.coroutines.CoroutineScope;

/**
 * 封裝 lambda 內的邏輯。
 */
public final class BookcaseFilterCoroutine extends rj.h_2 implements kotlin.jvm.functions.Function2 {
    public final BookcaseFilterActivity activity;

    public BookcaseFilterCoroutine(BookcaseFilterActivity bookcaseFilterActivity, pj.f_2 completion) {
        super(completion, 2);
        this.activity = bookcaseFilterActivity;
    }

    @Override
    public final pj.f_2 create(Object obj, pj.f_2 completion) {
        return new BookcaseFilterCoroutine(this.activity, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance and runs it at once, so the result is always kotlin.Unit.INSTANCE
        // and the call never suspends.
        BookcaseFilterCoroutine coroutine = (BookcaseFilterCoroutine) create((CoroutineScope) obj, (pj.f_2) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        h2.a_2.q(obj);
        BookcaseFilterActivity activity = this.activity;
        // Filter views are updated before the bookcase is reloaded.
        activity.updateFilterViews();
        activity.loadBookcase();
        return kotlin.Unit.INSTANCE;
    }
}
