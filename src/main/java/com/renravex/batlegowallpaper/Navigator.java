/*
 * Starts the given intent from the activity, adding no flags.
 */
package com.renravex.batlegowallpaper;

import android.content.Intent;

public class Navigator {
    public static void navigate(AndromoActivity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
