package com.calroro.entity;

import java.util.List;

import json.JsonName;

/**
 * Filled only by JSON parsing. data may be null.
 */
public class LauncherResponse {
    @JsonName("success")
    private boolean success;
    @JsonName("data")
    private List<LauncherItem> data;

    public boolean isSuccess() { return success; }
    public List<LauncherItem> getData() { return data; }
}
