package com.caldenor.prisaria;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
