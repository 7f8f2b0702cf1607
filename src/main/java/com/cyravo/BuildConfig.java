package com.cyravo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
