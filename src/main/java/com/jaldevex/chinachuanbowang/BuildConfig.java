package com.jaldevex.chinachuanbowang;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
