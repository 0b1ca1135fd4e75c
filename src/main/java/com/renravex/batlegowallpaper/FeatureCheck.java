package com.renravex.batlegowallpaper;

import android.app.WallpaperManager;

public class FeatureCheck {
    /**
     * True when the device supports wallpapers and this app is allowed to set one.
     */
    public static boolean hasWallpaperApi() {
        // Needs SDK 24 for isSetWallpaperAllowed, and the context set in
        // AndromoApplication.onCreate.
        WallpaperManager manager = WallpaperManager.getInstance(AndromoApplication.getAppContext());
        return manager.isWallpaperSupported() && manager.isSetWallpaperAllowed();
    }
}
