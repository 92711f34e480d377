/*
 * Gson holder for the paging block of a list reply, mapped from snake_case keys.
 */
package com.calroro.entity;

import com.google.gson.annotations.SerializedName;

public class Pagination {
    @SerializedName("total")
    public int total;
    
    @SerializedName("limit")
    public int limit;
    
    @SerializedName("offset")
    public int offset;
    
    @SerializedName("has_more")
    public boolean hasMore;
}
