/*
 * Gson wrapper for one wallpapers page: a success flag, the items, and their paging block.
 */
package com.calroro.entity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class WallpapersResponse {
    @SerializedName("success")
    public boolean success;
    
    @SerializedName("data")
    public List<WallpaperItem> data;
    
    @SerializedName("pagination")
    public Pagination pagination;
}
