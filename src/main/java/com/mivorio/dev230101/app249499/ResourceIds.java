package com.mivorio.dev230101.app249499;

/**
 * When an interstitial helper runs its pending action; each differs from AdTypes.NONE.
 */
public final class ResourceIds {
    public static final int RUN_BEFORE_SHOW = 1;
    public static final int RUN_AFTER_SHOW = 2;
    public static final int RUN_ON_OPEN = 3;
    public static final int RUN_AFTER_CLOSE = 4;
}
