/*
 * Reads the theme's primary color, falling back to white.
 */
package com.renravex.batlegowallpaper;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

public class ThemeHelper {
    /**
     * The theme's colorPrimary, or white when the theme sets none.
     */
    public static int getThemeColor(Context context) {
        TypedValue value = new TypedValue();
        // References are followed, and the type-range test then rejects any result that is not a
        // plain color int.
        if (context.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return Color.WHITE;
    }
}
