/*
 * Ad type constants; only NONE, with value 0, is defined.
 */
package com.mivorio.dev230101.app249499;

public final class AdTypes {
    public static final int NONE = 0;
}
