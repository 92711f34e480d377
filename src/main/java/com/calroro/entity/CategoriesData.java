package com.calroro.entity;

import java.util.List;

import json.JsonName;

/**
 * Category name lists per section. A key missing from the JSON leaves its list null.
 */
public class CategoriesData {
    @JsonName("wallpapers")
    public List<String> wallpapers;
    
    @JsonName("themes")
    public List<String> themes;
    
    @JsonName("fonts")
    public List<String> fonts;
    
    @JsonName("lock_screens")
    public List<String> lockScreens;
    
    @JsonName("stock_wallpapers")
    public List<String> stockWallpapers;

    @JsonName("ringtones")
    public List<String> ringtones;

    @JsonName("apps")
    public List<String> apps;

    @JsonName("store_themes")
    public List<String> storeThemes;
}
