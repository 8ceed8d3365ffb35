package com.caldenor.prisaria;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;
import app.highlight.HighLightListFragment;

public final class OpenProductFragmentClick implements View.OnClickListener {
    public final BookDetailActivity activity;

    public OpenProductFragmentClick(BookDetailActivity bookDetailActivity) {
        this.activity = bookDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
        androidx.fragment.app.a_2 transaction = android.support.v4.media.b_2.k(supportFragmentManager, supportFragmentManager);
        // A null productId throws here, before any fragment is built.
        String str = this.activity.productId;
        Intrinsics.checkNotNullParameter(str, "productId");
        Fragment highLightListFragment = new HighLightListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("productId", str);
        bundle.putBoolean("isFromDetail", true);
        // The fragment receives productId and isFromDetail=true as its arguments and is placed in
        // R.ViewIds.container.
        highLightListFragment.setArguments(bundle);
        transaction.d(R.ViewIds.container, highLightListFragment, null, 1);
        transaction.c(HighLightListFragment.class.getSimpleName());
        transaction.g(false);
    }
}
