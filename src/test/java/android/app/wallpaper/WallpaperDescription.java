package android.app.wallpaper;

/** API 36 type in ShadowWallpaperManager's methods, missing from SDK 35: without it WallpaperManager fails to load. */
public final class WallpaperDescription {
}
