/*
 * Holds a single CheckoutClickListener3 reference, fixed at construction.
 */
package com.caldenor.prisaria;

public final class ResultHolder {
    public final CheckoutClickListener3 holder;

    public ResultHolder(CheckoutClickListener3 listener) {
        this.holder = listener;
    }
}
