package com.sina.weibo.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** The skin's drawables and colours: here, the app's own resources. */
public class ThemeManager {

    private final Resources resources;

    private ThemeManager(Context context) {
        resources = context.getResources();
    }

    /**
     * Each call makes a new instance over the context's resources; nothing is cached or shared
     * between calls.
     */
    public static ThemeManager getInstance(Context context) {
        return new ThemeManager(context);
    }

    /**
     * An id that is not a resource throws Resources.NotFoundException.
     */
    public Drawable getDrawable(int id) {
        return resources.getDrawable(id);
    }

    public int getColor(int id) {
        return resources.getColor(id);
    }
}
