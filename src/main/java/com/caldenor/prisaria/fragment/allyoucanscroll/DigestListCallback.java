/*
 * Single-argument callback that hands a fetched category list to its fragment's setItems.
 */
package com.caldenor.prisaria.fragment.allyoucanscroll;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class DigestListCallback extends Lambda implements Function1 {
    public final DigestCategoryListFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to ArrayList and rejected if null, then copied into the fragment;
        // Unit is returned as the Function1 result.
        ArrayList arrayList = (ArrayList) obj;
        Intrinsics.checkNotNullParameter(arrayList, "list");
        this.fragment.setItems(arrayList);
        return Unit.INSTANCE;
    }

    public DigestListCallback(DigestCategoryListFragment digestCategoryListFragment) {
        super(1);
        this.fragment = digestCategoryListFragment;
    }
}
