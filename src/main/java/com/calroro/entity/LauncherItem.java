/*
 * Gson model for one app entry from the launcher list API; Gson fills the private fields, and only
 * getters are exposed.
 */
package com.calroro.entity;

import com.google.gson.annotations.SerializedName;

public class LauncherItem {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("playstore_link")
    private String playstoreLink;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    @SerializedName("category")
    private String category;
    @SerializedName("rating")
    private double rating;
    @SerializedName("download_count")
    private long downloadCount;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getPlaystoreLink() { return playstoreLink; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public String getCategory() { return category; }
    public double getRating() { return rating; }
    public long getDownloadCount() { return downloadCount; }

    /**
     * Everything after the first "id=" is returned, e.g. "…details?id=com.example.app" gives
     * "com.example.app", while "…?id=a.b&hl=en" gives "a.b&hl=en". A null link or one without
     * "id=" gives "".
     */
    public String getPackage() {
        if (playstoreLink != null && playstoreLink.contains("id=")) {
            return playstoreLink.substring(playstoreLink.indexOf("id=") + 3);
        }
        return "";
    }
}
