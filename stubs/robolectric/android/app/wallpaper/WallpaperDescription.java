package android.app.wallpaper;

/**
 * Test-only stand-in for a class the test host lacks: Robolectric 4.18.1's WallpaperManager shadow
 * names this API 36 class, which android-all 15 does not have. Empty on purpose.
 */
public class WallpaperDescription {
}
