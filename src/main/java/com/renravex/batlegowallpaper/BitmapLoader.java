package com.renravex.batlegowallpaper;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * One per app: keeps decoded asset images in memory, an eighth of the app's memory class at most.
 */
public class BitmapLoader {
    private static BitmapLoader instance;
    final LruCache<String, BitmapDrawable> cache;

    private BitmapLoader(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // With a memory class of 64 (MB): 64 * 1024 * 1024 / 8 = 8,388,608 bytes.
        int maxBytes = manager.getMemoryClass() * 1024 * 1024 / 8;
        this.cache = new LruCache<String, BitmapDrawable>(maxBytes) {
            protected int sizeOf(String key, BitmapDrawable value) {
                // Bytes, the same unit as maxBytes.
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized BitmapLoader getInstance(Context context) {
        if (instance == null) {
            // The application context, so the singleton holds no activity.
            instance = new BitmapLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached image of assetPath, or null after starting task to load it.
     */
    public BitmapDrawable loadBitmap(String assetPath, BitmapLoadTask task) {
        BitmapDrawable image = cache.get(assetPath);
        if (image == null) {
            // An AsyncTask runs only once, so each call needs a new task; two misses on one path
            // both decode it.
            task.execute();
        }
        return image;
    }
}
