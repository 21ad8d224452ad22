// Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its methods, so on SDK 35,
// where it is missing, WallpaperManager cannot load. This empty class fills that hole for the tests.
package android.app.wallpaper;

/**
 * Its body stays empty, because only the class name has to resolve.
 */
public final class WallpaperDescription {
}
