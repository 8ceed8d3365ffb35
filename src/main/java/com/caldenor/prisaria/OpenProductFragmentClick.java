/*
 * Click handler that opens a HighLightListFragment for the current book over BookDetailActivity.
 * The fragment is added in one transaction that is pushed on the back stack under the fragment's
 * simple class name, so Back removes it and returns to the detail screen.
 */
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
        androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        String str = this.activity.productId;
        // A null productId throws here, before any fragment is created.
        Intrinsics.checkNotNullParameter(str, "productId");
        Fragment highLightListFragment = new HighLightListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("productId", str);
        bundle.putBoolean("isFromDetail", true);
        // The fragment receives productId and isFromDetail=true as its arguments and is placed in
        // R.id.container.
        highLightListFragment.setArguments(bundle);
        // add, not replace, so views already in the container stay beneath the new fragment.
        transaction.add(R.id.container, highLightListFragment, null);
        transaction.addToBackStack(HighLightListFragment.class.getSimpleName());
        transaction.commit();
    }
}
