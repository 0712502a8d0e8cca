package com.ralrofen.info;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
