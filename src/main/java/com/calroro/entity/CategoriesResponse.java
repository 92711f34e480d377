package com.calroro.entity;

import json.JsonName;

/**
 * Callers read data only when success is true and data is non-null.
 */
public class CategoriesResponse {
    @JsonName("success")
    public boolean success;
    
    @JsonName("data")
    public CategoriesData data;
}
