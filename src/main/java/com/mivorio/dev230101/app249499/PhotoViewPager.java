/*
 * ViewPager whose two constructors allow creation in code or by XML inflation; adds a
 * package-visible activePage view field.
 */
package com.mivorio.dev230101.app249499;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {
    View activePage;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
