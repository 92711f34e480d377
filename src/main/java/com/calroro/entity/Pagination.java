package com.calroro.entity;

import json.JsonName;

/**
 * Paging data from the server. hasMore tells whether another page follows.
 */
public class Pagination {
    @JsonName("total")
    public int total;
    
    @JsonName("limit")
    public int limit;
    
    @JsonName("offset")
    public int offset;
    
    @JsonName("has_more")
    public boolean hasMore;
}
