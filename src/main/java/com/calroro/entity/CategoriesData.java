/*
 * Gson holder for the categories payload, with one list of category names per catalog section,
 * each taken from a snake_case JSON key. Sections missing from the JSON stay null.
 */
package com.calroro.entity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CategoriesData {
    @SerializedName("wallpapers")
    public List<String> wallpapers;
    
    @SerializedName("themes")
    public List<String> themes;
    
    @SerializedName("fonts")
    public List<String> fonts;
    
    @SerializedName("lock_screens")
    public List<String> lockScreens;
    
    @SerializedName("stock_wallpapers")
    public List<String> stockWallpapers;

    @SerializedName("ringtones")
    public List<String> ringtones;

    @SerializedName("apps")
    public List<String> apps;

    @SerializedName("store_themes")
    public List<String> storeThemes;
}
