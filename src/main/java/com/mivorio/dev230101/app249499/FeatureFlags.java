package com.mivorio.dev230101.app249499;

public final class FeatureFlags {
    /**
     * This is the free edition.
     */
    public static final boolean PRO_MODE = false;
}
