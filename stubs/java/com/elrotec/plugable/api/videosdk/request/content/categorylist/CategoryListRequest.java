/*
 * Stand-in for the host's video SDK plug-in (not served anywhere): asks for the child categories
 * of categoryid, count of them from offset (count "-1" = all).
 */
package com.elrotec.plugable.api.videosdk.request.content.categorylist;

import com.elrotec.plugable.api.videosdk.request.PagedRequest;

public class CategoryListRequest extends PagedRequest {
    private String categoryid;

    private String type;

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public void setType(String type) {
        this.type = type;
    }
}
