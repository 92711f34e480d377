/*
 * Gson wrapper for the categories reply; callers check success and data before reading any list.
 */
package com.calroro.entity;

import com.google.gson.annotations.SerializedName;

public class CategoriesResponse {
    @SerializedName("success")
    public boolean success;
    
    @SerializedName("data")
    public CategoriesData data;
}
