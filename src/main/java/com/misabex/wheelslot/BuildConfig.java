package com.misabex.wheelslot;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
