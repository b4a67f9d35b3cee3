package com.velrotix.funquizzes;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
