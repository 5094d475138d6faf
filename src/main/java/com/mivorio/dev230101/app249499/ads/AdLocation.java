/*
 * Banner locations; AdManager passes the ordinal as the helper's placement.
 */
package com.mivorio.dev230101.app249499.ads;

public enum AdLocation {
    CONTENT
}
