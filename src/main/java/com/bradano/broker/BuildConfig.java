package com.bradano.broker;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
