package com.calroro.entity;

import json.JsonName;

public class LauncherItem {
    @JsonName("id")
    private String id;
    @JsonName("name")
    private String name;
    @JsonName("playstore_link")
    private String playstoreLink;
    @JsonName("thumbnail_url")
    private String thumbnailUrl;
    @JsonName("category")
    private String category;
    @JsonName("rating")
    private double rating;
    @JsonName("download_count")
    private long downloadCount;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getPlaystoreLink() { return playstoreLink; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public String getCategory() { return category; }
    public double getRating() { return rating; }
    public long getDownloadCount() { return downloadCount; }

    /**
     * Returns everything after the first "id=", or "" when the link is null or lacks it. Example:
     * "details?id=com.example.app" gives "com.example.app".
     */
    public String getPackage() {
        if (playstoreLink != null && playstoreLink.contains("id=")) {
            return playstoreLink.substring(playstoreLink.indexOf("id=") + 3);
        }
        return "";
    }
}
