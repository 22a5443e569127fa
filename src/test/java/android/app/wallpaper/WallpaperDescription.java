package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its methods, and the
 * Android 15 jar that the tests run on lacks it, so WallpaperManager could not even load there.
 * This empty class only lets it load; nothing here uses it.
 */
public final class WallpaperDescription {
}
