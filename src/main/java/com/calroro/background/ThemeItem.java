/*
 * Gson data model for one theme record, mapping the JSON's snake_case keys onto public fields
 * through SerializedName. Gson fills the fields by reflection, so a key missing from the JSON
 * leaves a String field null and a boolean or int field false or 0.
 */
package com.calroro.background;

import com.google.gson.annotations.SerializedName;

public class ThemeItem {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("preview_image")
    public String previewImage;

    @SerializedName("button_color")
    public String buttonColor;

    @SerializedName("icon_pack_id")
    public String iconPackId;

    @SerializedName("is_featured")
    public boolean isFeatured;

    @SerializedName("is_published")
    public boolean isPublished;

    @SerializedName("text_color")
    public String textColor;

    @SerializedName("thumb_image")
    public String thumbImage;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("category")
    public String category;

    @SerializedName("display_order")
    public int displayOrder;

    @SerializedName("is_paid")
    public boolean isPaid;

    @SerializedName("use_foreground_icon")
    public boolean useForegroundIcon;

    @SerializedName("theme_color")
    public String themeColor;

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("wallpaper_url")
    public String wallpaperUrl;

    @SerializedName("download_count")
    public int downloadCount;
    
    /**
     * This field has no SerializedName, so Gson reads and writes it under the key "appFilterFile".
     */
    public String appFilterFile;

}
