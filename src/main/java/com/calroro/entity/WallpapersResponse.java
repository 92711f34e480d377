package com.calroro.entity;

import java.util.List;

import json.JsonName;

/**
 * One page of wallpapers. pagination tells whether more pages follow.
 */
public class WallpapersResponse {
    @JsonName("success")
    public boolean success;
    
    @JsonName("data")
    public List<WallpaperItem> data;
    
    @JsonName("pagination")
    public Pagination pagination;
}
