/*
 * Read-only view of a home card: texts, wide image source and placeholder, icon, header color and
 * click listener.
 */
package com.mivorio.dev230101.app249499;

import com.bumptech.glide.load.Key;

/**
 * What a home screen card shows.
 */
public interface CardItem {
    String getTitle();

    String getSubtitle();

    String getDescription();

    String getWideImageUrl();

    Key getWideImageSignature();

    int getWideImageDrawableId();

    int getIconResId();

    int getPrimaryColor();

    ItemClickListener getClickListener();
}
