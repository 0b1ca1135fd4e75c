/*
 * Host quirk: Robolectric 4.18.1's wallpaper shadow refers to this SDK 36 class, absent from the
 * SDK 35 jar; an empty class of the name lets WallpaperManager load.
 */
package android.app.wallpaper;

/**
 * Must stay public; only its name is needed for loading.
 */
public class WallpaperDescription {
}
