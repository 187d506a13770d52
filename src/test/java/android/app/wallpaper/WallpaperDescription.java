package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this class of Android 16 in a method that
 * SDK 35 never calls; it only has to exist for WallpaperManager to load on SDK 35.
 */
public class WallpaperDescription {
}
