/*
 * Static checks of the running SDK level, and a call that opens the system default-apps settings
 * screen.
 */
package com.renravex.batlegowallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

public class DeviceHelper {
    /**
     * WallpaperManager.setStream exists from SDK 5 on.
     */
    public static boolean supportsWallpaperStream() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    /**
     * The default-apps settings screen exists from SDK 24 on.
     */
    public static boolean hasChooserSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static void openChooserSettings(Context context) {
        // Nothing here checks the SDK level, so the caller must have tested hasChooserSupport
        // first.
        context.startActivity(new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS));
    }
}
