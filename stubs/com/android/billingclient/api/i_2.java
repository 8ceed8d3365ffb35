package com.android.billingclient.api;

import java.util.ArrayList;

/**
 * Stands in for the shared holder the code reaches as i_2.a() in the billing package: a, the list
 * of open digest screens. DigestContentActivity adds itself once its pages are set up and removes
 * itself in onDestroy.
 */
public final class i_2 {
    private static final i_2 instance = new i_2();
    public final ArrayList<Object> a = new ArrayList<>();

    public static i_2 a() {
        return instance;
    }
}
