package com.cynenix.qpdwc.uc;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("false");
}
