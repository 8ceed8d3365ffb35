/*
 * Wraps one of four callbacks as a Kotlin Function0, picked by kind at construction: 0 refreshes a
 * SearchActivity cart button, 1 finishes a VideoActivity, 2 refreshes a StoreFragment cart badge,
 * and any other value finishes a QuadeRoPreviewActivity.
 */
package com.caldenor.prisaria;

import com.caldenor.epubreader.VideoActivity;
import com.caldenor.quadero.QuadeRoPreviewActivity;

import app.digest.StoreFragment;

import kotlin.jvm.functions.Function0;

public final class LambdaAdapter implements Function0<Object> {

    public final Object target;

    public final int kind;

    /**
     * The kind must match the runtime type of object, because invoke casts target without
     * checking; for example, kind 0 with a VideoActivity throws ClassCastException.
     */
    public LambdaAdapter(final Object object, int i) {

        this.target = object;
        this.kind = i;

    }

    @Override

    public final Object invoke() {

        switch (kind) {

            case 0:

                ((SearchActivity) target).updateCartButton();
                return kotlin.Unit.INSTANCE;

            case 1:

                ((VideoActivity) target).finish();
                return kotlin.Unit.INSTANCE;

            case 2:

                ((StoreFragment) target).refreshCartBadge();
                return kotlin.Unit.INSTANCE;

            // Any kind other than 0 to 2 treats target as a QuadeRoPreviewActivity.
            default:

                ((QuadeRoPreviewActivity) target).finish();
                return kotlin.Unit.INSTANCE;


        }

    }

}
