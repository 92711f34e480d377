/*
 * Gson model for one wallpaper: image URLs, parallax layer URLs with their motion factors, 3D
 * model and camera values, and catalog metadata. Gson builds it through the implicit no-argument
 * constructor, so fields with initializers keep those values when their keys are missing.
 */
package com.calroro.entity;

import com.google.gson.annotations.SerializedName;

public class WallpaperItem {
    @SerializedName("id")
    public String id;
    
    @SerializedName("image_url")
    public String imageUrl;
    
    /**
     * Either "thumbnail_url" or "thumb_url" in the JSON fills this field.
     */
    @SerializedName(value = "thumbnail_url", alternate = "thumb_url")
    public String thumbnailUrl;
    
    // Parallax layers
    @SerializedName("background_url")
    public String backgroundUrl;      // Background layer
    @SerializedName("middle_url")
    public String middleUrl;          // Middle layer
    @SerializedName("top_url")
    public String topUrl;             // Top layer

    @SerializedName("back_url")
    public String backUrl;

    // 3D model and camera data
    @SerializedName("model_url")
    public String modelUrl;
    @SerializedName("camera_distance")
    public float cameraDistance;
    /**
     * 75 is used when camera_polar is absent; cameraDistance and cameraAzimuth default to 0.
     */
    @SerializedName("camera_polar")
    public float cameraPolar = 75f;
    @SerializedName("camera_azimuth")
    public float cameraAzimuth;       // Yaw
    /**
     * Absent factors fall back to -0.5, 0.5 and 1.1 for back, middle and top.
     */
    @SerializedName("back_factor")
    public float backFactor = -0.5f;
    @SerializedName("middle_factor")
    public float middleFactor = 0.5f;
    @SerializedName("top_factor")
    public float topFactor = 1.1f;

        /**
         * Both offsets default to 15 when their keys are missing.
         */
        @SerializedName("max_yaw_offset")
    public int maxYawOffset = 15;
    @SerializedName("max_pitch_offset")
    public int maxPitchOffset = 15;
    @SerializedName("file_url")
    public String fileUrl;

    @SerializedName("title")
    public String title;
    
    @SerializedName("category")
    public String category;
    
    @SerializedName("is_paid")
    public boolean isPaid;
    
    @SerializedName("is_featured")
    public boolean isFeatured;
    
    @SerializedName("download_count")
    public int downloadCount;
    
    @SerializedName("video_url")
    public String videoUrl;
    
    @SerializedName("file_size")
    public long fileSize;
    
    @SerializedName("use_as_background")
    public boolean useAsBackground;
    
    /**
     * Timestamps stay as raw strings; no parsing happens here.
     */
    @SerializedName("created_at")
    public String createdAt;
    
    @SerializedName("updated_at")
    public String updatedAt;
}
