/*
 * Gson wrapper for the launcher list reply; data may be null when the key is absent.
 */
package com.calroro.entity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class LauncherResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("data")
    private List<LauncherItem> data;

    public boolean isSuccess() { return success; }
    public List<LauncherItem> getData() { return data; }
}
