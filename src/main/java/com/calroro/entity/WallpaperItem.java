package com.calroro.entity;

import json.JsonName;

/**
 * A stock wallpaper entry. It also carries optional parallax layers and 3D camera settings.
 */
public class WallpaperItem {
    @JsonName("id")
    public String id;
    
    @JsonName("image_url")
    public String imageUrl;
    
    /**
     * Either JSON key fills this field.
     */
    @JsonName(value = "thumbnail_url", alternate = "thumb_url")
    public String thumbnailUrl;
    
    // Parallax layers
    @JsonName("background_url")
    public String backgroundUrl;      // Background layer
    @JsonName("middle_url")
    public String middleUrl;          // Middle layer
    @JsonName("top_url")
    public String topUrl;             // Top layer

    @JsonName("back_url")
    public String backUrl;

    // 3D model and camera data
    @JsonName("model_url")
    public String modelUrl;
    /**
     * Non-zero defaults below apply when the key is absent and the object is built through its
     * constructor. cameraDistance and cameraAzimuth default to 0.
     */
    @JsonName("camera_distance")
    public float cameraDistance;
    @JsonName("camera_polar")
    public float cameraPolar = 75f;
    @JsonName("camera_azimuth")
    public float cameraAzimuth;       // Yaw
    @JsonName("back_factor")
    public float backFactor = -0.5f;
    @JsonName("middle_factor")
    public float middleFactor = 0.5f;
    @JsonName("top_factor")
    public float topFactor = 1.1f;

        @JsonName("max_yaw_offset")
    public int maxYawOffset = 15;
    @JsonName("max_pitch_offset")
    public int maxPitchOffset = 15;
    @JsonName("file_url")
    public String fileUrl;

    @JsonName("title")
    public String title;
    
    @JsonName("category")
    public String category;
    
    @JsonName("is_paid")
    public boolean isPaid;
    
    @JsonName("is_featured")
    public boolean isFeatured;
    
    @JsonName("download_count")
    public int downloadCount;
    
    @JsonName("video_url")
    public String videoUrl;
    
    @JsonName("file_size")
    public long fileSize;
    
    @JsonName("use_as_background")
    public boolean useAsBackground;
    
    @JsonName("created_at")
    public String createdAt;
    
    @JsonName("updated_at")
    public String updatedAt;
}
