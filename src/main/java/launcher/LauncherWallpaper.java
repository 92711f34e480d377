/*
 * Three static setters, each writing its own group of keys to the default shared preferences
 * through one editor. Each setter touches only its own keys, so enabling one kind, such as video,
 * leaves the other kinds' enabled flags as they were.
 */
package launcher;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The launcher's live wallpaper settings, kept in the default preferences: one key per argument of
 * each apply.
 */
public final class LauncherWallpaper {
    /**
     * Going through the application context means no activity is held by the preferences call.
     */
    public static void setParallaxWallpaper(Context context, boolean enabled, String backUrl, String middleUrl, String topUrl, float backFactor, float middleFactor, float topFactor) {
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit()
                .putBoolean("parallax_enabled", enabled)
                .putString("parallax_back_url", backUrl)
                .putString("parallax_middle_url", middleUrl)
                .putString("parallax_top_url", topUrl)
                .putFloat("parallax_back_factor", backFactor)
                .putFloat("parallax_middle_factor", middleFactor)
                .putFloat("parallax_top_factor", topFactor)
                .apply();
    }

    /**
     * Only the enabled flag and the URL are written.
     */
    public static void setVideoWallpaper(Context context, boolean enabled, String videoUrl) {
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit()
                .putBoolean("video_enabled", enabled)
                .putString("video_url", videoUrl)
                .apply();
    }

    /**
     * Yaw and pitch limits go in as ints and the camera distance and scale as floats, so readers
     * must use the same getter types.
     */
    public static void setThreeDWallpaper(Context context, boolean enabled, String modelUrl, String backgroundUrl, float cameraDistance, float scale, boolean useAsBackground, int maxYawOffset, int maxPitchOffset, String previewUrl) {
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit()
                .putBoolean("threed_enabled", enabled)
                .putString("threed_model_url", modelUrl)
                .putString("threed_background_url", backgroundUrl)
                .putFloat("threed_camera_distance", cameraDistance)
                .putFloat("threed_scale", scale)
                .putBoolean("threed_use_as_background", useAsBackground)
                .putInt("threed_max_yaw_offset", maxYawOffset)
                .putInt("threed_max_pitch_offset", maxPitchOffset)
                .putString("threed_preview_url", previewUrl)
                .apply();
    }
}
