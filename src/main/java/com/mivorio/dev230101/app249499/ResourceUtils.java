package com.mivorio.dev230101.app249499;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;

public final class ResourceUtils {
    /**
     * The theme's string for the attribute, or null when the theme does not set it.
     */
    public static String getThemeString(Context context, int attrId) {
        TypedArray values = context.obtainStyledAttributes(new int[] {attrId});
        String value = values.getString(0);
        values.recycle();
        return value;
    }

    /**
     * The resource id the theme's attribute points to, or 0.
     */
    public static int getThemeResourceId(Context context, int attrId) {
        TypedArray values = context.obtainStyledAttributes(new int[] {attrId});
        int id = values.getResourceId(0, 0);
        values.recycle();
        return id;
    }

    public static int getThemeColor(Context context, int attrId) {
        TypedArray values = context.obtainStyledAttributes(new int[] {attrId});
        int color = values.getColor(0, 0);
        values.recycle();
        return color;
    }

    /**
     * For example android.resource://com.example/drawable/name.
     */
    public static String getResourceUri(Context context, int resId) {
        Resources res = context.getResources();
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + res.getResourcePackageName(resId) + "/"
                + res.getResourceTypeName(resId) + "/" + res.getResourceEntryName(resId);
    }

    /**
     * The theme that the manifest gives the activity (or the application's), or 0 for a class
     * the manifest does not name.
     */
    public static int getActivityThemeId(Context context, String className) {
        try {
            return context.getPackageManager().getActivityInfo(new ComponentName(context, className), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
