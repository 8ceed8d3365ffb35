/*
 * Kotlin Function0 lambda exposed as five shared instances that differ only in kind. Each call to
 * invoke returns a fresh set, so callers never end up sharing one set through these instances.
 */
package com.caldenor.prisaria;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.LinkedHashSet;

// Each instance supplies a new, empty LinkedHashSet
public final class LinkedHashSetFactory extends Lambda implements Function0 {

    public static final LinkedHashSetFactory firstInstance = new LinkedHashSetFactory(0, 0);

    public static final LinkedHashSetFactory secondInstance = new LinkedHashSetFactory(0, 1);

    public static final LinkedHashSetFactory thirdInstance = new LinkedHashSetFactory(0, 2);

    public static final LinkedHashSetFactory fourthInstance = new LinkedHashSetFactory(0, 3);

    public static final LinkedHashSetFactory fifthInstance = new LinkedHashSetFactory(0, 4);
    public final int kind;

    /**
     * i is the arity handed to Lambda, 0 for every shared instance since invoke takes no
     * arguments. i2 becomes kind.
     */
    public LinkedHashSetFactory(int i, int i2) {
        super(i);
        kind = i2;
    }

    @Override
    public final Object invoke() {
        // Every kind yields the same result, so kind only tells the instances apart.
        switch (kind) {
            case 0:
                return new LinkedHashSet<>();
            case 1:
                return new LinkedHashSet<>();
            case 2:
                return new LinkedHashSet<>();
            case 3:
                return new LinkedHashSet<>();
            default:
                return new LinkedHashSet<>();
        }
    }
}
