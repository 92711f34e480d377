package com.calroro.background;

import annotations.JsonField;

public class ThemeItem {
    @JsonField("id")
    public String id;

    @JsonField("name")
    public String name;

    @JsonField("preview_image")
    public String previewImage;

    @JsonField("button_color")
    public String buttonColor;

    @JsonField("icon_pack_id")
    public String iconPackId;

    @JsonField("is_featured")
    public boolean isFeatured;

    @JsonField("is_published")
    public boolean isPublished;

    @JsonField("text_color")
    public String textColor;

    @JsonField("thumb_image")
    public String thumbImage;

    /**
     * Timestamps are kept as the raw strings from the JSON; they are not parsed.
     */
    @JsonField("created_at")
    public String createdAt;

    @JsonField("category")
    public String category;

    @JsonField("display_order")
    public int displayOrder;

    @JsonField("is_paid")
    public boolean isPaid;

    @JsonField("use_foreground_icon")
    public boolean useForegroundIcon;

    @JsonField("theme_color")
    public String themeColor;

    @JsonField("updated_at")
    public String updatedAt;

    @JsonField("wallpaper_url")
    public String wallpaperUrl;

    @JsonField("download_count")
    public int downloadCount;
    
    public String appFilterFile;

}
